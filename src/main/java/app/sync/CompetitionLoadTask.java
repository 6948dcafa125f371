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

import models.Competitions;
import ir.dormeVio.testcalendar.CompetitionCountActivity;

/**
 * Loads competitions for one menu and opens CompetitionCountActivity, falling back to cached rows
 * when the reply is unusable.
 */
public class CompetitionLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;

    private Exception error;

    public CompetitionLoadTask(Context context, String menuId,ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {



        // Any failure is stored in error and returns null, and onPostExecute then falls back to
        // the cached competitions.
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


        // An empty result only hides the progress bar; a failed request falls back to cached competitions.
        if(result!=null && !result.equals(""))
        {

            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);


            try {
                Competitions competitionParts = gson.fromJson(result, Competitions.class);

                // A null or unsuccessful reply opens the activity only when competitions for this
                // menu are already cached; otherwise noData is shown.
                if(null==competitionParts || !competitionParts.getStatus()){
                    if(dao.getCompetitions(menuId).size()>0){
                        Intent mIntent = new Intent(context, CompetitionCountActivity.class);
                        mIntent.putExtra("menuId",menuId);
                        context.startActivity(mIntent);
                    }
                    else
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }else{
                    // Saving comes before the change mark and navigation, so the opened screen
                    // sees the stored data.
                    dao.saveCompetitions(competitionParts);

                    // mark the competition data as changed
                    models.Change change = new models.Change();
                    change.setTableName("competition");
                    change.setGetInformation(1);
                    dao.updateChange(change);

                    Intent mIntent = new Intent(context, CompetitionCountActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }


            } catch (Exception E) {
                // A parse failure takes the same cache fallback as an unsuccessful reply.
                if(dao.getCompetitions(menuId).size()>0){

                    Intent mIntent = new Intent(context, CompetitionCountActivity.class);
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
            if(dao.getCompetitions(menuId).size()>0){
                Intent mIntent = new Intent(context, CompetitionCountActivity.class);
                mIntent.putExtra("menuId",menuId);
                context.startActivity(mIntent);
            }
            else
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }



    }
}
