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

import models.Agencies;
import ir.dormeVio.okhttp.AgencyExpandableActivity;

/**
 * Loads agencies for one menu and opens AgencyExpandableActivity, falling back to the cached rows
 * when the reply is unusable.
 */
public class AgencyLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;

    private Exception error;

    public AgencyLoadTask(Context context, String menuId,ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {



        // Any failure, including a missing params[0], is stored in error and ends as a null
        // result.
        try {
            api = new ApiClient();


            Request request = new Request.Builder().url(params[0]).build();

            // try-with-resources closes the response even when reading the body throws.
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

        // An empty result only hides the progress bar, with no toast and no navigation; a failed
        // request falls back to the cached agencies.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);




            try {
                Agencies coll = gson.fromJson(result, Agencies.class);

                // A null or unsuccessful reply falls back to the cached agencies for this menu,
                // and noData is shown only when that cache is empty.
                if(null==coll || !coll.getStatus()){
                    if(dao.getAgencyMapByMenu(menuId).size()>0) {
                        Intent mIntent = new Intent(context, AgencyExpandableActivity.class);
                        mIntent.putExtra("menuId",menuId);
                        context.startActivity(mIntent);
                    }
                    else
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }else{
                    // Saving and marking the change come before startActivity, so the activity
                    // reads the new rows.
                    dao.saveAgencies(coll);

                    // mark the agency data as changed
                    models.Change change = new models.Change();
                    change.setTableName("agency");
                    change.setGetInformation(1);
                    dao.updateChange(change);

                    Intent mIntent = new Intent(context, AgencyExpandableActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }


            } catch (Exception E) {
                // A parse failure takes the same cache fallback as an unsuccessful reply.
                if(dao.getAgencyMapByMenu(menuId).size()>0){

                    Intent mIntent = new Intent(context, AgencyExpandableActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }
                else
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }



        }
        else if (error != null) {
            // The request failed, so the cached agencies for this menu are shown when present.
            CatalogDao dao = new CatalogDao(context);
            if(dao.getAgencyMapByMenu(menuId).size()>0) {
                Intent mIntent = new Intent(context, AgencyExpandableActivity.class);
                mIntent.putExtra("menuId",menuId);
                context.startActivity(mIntent);
            }
            else
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }
    }
}
