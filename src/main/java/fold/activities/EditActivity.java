/*
 * Lets a logged-in user change their password. onCreate sets up the views, font and navigation,
 * and onResume fills in the stored user's name and phone number from CatalogDao. The submit button
 * checks the three password fields on the device before starting ChangePasswordTask. The task
 * reads those fields and the stored access token, posts them as JSON over the shared OkHttpClient
 * and passes the raw reply to onPostExecute, which parses it into Users. Results are shown in
 * non-cancelable alerts that use the same font, and only a successful change saves the reply back
 * to CatalogDao and clears the fields.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import config.AppConfig;

import app.core.AppSettings;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;

import java.util.concurrent.TimeUnit;

import models.User;
import models.Users;

import requests.EditProfile;

import app.sync2.CatalogDao;

public class EditActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused by every ChangePasswordTask this screen starts.
     */
    OkHttpClient httpClient;
    /**
     * Gives the user whose name and phone onResume shows and whose access token the task sends. A
     * successful reply is written back through it.
     */
    CatalogDao userSession;
    TextView userNameView;
    TextView phoneNumberView;
    EditText currentPasswordField;
    EditText newPasswordField;
    EditText repeatPasswordField;
    /**
     * Loaded in onCreate and applied to the form fields and to the title, message and button of
     * every alert. The alerts built later depend on it already being set.
     */
    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Connect, read and write each get 15 seconds. When a call stalls past that, execute
        // throws, the task's catch returns null, and onPostExecute shows its generic server-error
        // alert.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        userSession = new CatalogDao(this);

        ImageView navigate = findViewById(R.id.navigate);
        // For one calendar type the navigation icon is swapped. The click behaviour is the same
        // either way.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        navigate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // The setting is read on each click rather than once in onCreate, so the target
                // menu screen follows its current value.
                if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME)
                    intent = new Intent(EditActivity.this, MenuActivity.class);
                else
                    intent = new Intent(EditActivity.this, MenuAdsActivity.class);
                startActivity(intent);
            }
        });

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        TextView version = findViewById(R.id.app_version);
        version.setText("Example App Version " + AppConfig.getAppVersion(this) + " - GP");

        // BYekan.ttf must be present in the app's assets, because every text view and alert on
        // this screen uses this typeface.
        font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        userNameView = findViewById(R.id.user_name);
        userNameView.setTypeface(font);

        phoneNumberView = findViewById(R.id.phone_number);
        phoneNumberView.setTypeface(font);

        currentPasswordField = findViewById(R.id.current_password);
        currentPasswordField.setTypeface(font);

        newPasswordField = findViewById(R.id.new_password);
        newPasswordField.setTypeface(font);

        repeatPasswordField = findViewById(R.id.repeat_new_password);
        repeatPasswordField.setTypeface(font);


        final ImageButton submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays null only on the path that starts the task and returns, so the alert below
                // always gets one of the three messages.
                String message = null;

                // The checks run in order and only the first failure is reported. For example, an
                // empty current password with a 5-character new password reports only the missing
                // current password. A new password of 8 characters passes the length check and 7
                // fails. The repeat must match exactly, spaces included.
                if (currentPasswordField.getText().toString().equals(""))
                    message = "رمز عبور فعلی وارد نشده است.";
                else if (newPasswordField.getText().toString().length() < 8)
                    message = "رمز عبور جدید نمی تواند کمتر از 8 حرف باشد.";
                else if (!newPasswordField.getText().toString().equals(repeatPasswordField.getText().toString()))
                    message = "رمز عبور جدید و تکرار رمز عبور جدید باهم یکسان نمی باشند.";
                else {
                    // The URL becomes stringUrls[0] in doInBackground. The field values are read
                    // there, when the task runs, not at this point.
                    new ChangePasswordTask().execute(AppConfig.EDIT_PROFILE_URL);
                    return;
                }

                // A TextView is used as the custom title so the alert title can take the custom
                // font.
                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(font);
                // Converts 16 dp to pixels for the current screen. For example, on a density of
                // 2.0 this gives 32 px on every side.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                // Not cancelable, so back or an outside tap cannot dismiss it; only the button
                // closes it.
                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Do nothing but close the dialog
                            }
                        }).show();

                // The message and button views exist only after show() has built the dialog, so
                // the font and colour are applied after it.
                TextView tv = dialog.findViewById(android.R.id.message);
                tv.setTypeface(font);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(font);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
            }
        });

        final ImageButton cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the header always reflects whatever user is
        // currently stored.
        User user = userSession.getUser();
        // With no stored user the screen cannot work. The alert's button finishes the activity
        // instead of leaving the form open.
        if (user == null) {
            TextView title = new TextView(EditActivity.this);
            title.setText("خطا");
            title.setTypeface(font);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);

            AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                    .setCustomTitle(title)
                    .setMessage("ورود شما با خطا مواجه شد، لطفا دوباره تلاش نمایید.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();

            TextView tv = dialog.findViewById(android.R.id.message);
            tv.setTypeface(font);
            Button btn = dialog.findViewById(android.R.id.button1);
            btn.setTypeface(font);
            btn.setTextColor(Color.parseColor("#cc4b4c"));
        } else {
            // Joins first and last name with a single space.
            userNameView.setText(user.getName() + " " + user.getLastName());
            phoneNumberView.setText(user.getPhoneNumber());
        }
    }

    // Sends the password change request and returns the raw server response.
    public class ChangePasswordTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the exception caught in doInBackground.
         */
        private Exception lastError;

        @Override
        protected String doInBackground(String... stringUrls) {

            try {
                Gson gSON = new Gson();

                MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

                User user = userSession.getUser();
                if (user != null) {
                    RequestBody body = RequestBody.create(MEDIA_TYPE, gSON.toJson(new EditProfile(
                            user.getAccessToken(),
                            currentPasswordField.getText().toString(),
                            newPasswordField.getText().toString()
                    )));

                    Request request = new Request.Builder()
                            .url(stringUrls[0])
                            .post(body)
                            .build();

                    // try-with-resources closes the response once string() has read the whole
                    // body.
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                } else {
                    // When no user is stored, an alert is shown and null is returned.
                    // onPostExecute then treats that null like any empty reply.
                    TextView title = new TextView(EditActivity.this);
                    title.setText("خطا");
                    title.setTypeface(font);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Do nothing but close the dialog
                                }
                            }).show();

                    TextView tv = dialog.findViewById(android.R.id.message);
                    tv.setTypeface(font);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(font);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));

                    return null;
                }
            } catch (Exception e) {
                // Any failure in building, sending or reading the request ends up here. The null
                // return sends onPostExecute down its generic server-error branch.
                this.lastError = e;
                return null;
            }
        }


        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            // A screen that was closed meanwhile has no window left for the dialogs below.
            if (isFinishing() || isDestroyed())
                return;

            // Four outcomes follow. A null or empty reply gets a generic error. A parsed reply
            // with a false status shows the server's own message. A parse failure gets the generic
            // error. Success saves the reply and confirms.
            String message;

            if (result == null || result.equals("")) {
                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(font);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Do nothing but close the dialog
                            }
                        }).show();

                TextView tv = dialog.findViewById(android.R.id.message);
                tv.setTypeface(font);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(font);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
                return;
            }

            Gson gson = new Gson();
            try {
                // Malformed JSON throws here and is handled by the catch at the end. A null result
                // falls into the error branch just below.
                Users userResult = gson.fromJson(result, Users.class);
                // A reply that parses but reports a false status is a server-side refusal, so its
                // own message is shown instead of the generic text.
                if (userResult == null || !userResult.getStatus()) {

                    if (userResult != null)
                        message = userResult.getMessage();
                    else
                        message = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";

                    TextView title = new TextView(EditActivity.this);
                    title.setText("خطا");
                    title.setTypeface(font);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Do nothing but close the dialog
                                }
                            }).show();

                    TextView tv = dialog.findViewById(android.R.id.message);
                    tv.setTypeface(font);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(font);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    // The parsed reply replaces the stored user before the fields are cleared and
                    // the confirmation is shown.
                    userSession.saveUser(userResult);

                    // Clears all three password fields so they are empty if the user stays on the
                    // screen.
                    currentPasswordField.setText("");
                    newPasswordField.setText("");
                    repeatPasswordField.setText("");

                    TextView title = new TextView(EditActivity.this);
                    title.setText("ثبت رمز عبور");
                    title.setTypeface(font);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage("رمز عبور جدید با موفقیت به ثبت رسید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Confirming the success alert leaves the screen the same way
                                    // the back arrow does.
                                    onBackPressed();
                                }
                            }).show();

                    TextView tv = dialog.findViewById(android.R.id.message);
                    tv.setTypeface(font);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(font);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }
            } catch (Exception e) {
                // Reached when parsing or building the alerts above throws. The user sees the same
                // generic server-error text as for an empty reply.
                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(font);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Do nothing but close the dialog
                            }
                        }).show();

                TextView tv = dialog.findViewById(android.R.id.message);
                tv.setTypeface(font);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(font);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
            }
        }
    }
}
