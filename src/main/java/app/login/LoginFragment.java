/*
 * Shows a login form, checks the two inputs locally, posts the credentials as JSON to the
 * configured login URL and, on a successful reply, stores the user, queues background downloads of
 * several catalog tables and opens a profile screen. Each network step is an AsyncTask inner class
 * that reads the fragment's shared OkHttpClient, CatalogDao, context and typeface directly. The
 * download tasks compare the stored user's expiry string with the current time to choose between a
 * plain GET and a JSON POST carrying the access token. After saving a reply, each download task
 * writes a change record for its table. Login failures open a non-cancelable dialog in the current
 * language and bring the login button back, while download failures end without any message.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.widget.CalendarManager;

import com.google.gson.Gson;

import config.AppConfig;

import app.sync2.CatalogDao;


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

import models.Change;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Login;
import requests.UserToken;

import app.core.AppSettings;
import fold.activities.ProfileActivity;
import fold.activities.ProfileAdsActivity;

/**
 * A fragment whose inner task classes read its fields directly, so the views, client and store
 * must be set before any task is started; onCreate and onCreateView do that before the login
 * button can be pressed.
 */
public class LoginFragment extends Fragment {
    /**
     * The input views are bound in onCreateView and read both by the click listener on the main
     * thread and by LoginTask from its background thread.
     */
    EditText userNameInput;
    EditText passwordInput;
    Button loginButton;
    /**
     * The progress bar and login button swap visibility: the bar shows while a login request is in
     * flight, and the button returns whenever LoginTask reports a failure.
     */
    ProgressBar progressBar;
    RadioButton rememberRadio;
    /**
     * Shared by all five task classes; each task makes one blocking call with it from its own
     * background thread.
     */
    OkHttpClient httpClient;
    /**
     * Holds the user record and the per-table change records that decide which downloads run after
     * login and which request form they use.
     */
    CatalogDao dataStore;
    /**
     * Applied to the form, the dialog titles, messages and buttons; it is loaded again from assets
     * each time the view is created.
     */
    Typeface typeface;
    /**
     * Overwritten before each download launch; each task has already received its URL as its
     * execute argument, so a later overwrite does not change a queued task.
     */
    String currentUrl;
    /**
     * Set in onAttach and used as the context for dialogs, their title views and CalendarManager.
     */
    private Context context;


