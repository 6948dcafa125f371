package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import app.core.AppSettings;
import app.sync2.CatalogDao;

import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;

import gd.e0_2;
import gd.f0_2;
import gd.g0_2;
import gd.z_2;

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
            z_2 mediaType =  z_2.c("application/json; charset=utf-8");

            // With no stored user nothing is sent, the result stays null, and onPostExecute
            // deletes the user.
            User user = database.getUser();
            if(user!=null) {
                String jsonString = gson.toJson(new Logout(user.getAccessToken()));

                f0_2 body = f0_2.c(mediaType, jsonString);


                e0_2 request = new e0_2.a_2()
                        .i(params[0])
                        .f(body)
                        .b();

                try (g0_2 response = api.getClient().a(request).r()) {

                    return response.r().a0();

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
        // A successful reply keeps the stored user; an empty reply, an unsuccessful one or a parse
        // failure deletes it.
        if(result!=null && !result.equals(""))
        {
            Gson gson = new Gson();

            try {
                Users logout = gson.fromJson(result, Users.class);

                if(null!=logout && logout.isSuccess()) {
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
        if(AppSettings.adsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
            mIntent = new Intent(context, ProfileActivity.class);
        else
            mIntent = new Intent(context, ProfileAdsActivity.class);

        context.startActivity(mIntent);
    }
}
