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

import models.Contacts;
import ir.dormeVio.okhttp.ContactUsActivity;

/**
 * Loads contact entries for one menu and opens ContactUsActivity, or falls back to cached entries.
 */
public class ContactsLoadTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private String menuId;
    private ProgressBar progressBar;

    private Exception error;

    public ContactsLoadTask(Context context, String menuId, ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {



        // Errors are kept in error and give a null result.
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


        // An empty result only hides the progress bar; a failed request falls back to cached contacts.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();
            CatalogDao dao = new CatalogDao(context);


            try {
                Contacts contact = gson.fromJson(result, Contacts.class);

                // A null or unsuccessful reply uses cached contacts for this menu, and noData
                // appears only if none are stored.
                if(null==contact || !contact.getStatus()) {
                    if(dao.getContactUs(menuId).size()>0){
                        Intent mIntent = new Intent(context, ContactUsActivity.class);
                        mIntent.putExtra("menuId",menuId);
                        context.startActivity(mIntent);
                    }
                    else
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }else{
                    // Stored before the "contact_us" change mark and before the activity starts,
                    // so it reads fresh rows.
                    dao.saveContacts(contact);

                    // mark the contact data as changed
                    models.Change change = new models.Change();
                    change.setTableName("contact_us");
                    change.setGetInformation(1);
                    dao.updateChange(change);

                    Intent mIntent = new Intent(context, ContactUsActivity.class);
                    mIntent.putExtra("menuId",menuId);
                    context.startActivity(mIntent);
                }


            } catch (Exception E) {
                // A parse failure follows the same cached-data fallback.
                if(dao.getContactUs(menuId).size()>0){

                    Intent mIntent = new Intent(context, ContactUsActivity.class);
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
            if(dao.getContactUs(menuId).size()>0){
                Intent mIntent = new Intent(context, ContactUsActivity.class);
                mIntent.putExtra("menuId",menuId);
                context.startActivity(mIntent);
            }
            else
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }

    }
}
