package app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import app.sync2.CatalogDao;

import okhttp3.Request;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;

import models.Galleries;

/**
 * Loads galleries for one menu and shows them through CatalogDao, falling back to stored
 * galleries.
 */
public class GalleryLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;

    private Exception error;

    public GalleryLoadTask(Context context, String menuId,ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {

        // Errors are stored in error and give null, which leads to the noData toast.
        try {

            api = new ApiClient();

            Request request = new Request.Builder().url(params[0]).build();

            try (Response response = api.getClient().newCall(request).execute()) {

                return response.body().string();
            }

        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        progressBar.setVisibility(View.GONE);

        if(result!=null && !result.equals(""))
        {

            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);

            try {
                Galleries gallery = gson.fromJson(result, Galleries.class);

                // loadGalleries2 serves only as the size check here; loadGalleries is called only
                // when that list is non-empty.
                if(null==gallery || !gallery.getStatus()) {
                    if(dao.loadGalleries2(menuId).size()>0)
                        dao.loadGalleries(menuId);
                    else
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }else{
                    // Saving and the "gallery" change mark come before loadGalleries, so the new
                    // rows are shown.
                    dao.saveGalleries(gallery);


                    // mark the gallery data as changed
                    models.Change change = new models.Change();
                    change.setTableName("gallery");
                    change.setGetInformation(1);
                    dao.updateChange(change);


                    dao.loadGalleries(menuId);

                }


            } catch (Exception E) {
                // A parse failure uses the same stored-gallery fallback.
                if(dao.loadGalleries2(menuId).size()>0)
                    dao.loadGalleries(menuId);
                else
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }


        }
        else
            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
    }
}
