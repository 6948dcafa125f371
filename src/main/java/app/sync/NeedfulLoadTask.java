package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import app.sync2.CatalogDao;

import okhttp3.Request;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;

import models.Needfuls;
import ir.dormeVio.okhttp.NeedFulActivity;

/**
 * Loads needful links for one menu and opens NeedFulActivity, or falls back to cached links.
 */
public class NeedfulLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;

    private Exception error;

    public NeedfulLoadTask(Context context, String menuId, ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {



        // Any failure goes into error and returns null.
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


        // An empty result only hides the progress bar; a failed request falls back to cached links.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);



            try {
                Needfuls needful = gson.fromJson(result, Needfuls.class);

                // A null or unsuccessful reply opens the activity only when links for this menu
                // are cached; otherwise noData is shown.
                if(null==needful || !needful.getStatus()){
                    if(dao.getNeedfulLinks(menuId).size()>0){
                        Intent mIntent = new Intent(context, NeedFulActivity.class);
                        mIntent.putExtra("menuId",menuId);
                        context.startActivity(mIntent);
                    }
                    else
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }else{
                    // Saved before the "needful_link" change mark and navigation, so the activity
                    // reads the new links.
                    dao.saveNeedfulLinks(needful);


                    // mark the needful link data as changed
                    models.Change change = new models.Change();
                    change.setTableName("needful_link");
                    change.setGetInformation(1);
                    dao.updateChange(change);

                    Intent mIntent = new Intent(context, NeedFulActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }


            } catch (Exception E) {
                // A parse failure follows the same cached-links fallback.
                if(dao.getNeedfulLinks(menuId).size()>0){

                    Intent mIntent = new Intent(context, NeedFulActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }
                else
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }


        }
        else if(error!=null)
        {
            CatalogDao dao = new CatalogDao(context);
            if(dao.getNeedfulLinks(menuId).size()>0){
                Intent mIntent = new Intent(context, NeedFulActivity.class);
                mIntent.putExtra("menuId",menuId);
                context.startActivity(mIntent);
            }
            else
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }

    }
}