    /**
     * Copied from the arguments bundle in onCreate; both stay null when the fragment was created
     * without arguments.
     */
    private String firstArg;
    private String secondArg;



    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Saved here so that dialogs and the calendar manager can be built from the task callbacks
        // without calling getActivity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads two string arguments only when a bundle was supplied; a bundle without one of the
        // keys yields null for that field.
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }

        // Each of the connect, read and write phases gets 15 seconds. A call that exceeds one
        // throws inside doInBackground, which returns null, leading to the server-error dialog for
        // login or to a silent stop for a download.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        // Built with the host activity, which is present here because onAttach has already run.
        dataStore = new CatalogDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // A font file from the app's assets; every text this fragment shows, including the
        // dialogs, is given this typeface.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "BYekan.ttf");

        // The casts assume the layout ids point to these widget types; a mismatch would throw
        // ClassCastException while the view is being created.
        userNameInput = (EditText)view.findViewById(R.id.user_name);
        passwordInput = (EditText)view.findViewById(R.id.password);
        rememberRadio = (RadioButton)view.findViewById(R.id.remember);

        userNameInput.setTypeface(typeface);
        passwordInput.setTypeface(typeface);
        rememberRadio.setTypeface(typeface);

        RadioButton rememberRadio = (RadioButton)view.findViewById(R.id.remember);
        rememberRadio.setTypeface(typeface);

        // Starts in whatever visibility the layout gives it; the click listener and LoginTask
        // switch it afterwards.
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

        loginButton = (Button)view.findViewById(R.id.login);

        // Validation runs on the main thread before any network call, and only input that passes
        // every check starts LoginTask.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both language branches apply the same four checks in the same order and differ
                // only in the texts they show.
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    String errorText = "";
                    // Checks run in order and the first failure picks the message. Example: user
                    // name "abc" is not empty but has length 3, so the second check sets the
                    // user-name message and the password is never examined.
                    if (userNameInput.getText().toString().equals("")) {
                        errorText = "Mobile number is not entered.";
                    } else if (userNameInput.getText().toString().length() < 4) {
                        errorText = "Username is not entered correctly.";
                    } else if (passwordInput.getText().toString().equals("")) {
                        errorText = "Password not entered.";
                    } else if (passwordInput.getText().toString().length() < 8) {
                        // A password needs at least 8 characters: "abc12345" has length 8 and
                        // passes, while "abc1234" has length 7 and is rejected here.
                        errorText = "The password was not entered correctly.";
                    } else {
                        // Hiding the button prevents a second submission while the request runs;
                        // LoginTask shows it again on every failure path.
                        progressBar.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.GONE);
                        // The login URL reaches doInBackground as urls[0].
                        new LoginTask().execute(AppConfig.loginUrl);
                        // Returning here skips the error dialog, which is built only for input
                        // that failed a check.
                        return;
                    }

                    // A custom title view is used so that the title can carry the fragment's
                    // typeface, which a plain string title could not.
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("Error");
                    title.setTypeface(typeface);
                    // 16 dp is converted to pixels for the current screen and then truncated by
                    // the cast; at density 2.0 this gives 32.0, so 32 px of padding on each side.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    // Not cancelable, so back or an outside tap does not close it; the empty
                    // positive-button listener still lets the button dismiss the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage(errorText)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    // The message and button views are looked up only after show(), because the
                    // dialog creates its views when it is first shown.
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    // button1 is the dialog's positive button; it gets the typeface and a fixed
                    // text colour.
                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    String errorText = "";
                    if (userNameInput.getText().toString().equals("")) {
                        errorText = "شماره همراه وارد نشده است.";
                    } else if (userNameInput.getText().toString().length() < 4) {
                        errorText = "نام کاربری به درستی وارد نشده است.";
                    } else if (passwordInput.getText().toString().equals("")) {
                        errorText = "رمز عبور وارد نشده است.";
                    } else if (passwordInput.getText().toString().length() < 8) {
                        errorText = "رمز عبور به درستی وارد نشده است.";
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.GONE);
                        new LoginTask().execute(AppConfig.loginUrl);
                        return;
                    }

                    // Same dialog layout as the English branch, with the title, message and button
                    // text in the other language.
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage(errorText)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }
            }
        });

        // Applied after the listener is set; the typeface is independent of which language branch
        // sets the label below.
        loginButton.setTypeface(typeface);

        // Only the English setting replaces the hints and labels; any other setting keeps the
        // texts defined in the layout.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            userNameInput.setHint("User Name:");
            passwordInput.setHint("Password");
            rememberRadio.setText("Remember my username");
            loginButton.setText("Login");
        }

        return view;
    }

    /**
     * Posts the credentials and, on a successful reply, stores the user, queues the table
     * downloads and opens the profile screen. Every failure path shows a dialog and restores the
     * login button.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        /**
         * Runs on a background thread and reads the current text and checked state of the input
         * views there.
         */
        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                // The request model takes a fixed first value, then the user name, the password
                // and the remember-radio state.
                Login loginModel = new Login("197",
                        userNameInput.getText().toString(),
                        passwordInput.getText().toString(),
                        rememberRadio.isChecked());

                // The model is serialized to JSON and sent as a UTF-8 POST body.
                RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(loginModel));
                Request request = new Request.Builder()
                        .url(urls[0])
                        .post(body)
                        .build();

                // try-with-resources closes the response after its body is read. OkHttp does not
                // throw on non-2xx status codes, so an error page's body is returned like any
                // other reply and judged in onPostExecute.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.exception = e;
                return null;
            }
        }

        /**
         * Runs on the main thread with the string from doInBackground. There are three outcomes:
         * no body, a reply that fails to parse or reports a false status, or success.
         */
        protected void onPostExecute(String feed) {
            // A null or empty body, which includes every caught exception from doInBackground,
            // shows the generic server-error dialog.
            if (feed == null || feed.equals("")) {
                // A page the user has left has no resources or window for the dialogs below.
                if (!isAdded())
                    return;
                // One dialog variable is shared by both language branches below.
                AlertDialog dialog;
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }

                // Undoes the swap made on submit so that the user can try again.
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                return;
            }
            Gson gson = new Gson();

            try {
                // Malformed JSON makes Gson throw, which lands in the catch at the end and shows
                // the generic error; a body that Gson reads as nothing gives null and takes the
                // branch below.
                Users model = gson.fromJson(feed, Users.class);
                // A parsed reply with a false status means the server rejected the login.
                if (model == null || !model.getStatus()) {
                    // A page the user has left has no resources or window for the dialogs below.
                    if (!isAdded())
                        return;
                    AlertDialog dialog;
                    if (AppSettings.language == AppSettings.Language.ENGLISH) {
                        // The generic text is kept only when no model was parsed; otherwise the
                        // server's own message is shown.
                        String errorText = "Server error occurred, please try again.";
                        if (model != null) {
                            errorText = model.getMessage();
                        }

                        TextView title = new TextView(context);
                        // You Can Customise your Title here
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);

                        dialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage(errorText)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();

                        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);

                        Button btn = (Button) dialog.findViewById(android.R.id.button1);
                        btn.setTypeface(typeface);
                        btn.setTextColor(Color.parseColor("#cc4b4c"));
                    } else {
                        // Same rule as the English branch: the server's message replaces the
                        // default whenever a model exists.
                        String errorText = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                        if (model != null) {
                            errorText = model.getMessage();
                        }

                        TextView title = new TextView(context);
                        // You Can Customise your Title here
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);

                        dialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage(errorText)
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();

                        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);

                        Button btn = (Button) dialog.findViewById(android.R.id.button1);
                        btn.setTypeface(typeface);
                        btn.setTextColor(Color.parseColor("#cc4b4c"));
                    }

                    progressBar.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    return;
                }

                // The user is stored first and then read back, so the expiry checked below comes
                // from the stored record rather than from the raw reply.
                dataStore.saveUser(model);

                // A null user sends control to the last branch, which uses the same getChange
                // checks as an expired session.
                User user = dataStore.getUser();
                if (user != null) {
                    // Expiry strings must match this pattern and are read in the device's default
                    // time zone. A missing or unparseable value is only logged, and expiredTime
                    // stays at the current time, which takes the same path as an expired session.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expiry before now: only tables whose getChange returns a record are fetched,
                    // and each task sends a plain GET. Example: when only the events and news
                    // records exist, EventsTask and NewsCategoriesTask run and the other two are
                    // skipped.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Change eventsChange = dataStore.getChange("events");
                        Change menuChange = dataStore.getChange("menu");
                        Change eventsProductiveChange = dataStore.getChange("events_productive");
                        Change newsChange = dataStore.getChange("news_cat");

                        if(eventsChange != null)
                        {
                            currentUrl = AppConfig.eventsUrl + AppConfig.suffix;
                            // execute() queues on AsyncTask's shared serial executor on current
                            // Android, so these downloads run one at a time, in launch order,
                            // after LoginTask itself finishes.
                            new EventsTask().execute(currentUrl);
                        }

                        if(menuChange != null)
                        {
                            currentUrl = AppConfig.menuUrl + AppConfig.suffix;
                            new MenuTask().execute(currentUrl);
                        }

                        if(eventsProductiveChange != null)
                        {
                            currentUrl = AppConfig.productiveUrl + AppConfig.suffix;
                            new EventProductionsTask().execute(currentUrl);
                        }

                        if(newsChange != null)
                        {
                            currentUrl = AppConfig.newsUrl + AppConfig.suffix;
                            new NewsCategoriesTask().execute(currentUrl);
                        }
                    } else
                    if (currentTime.compareTo(expiredTime) < 0) {
                        // Expiry after now: events are fetched in every case, while menu,
                        // productions and news categories are fetched only when getPendingChange
                        // returns a record for them; these tasks then POST the stored access
                        // token.
                        currentUrl = AppConfig.eventsUrl + AppConfig.suffix;
                        new EventsTask().execute(currentUrl);

                        Change menuChange = dataStore.getPendingChange("menu");
                        Change eventsProductiveChange = dataStore.getPendingChange("events_productive");
                        Change newsChange = dataStore.getPendingChange("news_cat");

                        if(menuChange != null)
                        {
                            currentUrl = AppConfig.menuUrl + AppConfig.suffix;
                            new MenuTask().execute(currentUrl);
                        }

                        if(eventsProductiveChange != null)
                        {
                            currentUrl = AppConfig.productiveUrl + AppConfig.suffix;
                            new EventProductionsTask().execute(currentUrl);
                        }

                        if(newsChange != null)
                        {
                            currentUrl = AppConfig.newsUrl + AppConfig.suffix;
                            new NewsCategoriesTask().execute(currentUrl);
                        }
                    } else
                    if (currentTime.compareTo(expiredTime) == 0) {
                        // Exact equality, which also covers a missing or unparseable expiry,
                        // repeats the expired path.
                        Change eventsChange = dataStore.getChange("events");
                        Change menuChange = dataStore.getChange("menu");
                        Change eventsProductiveChange = dataStore.getChange("events_productive");
                        Change newsChange = dataStore.getChange("news_cat");

                        if(eventsChange != null)
                        {
                            currentUrl = AppConfig.eventsUrl + AppConfig.suffix;
                            new EventsTask().execute(currentUrl);
                        }

                        if(menuChange != null)
                        {
                            currentUrl = AppConfig.menuUrl + AppConfig.suffix;
                            new MenuTask().execute(currentUrl);
                        }

                        if(eventsProductiveChange != null)
                        {
                            currentUrl = AppConfig.productiveUrl + AppConfig.suffix;
                            new EventProductionsTask().execute(currentUrl);
                        }

                        if(newsChange != null)
                        {
                            currentUrl = AppConfig.newsUrl + AppConfig.suffix;
                            new NewsCategoriesTask().execute(currentUrl);
                        }
                    }
                } else {
                    //لاگین اولیه
                    Change eventsChange = dataStore.getChange("events");
                    // With no stored user, the same getChange checks as the expired path decide
                    // which tables are fetched, and the tasks send plain GETs.
                    Change menuChange = dataStore.getChange("menu");
                    Change eventsProductiveChange = dataStore.getChange("events_productive");
                    Change newsChange = dataStore.getChange("news_cat");

                    if(eventsChange != null)
                    {
                        currentUrl = AppConfig.eventsUrl + AppConfig.suffix;
                        new EventsTask().execute(currentUrl);
                    }

                    if(menuChange != null)
                    {
                        currentUrl = AppConfig.menuUrl + AppConfig.suffix;
                        new MenuTask().execute(currentUrl);
                    }

                    if(eventsProductiveChange != null)
                    {
                        currentUrl = AppConfig.productiveUrl + AppConfig.suffix;
                        new EventProductionsTask().execute(currentUrl);
                    }

                    if(newsChange != null)
                    {
                        currentUrl = AppConfig.newsUrl + AppConfig.suffix;
                        new NewsCategoriesTask().execute(currentUrl);
                    }
                }

                Intent openProfileIntent;
                // The settings theme picks which profile activity opens; both paths add
                // FLAG_ACTIVITY_CLEAR_TOP and finish the current activity so that back does not
                // return to the login screen.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
                    openProfileIntent = new Intent(getActivity(), ProfileActivity.class);
                    openProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Stops without navigating when the fragment no longer has an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // The downloads queued above are not waited for; they keep running after this
                    // activity finishes and deliver their results to the store, not to this
                    // screen.
                    getActivity().startActivity(openProfileIntent);
                    getActivity().finish();
                } else {
                    openProfileIntent = new Intent(getActivity(), ProfileAdsActivity.class);
                    openProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().startActivity(openProfileIntent);
                    getActivity().finish();
                }
            } catch (Exception e) {
                // A page the user has left has no resources or window for the dialog below.
                if (!isAdded())
                    return;
                // Reached when parsing fails or when storing the user, reading it back or
                // launching a task throws.
                AlertDialog dialog;
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    TextView title = new TextView(context);
                    // You Can Customise your Title here
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);

                    Button btn = (Button) dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }

                // Restores the button, as every other login failure path does.
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Downloads the menu table and records in its change record that it was fetched; the other
     * three download tasks follow the same request and record rules for their own tables.
     */
    public class MenuTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        /**
         * Picks the request form from the stored user's expiry: a GET when there is no user or the
         * expiry has passed or equals now, and a POST with the access token only while the expiry
         * is still ahead.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    // Parsed with the same pattern and default time zone as in LoginTask, so both
                    // read the stored expiry the same way.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        // A parse failure is only logged, and expiredTime stays at the current time.
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired: a plain GET that carries no token.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) < 0) {
                        Gson gson = new Gson();
                        UserToken userToken = new UserToken(user.getAccessToken());
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(userToken));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) == 0) {
                        // Equal to now, including an expiry that failed to parse: a plain GET, as
                        // for an expired token.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    // No stored user: a plain GET.
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a timeout, yields null, which onPostExecute ignores.
                this.exception = e;
                return null;
            }
            // compareTo always gives a negative, zero or positive result, so one branch above
            // always returns or throws; this line only satisfies the compiler.
            return null;
        }

        /**
         * Stops quietly on an empty reply, a parse failure or a false status; nothing is shown and
         * the change record is left as it was.
         */
        protected void onPostExecute(String feed) {
            if (feed == null || feed.equals(""))
                return;
            Gson gson = new Gson();
            try {
                Menus model = gson.fromJson(feed, Menus.class);
                if (model == null || !model.getStatus()) {
                    return;
                }

                // Menus are stored before the change record is touched, so a record is written
                // only after a successful save.
                dataStore.saveMenus(model);

                // The expiry is read again instead of reusing the check from doInBackground, so
                // this decision uses the stored record as it stands now.
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired: the "menu" record is written through updateChange with
                    // getInformation set to 1.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Change change = new Change();
                        change.setTableName("menu");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    } else if (currentTime.compareTo(expiredTime) < 0) {
                        // Still valid: the record also gets subscribers set to 1 and is written
                        // through updateChangeRecord instead of updateChange.
                        Change change = new Change();
                        change.setTableName("menu");
                        change.setGetInformation(1);
                        change.setSubscribers(1);
                        dataStore.updateChangeRecord(change);
                    } else if (currentTime.compareTo(expiredTime) == 0) {
                        // Equality, including an unparseable expiry, writes the same record as the
                        // expired branch.
                        Change change = new Change();
                        change.setTableName("menu");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } else {
                    // No stored user: the same record as the expired branch.
                    Change change = new Change();
                    change.setTableName("menu");
                    change.setGetInformation(1);
                    dataStore.updateChange(change);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Downloads the events table with MenuTask's request rules; after saving, it also reloads the
     * calendar's events before writing the "events" change record.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        /**
         * Same expiry rule as MenuTask: a POST with the access token only while the expiry is
         * ahead of now, a GET otherwise.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired token: a GET with no body.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) < 0) {
                        // Valid token: the access token goes in a JSON body posted to the events
                        // URL.
                        Gson gson = new Gson();
                        UserToken userToken = new UserToken(user.getAccessToken());
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(userToken));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) == 0) {
                        // Expiry equal to now, or unparseable, is handled like an expired token.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    // No stored user: a GET with no token.
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                // A failed call returns null, which onPostExecute turns into an early return.
                this.exception = e;
                return null;
            }
            // Only satisfies the compiler, since the comparisons above cover every result.
            return null;
        }

        /**
         * An empty or missing reply, a false status or any exception leaves the stored events and
         * the change record as they were, with no message.
         */
        protected void onPostExecute(String feed) {
            if(feed == null || feed.equals(""))
                return;
            Gson gson = new Gson();
            try {
                Events model = gson.fromJson(feed, Events.class);
                if(model == null || !model.getStatus()) {
                    return;
                }
                // The events are saved first, so loadEvents runs after the new rows are in the
                // store.
                dataStore.saveEvents(model);
                // Uses the context saved in onAttach.
                CalendarManager calendarManager = CalendarManager.getInstance(context);
                calendarManager.loadEvents();

                User user = dataStore.getUser();
                if(user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired: updateChange with getInformation set to 1 for the "events" table.
                    if(currentTime.compareTo(expiredTime) > 0) {
                        Change change = new Change();
                        change.setTableName("events");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    } else if(currentTime.compareTo(expiredTime) < 0) {
                        // Valid: subscribers is also set to 1 and the record goes through
                        // updateChangeRecord.
                        Change change = new Change();
                        change.setTableName("events");
                        change.setGetInformation(1);
                        change.setSubscribers(1);
                        dataStore.updateChangeRecord(change);
                    } else if(currentTime.compareTo(expiredTime) == 0) {
                        // Equality repeats the expired branch.
                        Change change = new Change();
                        change.setTableName("events");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } else {
                    // No stored user: the same record as the expired branch.
                    Change change = new Change();
                    change.setTableName("events");
                    change.setGetInformation(1);
                    dataStore.updateChange(change);
                }
                // The calendar manager is closed only after the change record is written.
                calendarManager.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches event productions, stores them and marks the "events_productive" change record. The
     * rules are the same as MenuTask.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        /**
         * Chooses between a GET and a token POST exactly as MenuTask does.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired token: a plain GET.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) < 0) {
                        // Valid token: the access token in a JSON POST body.
                        Gson gson = new Gson();
                        UserToken userToken = new UserToken(user.getAccessToken());
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(userToken));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) == 0) {
                        // Expiry equal to now, or unparseable: a plain GET.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    // No stored user: a plain GET.
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                // Failures become null and are ignored by onPostExecute.
                this.exception = e;
                return null;
            }
            // Only satisfies the compiler; the comparisons above cover every result.
            return null;
        }

        /**
         * Stops without a message on an empty reply, a false status or any exception.
         */
        protected void onPostExecute(String feed) {
            if(feed == null || feed.equals(""))
                return;
            Gson gson = new Gson();
            try {
                EventProductions model = gson.fromJson(feed, EventProductions.class);
                if(model == null || !model.getStatus()) {
                    return;
                }
                // Saved before the change record is written, so a failed save leaves the record
                // untouched.
                dataStore.saveEventProductions(model);

                User user = dataStore.getUser();
                if(user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired: updateChange with getInformation 1.
                    if(currentTime.compareTo(expiredTime) > 0) {
                        Change change = new Change();
                        change.setTableName("events_productive");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    } else if(currentTime.compareTo(expiredTime) < 0) {
                        // Valid: getInformation and subscribers set to 1, written through
                        // updateChangeRecord.
                        Change change = new Change();
                        change.setTableName("events_productive");
                        change.setGetInformation(1);
                        change.setSubscribers(1);
                        dataStore.updateChangeRecord(change);
                    } else if(currentTime.compareTo(expiredTime) == 0) {
                        // Equality follows the expired branch.
                        Change change = new Change();
                        change.setTableName("events_productive");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } else {
                    // No stored user: the same record as the expired branch.
                    Change change = new Change();
                    change.setTableName("events_productive");
                    change.setGetInformation(1);
                    dataStore.updateChange(change);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Downloads the news categories and marks the "news_cat" change record, following MenuTask's
     * request and record rules.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        /**
         * Same expiry rule: the token is posted only while the expiry lies ahead of now.
         */
        protected String doInBackground(String... urls) {
            try {
                User user = dataStore.getUser();
                if (user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired token: a plain GET.
                    if (currentTime.compareTo(expiredTime) > 0) {
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) < 0) {
                        // Valid token: the access token in a JSON POST body.
                        Gson gson = new Gson();
                        UserToken userToken = new UserToken(user.getAccessToken());
                        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(userToken));
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .post(body)
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else if (currentTime.compareTo(expiredTime) == 0) {
                        // Expiry equal to now, or unparseable: a plain GET.
                        Request request = new Request.Builder()
                                .url(urls[0])
                                .build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                } else {
                    // No stored user: a plain GET.
                    Request request = new Request.Builder()
                            .url(urls[0])
                            .build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception e) {
                // Failures become null and are ignored by onPostExecute.
                this.exception = e;
                return null;
            }
            // Only satisfies the compiler; the comparisons above cover every result.
            return null;
        }

        /**
         * Stops without a message on an empty reply, a false status or any exception.
         */
        protected void onPostExecute(String feed) {
            if(feed == null || feed.equals(""))
                return;
            Gson gson = new Gson();
            try {
                NewsCategories model = gson.fromJson(feed, NewsCategories.class);
                if(model == null || !model.getStatus()) {
                    return;
                }
                // Categories are stored before the change record, so the record is written only
                // after a successful save.
                dataStore.saveCategories(model);

                User user = dataStore.getUser();
                if(user != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expiredTime = currentTime;
                    try {
                        expiredTime = sdf.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Expired: updateChange with getInformation 1 for "news_cat".
                    if(currentTime.compareTo(expiredTime) > 0) {
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    } else if(currentTime.compareTo(expiredTime) < 0) {
                        // Valid: subscribers is also set to 1, written through updateChangeRecord.
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        change.setSubscribers(1);
                        dataStore.updateChangeRecord(change);
                    } else if(currentTime.compareTo(expiredTime) == 0) {
                        // Equality follows the expired branch.
                        Change change = new Change();
                        change.setTableName("news_cat");
                        change.setGetInformation(1);
                        dataStore.updateChange(change);
                    }
                } else {
                    // No stored user: the same record as the expired branch.
                    Change change = new Change();
                    change.setTableName("news_cat");
                    change.setGetInformation(1);
                    dataStore.updateChange(change);
                }
            } catch (Exception e) {

            }
        }
    }
}
