/*
 * Fetches news categories from a URL on a background thread, stores them through CatalogDao, then
 * opens the category view for the task's filter. doInBackground reads the stored user and compares
 * its expire-token timestamp with the current time. A future timestamp sends a JSON POST carrying
 * the access token; a past or equal timestamp, or no stored user, sends a plain GET. The body text
 * goes to onPostExecute, which hides the progress bar and parses the body into NewsCategories. On
 * a true status it saves them, records a "news_cat" change and opens the filtered categories;
 * otherwise it falls back to stored categories or shows a no-data toast.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.sync2.CatalogDao;

import models.Change;
import models.NewsCategories;
import models.User;

import requests.UserToken;

public class NewsSyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private OkHttpClient httpClient;
    CatalogDao database;
    /**
     * Receives the exception that made doInBackground return null; no other method in the class
     * reads it.
     */
    private Exception error;
    /**
     * Category types passed unchanged to getNewsCategoryPage and openNewsCategory once the sync
     * finishes.
     */
    private String filter;
    /**
     * Passed through to the DAO reads and to openNewsCategory; the task itself never branches on
     * it.
     */
    boolean forceRefresh;
    /**
     * Hidden with GONE at the start of onPostExecute whatever the response, so it must be non-null
     * when the task completes.
     */
    private ProgressBar progressBar;


    public NewsSyncTask(Context context, String categoryTypes, boolean forceRefresh, ProgressBar progressBar){
        this.context = context;
        this.filter = categoryTypes;

        // Each phase gets a 15-second limit; a stalled server makes execute throw, and
        // doInBackground then returns null through its catch.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // Used only for the user lookup in doInBackground; onPostExecute opens its own CatalogDao
        // for saving and reading.
        this.database = new CatalogDao(context);

        this.forceRefresh = forceRefresh;

        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... paramsArgs) {
        Request httpRequest;

        try{

            User user = database.getUser();

            if (user != null) {

                SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateTime = new Date();

                Date dbDatetime = null;
                try {
                    // The expire-token text must match yyyy-MM-dd HH:mm:ss in the default time
                    // zone. If parsing fails, dbDatetime stays null and the compareTo calls below
                    // throw NullPointerException, which the outer catch turns into a null result
                    // and later the no-data toast.
                    dbDatetime = newFormat.parse(user.getExpireToken());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // compareTo is positive when the current time is past the stored timestamp; this
                // branch and the equal branch both send a GET with no body.
                if ( currentDateTime.compareTo(dbDatetime) > 0 ) {

                    httpRequest = new Request.Builder()
                            .url(paramsArgs[0])
                            .build();

                    // try-with-resources closes the response after its body is read into a string;
                    // the HTTP status is not checked, so the body of an error reply is returned as
                    // is.
                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else if ( currentDateTime.compareTo(dbDatetime) < 0 ) {

                    // Stored request date lies in the future: post the user token
                    Gson gson = new Gson();

                    // Gson serializes the UserToken wrapper around the access token to form the
                    // JSON request body.
                    String tokenString = gson.toJson(new UserToken(user.getAccessToken()));

                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), tokenString);

                    httpRequest = new Request.Builder()
                            .url(paramsArgs[0])
                            .post(body)
                            .build();

                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else if ( currentDateTime.compareTo(dbDatetime) == 0 ) {

                    httpRequest = new Request.Builder()
                            .url(paramsArgs[0])
                            .build();

                    try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                        return httpResponse.body().string();
                    }

                } else {

                    return null;

                }

            } else {

                httpRequest = new Request.Builder()
                        .url(paramsArgs[0])
                        .build();

                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {
                    return httpResponse.body().string();
                }

            }
        } catch (Exception ex){
            // Network errors, timeouts and the null-timestamp compare all end here and reach
            // onPostExecute as a null response.
            this.error = ex;
            return null;
        }

    }

    @Override
    protected void onPostExecute(String response) {

        progressBar.setVisibility(View.GONE);

        // Null and empty responses stop here with a toast; nothing is written to the database and
        // no category view opens.
        if (response == null || response.equals("")) {

            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();

            return;
        }

        Gson gson = new Gson();

        CatalogDao newsCatalogDao = new CatalogDao(context);

        try {

            // Malformed JSON makes fromJson throw, which lands in the catch at the bottom and
            // falls back to stored data.
            NewsCategories newsCategories = gson.fromJson(response, NewsCategories.class);

            // A null result or a false status skips saving and goes to the fallback branch.
            if (newsCategories != null && newsCategories.getStatus()) {

                // Categories are saved first, so the openNewsCategory call at the end sees the new
                // data.
                newsCatalogDao.saveCategories(newsCategories);

                User user1 = newsCatalogDao.getUser();

                if (user1 != null) {

                    /**
                     * Convert String to DateTime
                     */
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDateTime = new Date();

                    Date dbDatetime = null; // User datetime request in database
                    try {
                        // As in doInBackground, an unparsable timestamp leaves dbDatetime null;
                        // compareTo then throws into the outer catch, so the categories stay
                        // saved, no change is recorded, and the view opens only if stored pages
                        // exist.
                        dbDatetime = newFormat.parse(user1.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Only the future-timestamp case goes through updateChangeRecord with
                    // subscribers set to 1; the other cases record the same "news_cat" change with
                    // getInformation 1 through updateChange.
                    if ( currentDateTime.compareTo(dbDatetime) > 0 ) {
                        /**
                         * User datetime request in database is old
                         */
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        newsCatalogDao.updateChange(change);

                    } else if ( currentDateTime.compareTo(dbDatetime) < 0 ) {
                        /**
                         * User datetime request in database is newer than the current time
                         */
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        change.setSubscribers(1);
                        newsCatalogDao.updateChangeRecord(change);

                    } else if ( currentDateTime.compareTo(dbDatetime) == 0 ) {
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        newsCatalogDao.updateChange(change);

                    } else {
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        newsCatalogDao.updateChange(change);

                    }

                } else {

                    Change change = new Change();
                    change.setTableName("news_cat");
                    change.setGetInformation(1);
                    newsCatalogDao.updateChange(change);

                }

                // Opens the categories for the filter right after saving, without probing for a
                // page first.
                newsCatalogDao.openNewsCategory(this.filter, forceRefresh);

            } else {

                // Probes page 0 for the filter; any entry there means earlier synced data is shown
                // instead of the toast.
                if (newsCatalogDao.getNewsCategoryPage(this.filter, 0, forceRefresh).size() > 0){
                    newsCatalogDao.openNewsCategory(this.filter, forceRefresh);
                } else {
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            // Same fallback as a false status: any exception during parsing, saving or change
            // recording still shows stored categories when page 0 has entries.
            if (newsCatalogDao.getNewsCategoryPage(this.filter, 0, forceRefresh).size() > 0) {
                newsCatalogDao.openNewsCategory(this.filter, forceRefresh);
            } else {
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
