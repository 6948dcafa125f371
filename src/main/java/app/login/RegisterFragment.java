/*
 * A registration screen collects six text fields, checks them on a button tap, and posts the
 * values as JSON to AppConfig.url. The checks run in a fixed order, and the first rule that fails
 * is shown in a dialog. If every check passes, the button is swapped for a progress bar and a
 * RegisterTask is started. The task sends the request on a worker thread with the OkHttp client
 * built in onCreate, then parses the reply as Users on the UI thread. It shows either a success
 * dialog, which also clears the fields, or an error dialog. Every text and dialog has an English
 * and a non-English version, chosen by AppSettings.language each time it is used.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppSettings;
import app.sync2.CatalogDao;

import com.google.gson.Gson;

import config.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;

import java.util.concurrent.TimeUnit;

import models.Users;

import requests.Register;

/**
 * The inner RegisterTask is not static, so it reads the input fields, the client, the typeface and
 * the views of the fragment instance that started it.
 */
public class RegisterFragment extends Fragment {

    /**
     * This is set in onAttach, before onCreate runs. It is the Context used for every dialog title
     * TextView and AlertDialog.Builder, including those built later in onPostExecute.
     */
    private Context context;
    /**
     * These are copied in onCreate from the argument keys "param1" and "param2". They stay null
     * when the fragment has no arguments bundle.
     */
    private String argument1, argument2;
    /**
     * This is loaded from the assets in onCreateView. It is applied to the inputs, to the register
     * button, and to the title, message and button of every dialog.
     */
    Typeface typeface;
    /**
     * These are bound in onCreateView. They are read by the click checks and again by
     * doInBackground to build the request, and they are cleared only after a successful
     * registration.
     */
    EditText firstName, lastName, userName, phoneNumber, password, repeatPassword;
    /**
     * This is shown while a request runs and hidden again when the result arrives.
     */
    ProgressBar progressBar;
    /**
     * The button is set to GONE while a request runs, so it cannot be tapped to start a second
     * request until onPostExecute makes it visible again.
     */
    Button registerButton;
    /**
     * One client is built per fragment in onCreate and shared by every RegisterTask that the
     * fragment starts.
     */
    OkHttpClient httpClient;
    /**
     * This is built with the host activity in onCreate.
     */
    CatalogDao appHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }

        // Each phase of a call (connecting, reading, writing) fails after 15 seconds without
        // progress. execute() then throws, doInBackground returns null, and the user sees the
        // generic server error dialog.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        appHelper = new CatalogDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // The font is read from the assets again each time the view is recreated. The new object
        // replaces the field that the dialogs use.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "BYekan.ttf");
        firstName = (EditText) view.findViewById(R.id.first_name);
        lastName = (EditText) view.findViewById(R.id.last_name);
        userName = (EditText) view.findViewById(R.id.user_name);
        phoneNumber = (EditText) view.findViewById(R.id.phone_number);
        password = (EditText) view.findViewById(R.id.password);
        repeatPassword = (EditText) view.findViewById(R.id.repeat_password);

        firstName.setTypeface(typeface);
        lastName.setTypeface(typeface);
        userName.setTypeface(typeface);
        phoneNumber.setTypeface(typeface);
        password.setTypeface(typeface);
        repeatPassword.setTypeface(typeface);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        registerButton = (Button) view.findViewById(R.id.register);

        // The listener checks the language first. Both branches apply the same rules in the same
        // order and differ only in their message texts and button labels.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any language setting other than ENGLISH takes this branch.
                if (AppSettings.language != AppSettings.Language.ENGLISH) {
                    String errorMessage = "";
                    // The checks are chained with else-if, so only the first failure is reported.
                    // For example, an empty first name together with a three-character password
                    // reports only the first-name message. The values are not trimmed, so a single
                    // space passes the non-empty checks. The phone check tests length only: 10 or
                    // 11 characters pass, while 9 or 12 fail, whatever the characters are. An
                    // empty password fails the check for fewer than 8 characters. The repeat check
                    // is an exact, case-sensitive String.equals.
                    if (firstName.getText().toString().equals(""))
                        errorMessage = "نام وارد نشده است.";
                    else if (lastName.getText().toString().equals(""))
                        errorMessage = "نام خانوادگی وارد نشده است.";
                    else if (userName.getText().toString().equals(""))
                        errorMessage = "نام کاربری وارد نشده است.";
                    else if (userName.getText().toString().length() < 4)
                        errorMessage = "نام کاربری نمی تواند کمتر از 4 حرف باشد.";
                    else if (phoneNumber.getText().toString().equals(""))
                        errorMessage = "شماره همراه وارد نشده است.";
                    else if (phoneNumber.getText().toString().length() < 10 || phoneNumber.getText().toString().length() > 11)
                        errorMessage = "شماره همراه به درستی وارد نشده است.";
                    else if (password.getText().toString().length() < 8)
                        errorMessage = "رمز عبور نمی تواند کمتر از 8 حرف باشد.";
                    else if (!password.getText().toString().equals(repeatPassword.getText().toString()))
                        errorMessage = "رمز عبور و تکرار رمز عبور باهم یکسان نمی باشد.";

                    // An errorMessage that is still the empty string means that no rule failed.
                    if (errorMessage.equals("")) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Hiding the button here, before the task starts, keeps a second tap from
                        // starting a second task.
                        registerButton.setVisibility(View.GONE);
                        new StringBuilder().append(" Url: ").append(AppConfig.url);
                        // The URL is the task's only parameter, and doInBackground reads it back
                        // as urls[0].
                        new RegisterTask().execute(AppConfig.url);
                    } else {
                        // A custom title TextView is used so that the title can take the typeface.
                        // A plain setTitle string would not take it.
                        TextView title = new TextView(context);
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        // 16 dp is converted to pixels for the current screen. For example, at a
                        // density of 2.0 this gives 32 px of padding on each side.
                        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(p, p, p, p);
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage(errorMessage)
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    // The listener is empty because an AlertDialog dismisses
                                    // itself after any of its buttons is clicked.
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        // These lookups must come after show(). Only then has the dialog built its
                        // views, so the message TextView and the positive button (button1) can be
                        // found and restyled.
                        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                        cancelButton.setTypeface(typeface);
                        // The positive button gets a fixed red text color.
                        cancelButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                } else {
                    // The English branch applies the same checks in the same order, so a change to
                    // one rule must be made in both branches.
                    String errorMessage = "";
                    if (firstName.getText().toString().equals(""))
                        errorMessage = "Name not entered.";
                    else if (lastName.getText().toString().equals(""))
                        errorMessage = "Last name not entered.";
                    else if (userName.getText().toString().equals(""))
                        errorMessage = "Username not entered.";
                    else if (userName.getText().toString().length() < 4)
                        errorMessage = "Username can not be less than 4 letters.";
                    else if (phoneNumber.getText().toString().equals(""))
                        errorMessage = "Mobile number is not entered.";
                    else if (phoneNumber.getText().toString().length() < 10 || phoneNumber.getText().toString().length() > 11)
                        errorMessage = "The mobile number was not entered correctly.";
                    else if (password.getText().toString().length() < 8)
                        errorMessage = "Password can not be less than 8 letters.";
                    else if (!password.getText().toString().equals(repeatPassword.getText().toString()))
                        errorMessage = "Password and password repetition are not the same.";

                    if (errorMessage.equals("")) {
                        progressBar.setVisibility(View.VISIBLE);
                        registerButton.setVisibility(View.GONE);
                        new StringBuilder().append(" Url: ").append(AppConfig.url);
                        new RegisterTask().execute(AppConfig.url);
                    } else {
                        TextView title = new TextView(context);
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(p, p, p, p);
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage(errorMessage)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                        cancelButton.setTypeface(typeface);
                        cancelButton.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                }
            }
        });

        registerButton.setTypeface(typeface);

        // The hints and the button text are replaced only for English. Any other language keeps
        // the texts set in the layout.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            firstName.setHint("First Name");
            lastName.setHint("Last Name");
            userName.setHint("User Name");
            phoneNumber.setHint("Phone Number");
            password.setHint("Password");
            repeatPassword.setHint("Repeat Password");
            registerButton.setText("Register");
        }

        return view;
    }

    /**
     * doInBackground runs on a worker thread and returns the raw response text, or null.
     * onPostExecute then receives that value on the UI thread.
     */
    public class RegisterTask extends AsyncTask<String, Void, String> {

        /**
         * This holds the exception caught in doInBackground. The null return value is what tells
         * onPostExecute that the request failed.
         */
        private Exception error;

        /**
         * The text of five fields is read here, on the worker thread, when the task runs, not when
         * the button was tapped. The repeat-password field is not sent.
         */
        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                // The Register object, built from the fixed first argument "197" and the five
                // field values in order, is serialized by Gson into a UTF-8 JSON body.
                RequestBody formBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                        gson.toJson(new Register("197", firstName.getText().toString(), lastName.getText().toString(),
                                userName.getText().toString(), phoneNumber.getText().toString(), password.getText().toString())));
                // The request is a POST to the single URL passed to execute().
                Request request = new Request.Builder().url(urls[0]).post(formBody).build();
                // execute() blocks this worker thread until the response or a timeout.
                // try-with-resources closes the response after its body is read. The HTTP status
                // is not checked, so any status whose body is text goes on to parsing.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }

        /**
         * This runs on the UI thread, so it may touch the views and show dialogs. While the page
         * is shown, every branch ends by hiding the progress bar and showing the button again.
         */
        protected void onPostExecute(String result) {
            // A page the user has left has no resources or window for the dialogs below.
            if (!isAdded())
                return;
            new StringBuilder().append(" Result: ").append(result);
            // A null or empty result skips parsing and takes the final branch, which shows the
            // generic server error.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Malformed JSON makes Gson throw, and the catch below handles it. A body of
                    // the literal JSON null parses to a null Users object, which the next check
                    // handles.
                    Users users = gson.fromJson(result, Users.class);
                    // Success requires a non-null Users object whose status is true. Every other
                    // parsed reply goes to the error branch, which shows the server's own message.
                    if (users != null && users.getStatus()) {
                        if (AppSettings.language == AppSettings.Language.ENGLISH) {
                            // The fields are cleared only on success, so after a failed attempt
                            // the user can correct the input without retyping everything.
                            firstName.setText("");
                            lastName.setText("");
                            userName.setText("");
                            phoneNumber.setText("");
                            password.setText("");
                            repeatPassword.setText("");

                            // The success dialog is built the same way as the validation dialogs:
                            // a padded custom title, a fixed message, and restyling that is
                            // possible only after show().
                            TextView title = new TextView(context);
                            title.setText("Register");
                            title.setTypeface(typeface);
                            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(p, p, p, p);

                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage("Your registration was successful, you can now login.")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                            cancelButton.setTypeface(typeface);
                            cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                            // The button comes back only after the dialog is shown, so the user
                            // can start another registration.
                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        } else {
                            // The non-English success branch does the same work as the English
                            // one, with different texts.
                            firstName.setText("");
                            lastName.setText("");
                            userName.setText("");
                            phoneNumber.setText("");
                            password.setText("");
                            repeatPassword.setText("");

                            TextView title = new TextView(context);
                            title.setText("ثبت نام");
                            title.setTypeface(typeface);
                            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(p, p, p, p);

                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.")
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                            cancelButton.setTypeface(typeface);
                            cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the reply parsed to an object with a false status, the server's
                        // getMessage() text is shown as is. The fixed text is used only for a null
                        // Users object.
                        String errorMessage;
                        if (AppSettings.language == AppSettings.Language.ENGLISH) {
                            errorMessage = (users != null) ? users.getMessage() : "Server error occurred, please try again.";

                            TextView title = new TextView(context);
                            title.setText("Error");
                            title.setTypeface(typeface);
                            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(p, p, p, p);

                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage(errorMessage)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                            cancelButton.setTypeface(typeface);
                            cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        } else {
                            // The non-English error branch picks its message the same way, using
                            // the server's text when there is an object.
                            errorMessage = (users != null) ? users.getMessage() : "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";

                            TextView title = new TextView(context);
                            title.setText("خطا");
                            title.setTypeface(typeface);
                            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(p, p, p, p);

                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage(errorMessage)
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                            messageText.setTypeface(typeface);
                            Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                            cancelButton.setTypeface(typeface);
                            cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception err) {
                    if (AppSettings.language == AppSettings.Language.ENGLISH) {
                        TextView title = new TextView(context);
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(p, p, p, p);

                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage("Server error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                        cancelButton.setTypeface(typeface);
                        cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    } else {
                        TextView title = new TextView(context);
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(p, p, p, p);

                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                        messageText.setTypeface(typeface);
                        Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                        cancelButton.setTypeface(typeface);
                        cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    TextView title = new TextView(context);
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(p, p, p, p);

                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);
                    Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                    cancelButton.setTypeface(typeface);
                    cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                } else {
                    TextView title = new TextView(context);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(p, p, p, p);

                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(typeface);
                    Button cancelButton = (Button) alertDialog.findViewById(android.R.id.button1);
                    cancelButton.setTypeface(typeface);
                    cancelButton.setTextColor(Color.parseColor("#cc4b4c"));

                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
