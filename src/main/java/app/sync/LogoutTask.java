package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import app.core.AppSettings;
import app.sync2.CatalogDao;

import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import models.User;
import models.Users;

import requests.Logout;

/**
 * Sends a logout for the stored user, then always opens a profile screen chosen by
 * AppSettings.adsTheme.
 */
public class LogoutTask extends AsyncTask<String, Void, String> {

    private ApiClient api;
    private Context context;
    private Exception error;
    CatalogDao database;

    public LogoutTask( Context context) {
        this.context = context;
        this.database = new CatalogDao(context);
    }

    @Override
    protected String doInBackground(String... params) {



        try {
            api = new ApiClient();
            Gson gson = new Gson();

            // The body is sent as UTF-8 JSON built from Logout with the user's id.
            MediaType mediaType =  MediaType.get("application/json; charset=utf-8");

            // With no stored user nothing is sent, the result stays null, and onPostExecute
            // deletes the user.
            User user = database.getUser();
            if(user!=null) {
                String jsonString = gson.toJson(new Logout(user.getAccessToken()));

                RequestBody body = RequestBody.create(mediaType, jsonString);


                Request request = new Request.Builder()
                        .url(params[0])
                        .post(body)
                        .build();

                try (Response response = api.getClient().newCall(request).execute()) {

                    return response.body().string();

                }
            }

        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {


        Intent mIntent = null;
        // Every outcome deletes the stored user: a successful reply, an empty or unsuccessful one,
        // or a parse failure.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();

            try {
                Users logout = gson.fromJson(result, Users.class);

                if(null!=logout && logout.getStatus()) {
                    database.deleteUser();
                }else{
                    database.deleteUser();
                }


            } catch (Exception E) {
                database.deleteUser();
            }

        }

        else{
            database.deleteUser();

        }



        // The profile screen opens whatever the logout outcome was.
        if(AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
            mIntent = new Intent(context, ProfileActivity.class);
        else
            mIntent = new Intent(context, ProfileAdsActivity.class);

        context.startActivity(mIntent);
    }
}
