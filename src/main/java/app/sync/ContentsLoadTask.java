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

import models.Contents;

/**
 * Loads contents for one menu and then opens its children through CatalogDao, passing refresh
 * through unchanged.
 */
public class ContentsLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;
    boolean refresh = false;

    private Exception error;

    public ContentsLoadTask(Context context, String menuId, boolean refresh, ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.refresh = refresh;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {



        // Any failure is kept in error and yields null, which leads to the noData toast.
        try {

            api = new ApiClient();




            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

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

        // Unlike the other load tasks, an empty or null result shows noData here instead of
        // staying silent.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);

            try {
                Contents contents = gson.fromJson(result, Contents.class);




                // Only a non-null, successful reply is saved; every other path still calls
                // openMenuChildren with what is already stored.
                if(null!=contents && contents.getStatus()) {



                    dao.saveContents(contents);

                    // mark the content data as changed
                    models.Change change = new models.Change();
                    change.setTableName("content");
                    change.setGetInformation(1);
                    dao.updateChange(change);

                    // Called after saving and marking the change, so the children are read from
                    // the updated rows.
                    dao.openMenuChildren(menuId,refresh);

                }else{
                    dao.openMenuChildren(menuId,refresh);
                }


            } catch (Exception E) {
                // A parse failure still opens the menu children from stored data.
                dao.openMenuChildren(menuId,refresh);
            }

        }

        else{
            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }

    }
}
