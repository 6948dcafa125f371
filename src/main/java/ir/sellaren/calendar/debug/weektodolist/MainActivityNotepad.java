/*
 * Runs a week to-do notepad screen: notes are listed in a grid, filtered by a weekday spinner or
 * by search text, and added or edited through a form whose submit button is rebound between
 * saveNewListener and saveEditListener. Each note's schedule string joins a day name with the
 * start and end time labels, and editNote later splits that string back apart. Every note read or
 * write goes through a new NoteStore, and every list change swaps a new WeekTodoAdapter into the
 * grid. The online button may first refresh cached menus through FetchMenuTask, which sends a GET
 * or a token-bearing POST depending on the stored user's token expiry, and each path ends by
 * opening OnlineActivity.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import config.AppConfig;

import app.core.AppSettings;

import app.sync2.CatalogDao;

import fold.activities.OnlineActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import locale.LocaleWrapper;

import models.Change;
import models.Menus;
import models.User;

import utils.DateFormatter;
import notes.Note;
import notes.NoteStore;

import requests.UserToken;

import app.sync.LogoutTask;

public class MainActivityNotepad extends AppCompatActivity {

    private Spinner categorySpinner;
    private Spinner daySpinner;
    /**
     * Id of the note loaded by editNote; saveEditListener writes it into the updated Note, so
     * editNote must run before an edit is saved.
     */
    private int noteId;
    private LinearLayout rootLayout;
    private AppBarLayout appBar;
    /**
     * Hold the picked start and end clock times; each time dialog opens at its Calendar's current
     * hour and minute, which is the time of creation until a time is picked.
     */
    private Calendar startTime;
    private Calendar endTime;
    /**
     * Formatted picked times from DateFormatter; endTimeText feeds endLabel, while startLabel
     * formats the time again on its own.
     */
    private String startTimeText;
    private String endTimeText;
    /**
     * Localized labels built when a time is picked and stored in the note schedule; they start
     * empty, so a note saved without picking times gets an empty part on either side of the
     * three-space separator.
     */
    private String startLabel = "";
    private String endLabel = "";
    private TextView startTimeView;
    private TextView endTimeView;

    FloatingActionButton addButton;
    ImageView onlineButton;
    ProgressBar onlineProgressBar;
    CatalogDao catalogDao;
    OkHttpClient httpClient;

    private ImageButton submitButton;
    private ImageButton cancelButton;

    private GridView notesGrid;
    private EditText searchEdit;
    private WeekTodoAdapter notesAdapter;
    private EditText titleEdit;
    private EditText bodyEdit;

    /**
     * Seven day names, Saturday first, in English or Persian; both spinners show this same array.
     */
    private String[] dayNames;

    /**
     * Wraps the base context before the activity reads any resources, so strings and configuration
     * come through LocaleWrapper's context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.maskhare);

        searchEdit = findViewById(R.id.edt_search);
        appBar = findViewById(R.id.appbar_layout);
        // The English branch overrides the form hints and labels in code; the Persian branch keeps
        // the texts from the layout.
        if(AppSettings.language == AppSettings.Language.ENGLISH){
            dayNames = new String[]{"Saturday","Sunday","Monday", "Tuesday" , "Wednesday", "Thursday", "Friday"};
            ((EditText)(findViewById(R.id.edt_employee_name))).setHint("Title");
            ((EditText)(findViewById(R.id.edt_employee_phone))).setHint("Text");
            ((TextView)(findViewById(R.id.starttime_textview))).setText("From the clock...");
            ((TextView)(findViewById(R.id.endtime_textview))).setText("until...");
            searchEdit.setHint("Search");
        }else{
            dayNames = new String[]{"شنبه","یکشنبه","دو شنبه", "سه شنبه" , "چهارشنبه", "پنج شنبه", "جمعه"};
        }

        // Forces a left-to-right layout direction through an English locale, whichever language is
        // active.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Two-minute connect, write and read timeouts for the menu fetch in FetchMenuTask.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        catalogDao = new CatalogDao(this);
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();

        // One adapter serves both spinners, so the category spinner's selection is also a day
        // name, and that name becomes the first line of a saved schedule.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, dayNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);




        addButton = findViewById(R.id.btn_add);
        ImageButton searchButton = (FloatingActionButton) findViewById(R.id.btn_search);
        ImageButton closeSearchButton = findViewById(R.id.btn_close_search);
        ImageButton doSearchButton = findViewById(R.id.btn_do_search);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);

        titleEdit = findViewById(R.id.edt_employee_name);
        bodyEdit = findViewById(R.id.edt_employee_phone);

        categorySpinner = findViewById(R.id.edt_employee_address);
        daySpinner = findViewById(R.id.select_day);

        rootLayout = (LinearLayout) findViewById(R.id.activity_main);
        startTimeView = findViewById(R.id.starttime_textview);
        endTimeView = findViewById(R.id.endtime_textview);
        Typeface.createFromAsset(getAssets(), "casablanca.ttf");

        categorySpinner.setAdapter(adapter);

        daySpinner.setAdapter(adapter);


         /*
         *if it was selected from the spinner, shows it's related todo list
         */
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Loads only the notes for the chosen day; this reads notesGrid, which is assigned
            // further down in onCreate, so it relies on selection callbacks arriving after
            // onCreate has finished.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedDay = daySpinner.getSelectedItem().toString();
                List<Note> notes = new NoteStore(MainActivityNotepad.this).getNotesByDay(selectedDay);
                notesAdapter = new WeekTodoAdapter(MainActivityNotepad.this, notes);
                notesGrid.setAdapter(notesAdapter);

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Shown only when the spinner reports no selection.
                Toast.makeText(getApplicationContext(), AppSettings.language== AppSettings.Language.ENGLISH?"Choose your day":"روز خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
        });

        /*
         * Shows the adding new note layout and hides related views
         */
        addButton.setOnClickListener(showAddListener);

        /*
         * if the search button was clicked, shows the search bar instead of the day spinner
         */
        searchButton.setOnClickListener(showSearchListener);

        /*
         * if it was clicked on this button, cancels searching and clears the text edite
         */
        closeSearchButton.setOnClickListener(closeSearchListener);

        /*
         * shows matched notes as a grid
         */
        doSearchButton.setOnClickListener(doSearchListener);

        // The cancel handler also serves as the shared form reset that both save listeners trigger
        // through performClick.
        cancelButton.setOnClickListener(cancelListener);

        // Must be assigned before refreshNotes below and before any listener that swaps the grid
        // adapter runs.
        notesGrid = (GridView) findViewById(R.id.listView);



        /*
        * after choosing time from timers popup the related time view show time chosen
        */

        startTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seeds the dialog with the last picked start time so reopening shows the previous
                // choice.
                int hour =startTime.get(Calendar.HOUR_OF_DAY);
                int min = startTime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(MainActivityNotepad.this,

                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                startTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                startTime.set(Calendar.MINUTE, minute);
                                startTimeText = DateFormatter.formatTime(startTime, getApplicationContext());
                                // In either language the label falls back to a fixed word when
                                // formatTime returns null; otherwise it prefixes the formatted
                                // time with the localized "from" phrase.
                                startLabel = (AppSettings.language== AppSettings.Language.ENGLISH) ?
                                        (   DateFormatter.formatTime(startTime, getApplicationContext())==null ?
                                                ("Nothing"):                                            ( " From the clock :" + DateFormatter.formatTime(startTime, getApplicationContext()))) :
                                        (   DateFormatter.formatTime(startTime, getApplicationContext())==null ?
                                                ("هیچی"):                                               (" از ساعت :" + DateFormatter.formatTime(startTime, getApplicationContext())));
                                startTimeView.setText(startLabel);
                            }
                        }, hour,min ,     DateFormat.is24HourFormat(MainActivityNotepad.this));
                timePickerDialog.show();
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int hour =endTime.get(Calendar.HOUR_OF_DAY);
                int min = endTime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(MainActivityNotepad.this,


                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {



                                endTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                endTime.set(Calendar.MINUTE, minute);
                                endTimeText = DateFormatter.formatTime(endTime, getApplicationContext());
                                // Unlike the start label, there is no null fallback here;
                                // endTimeText is appended exactly as formatTime returned it.
                                endLabel = (AppSettings.language== AppSettings.Language.ENGLISH) ?       ("  until :" + endTimeText) :
                                        ("  تا ساعت :" + endTimeText);
                                endTimeView.setText(endLabel);
                            }
                        }, hour,min ,      DateFormat.is24HourFormat(MainActivityNotepad.this));
                timePickerDialog.show();

            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Live search: each non-empty edit reruns searchNotes and replaces the grid
                // adapter.
                String searchTerm = searchEdit.getText().toString();
                // Clearing the field returns early, so the grid keeps whatever list it last showed
                // instead of reverting to all notes.
                if(searchTerm.length()==0){
                    return;

                }
                List<Note> notes = new NoteStore(MainActivityNotepad.this).searchNotes(searchTerm);
                notesAdapter = new WeekTodoAdapter(MainActivityNotepad.this, notes);
                notesGrid.setAdapter(notesAdapter);

            }
        });

        // Fills the grid with every stored note; this has to come after notesGrid is assigned.
        refreshNotes();


        ImageView back =  findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        onlineButton = findViewById(R.id.navigate_online);
        onlineProgressBar = findViewById(R.id.navigate_online_progress_bar);
        onlineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent i;
                // Without a network the menu refresh is skipped and OnlineActivity opens at once.
                if(!AppConfig.isNetworkAvailable(MainActivityNotepad.this)){
                    i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                }
                else {
                    // Swaps the button for a progress bar while the expiry check and a possible
                    // fetch run; every later path restores it.
                    onlineButton.setVisibility(View.INVISIBLE);
                    onlineProgressBar.setVisibility(View.VISIBLE);

                    User user = catalogDao.getUser();

                    if (user != null) {


                        Date currentTime = new Date();
                        // Expiry strings must match this pattern; a null or unparsable value
                        // leaves tokenTime null and falls through to the final else branch.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date tokenTime = null;
                        try {
                            tokenTime = formatter.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // A current time past tokenTime means the token has expired; in this
                        // branch the fetch depends on getChange("menu").
                        if (tokenTime != null && currentTime.compareTo(tokenTime) > 0) {

                            // A non-null menu change record starts a fetch; otherwise the button
                            // is restored and OnlineActivity opens directly.
                            if (catalogDao.getChange("menu") != null) {

                                String menusUpdatedAt = catalogDao.getMenuUpdatedAt();

                                String serverUrl;
                                // Without a stored updated-at stamp the full menu URL is used;
                                // with one, the updates URL gets the stamp appended as a path
                                // segment.
                                if (menusUpdatedAt == null || menusUpdatedAt.equals("")) {
                                    serverUrl = AppConfig.menuUrl + AppConfig.menusPath;
                                } else {
                                    serverUrl = AppConfig.updatesUrl + AppConfig.menusPath + "/" + menusUpdatedAt;
                                }
                                new FetchMenuTask().execute(serverUrl);
                                // Returns so startActivity below is skipped;
                                // FetchMenuTask.onPostExecute opens OnlineActivity when the
                                // request ends.
                                return;

                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);

                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }


                        } else if (tokenTime != null && currentTime.compareTo(tokenTime) < 0) {

                            // With a token that is still valid the check uses getPendingChange
                            // instead of getChange; the URL choice and return that follow work the
                            // same way.
                            if (catalogDao.getPendingChange("menu") != null) {

                                String menusUpdatedAt = catalogDao.getMenuUpdatedAt();

                                String serverUrl;
                                if (menusUpdatedAt == null || menusUpdatedAt.equals("")) {
                                    serverUrl = AppConfig.menuUrl + AppConfig.menusPath;
                                } else {
                                    serverUrl = AppConfig.updatesUrl + AppConfig.menusPath + "/" + menusUpdatedAt;
                                }
                                new FetchMenuTask().execute(serverUrl);
                                return;

                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);

                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }

                        } else if (tokenTime != null && currentTime.compareTo(tokenTime) == 0) {

                            // An exact match between now and the expiry instant is treated like
                            // the expired case and checks getChange.
                            if (catalogDao.getChange("menu") != null) {

                                String menusUpdatedAt = catalogDao.getMenuUpdatedAt();
                                String serverUrl;
                                if (menusUpdatedAt == null || menusUpdatedAt.equals("")) {
                                    serverUrl = AppConfig.menuUrl + AppConfig.menusPath;
                                } else {
                                    serverUrl = AppConfig.updatesUrl + AppConfig.menusPath + "/" + menusUpdatedAt;
                                }
                                new FetchMenuTask().execute(serverUrl);
                                return;

                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);

                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else {

                            // Reached when tokenTime is null because the expiry was missing or
                            // unparsable; it follows the getChange path.
                            if (catalogDao.getChange("menu") != null) {

                                String menusUpdatedAt = catalogDao.getMenuUpdatedAt();

                                String serverUrl;
                                if (menusUpdatedAt == null || menusUpdatedAt.equals("")) {
                                    serverUrl = AppConfig.menuUrl + AppConfig.menusPath;
                                } else {
                                    serverUrl = AppConfig.updatesUrl + AppConfig.menusPath + "/" + menusUpdatedAt;
                                }
                                new FetchMenuTask().execute(serverUrl);
                                return;

                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);

                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        }
                    } else {

                        // With no stored user, the decision rests only on whether a menu change
                        // record exists.
                        if (catalogDao.getChange("menu") != null) {

                            String menusUpdatedAt = catalogDao.getMenuUpdatedAt();

                            String serverUrl;
                            if (menusUpdatedAt == null || menusUpdatedAt.equals("")) {
                                serverUrl = AppConfig.menuUrl + AppConfig.menusPath;
                            } else {
                                serverUrl = AppConfig.updatesUrl + AppConfig.menusPath + "/" + menusUpdatedAt;
                            }
                            new FetchMenuTask().execute(serverUrl);
                            return;

                        } else {
                            onlineButton.setVisibility(View.VISIBLE);
                            onlineProgressBar.setVisibility(View.INVISIBLE);

                            i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        }
                    }
                }
                // Reached only by the paths that set i without starting a fetch.
                startActivity(i);
            }
        });

        ImageView logout =  findViewById(R.id.profile);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs in LogoutTask against the configured logout URL; this handler only
                // starts it.
                new LogoutTask(MainActivityNotepad.this).execute(AppConfig.logoutUrl);
            }

        });
        // These settings change only the logout icon's image and visibility; its click handler
        // stays in place.
        if( AppSettings.showNotifications == AppSettings.ShowNotifications.OFF)
            logout.setImageResource(R.drawable.message_ico);
        if( AppSettings.startScreen == AppSettings.StartScreen.SETTINGS)
            logout.setVisibility(View.INVISIBLE);

        // Each calendar type only restyles the header; the first swaps the online icon, and the
        // second resizes the header, widens the online button, hides logout and pushes the scroll
        // view down.
        if(AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR){
            onlineButton.setImageResource(R.drawable.bank_ico);
        }else if(AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR){
            RelativeLayout headerLayout = findViewById(R.id.tab_header);
            FrameLayout.LayoutParams paramss = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            // Converts dp to pixels by screen density; at density 2.0 the header becomes 128 × 2 =
            // 256 px tall and the online button 66 × 2 = 132 px wide.
            paramss.height = (int)(128 * getResources().getDisplayMetrics().density);
            headerLayout.setLayoutParams(paramss);
            RelativeLayout.LayoutParams paramsss = (RelativeLayout.LayoutParams) onlineButton.getLayoutParams();
            paramsss.width = (int)(66 * getResources().getDisplayMetrics().density);
            onlineButton.setLayoutParams(paramsss);
            onlineButton.setImageResource(R.drawable.abzar_ico_naft);
            logout.setVisibility(View.INVISIBLE);
            NestedScrollView scrollView = findViewById(R.id.scrollView);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The 138 dp margin places the scroll view 10 dp below the 128 dp header, which is 276
            // px at density 2.0.
            p.topMargin = (int)(138 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(p);


        }

    }

    /**
     * Fetches menus off the main thread and stores them on the main thread; its result, or null on
     * any failure, drives a branch that ends with opening OnlineActivity.
     */
    public class FetchMenuTask extends AsyncTask<String, Void, String> {

        /**
         * Receives the exception from doInBackground; onPostExecute sees only the null result and
         * never reads this field.
         */
        private Exception lastError;


        @Override
        protected String doInBackground(String... params) {
            try {

                // The user lookup and expiry parse run again here, on the worker thread, so the
                // request matches the token state at send time.
                User user = catalogDao.getUser();
                if(user!=null){

                    Date currentTime = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date tokenTime = null;
                    try {
                        tokenTime = formatter.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    // An expired or unparsable token gets a plain GET with no credentials.
                    if (tokenTime == null || currentTime.compareTo(tokenTime) > 0) {

                        Request request = new Request.Builder().url(params[0]).build();

                        // try-with-resources closes the response after the body has been read into
                        // a String; the status code is not checked, so any body goes on to
                        // onPostExecute.
                        try (Response response = httpClient.newCall(request).execute()) {


                            return response.body().string();
                        }


                    } else if (currentTime.compareTo(tokenTime) < 0) {

                        // A valid token is sent as a JSON POST body built by Gson from UserToken
                        // wrapping the access token.
                        Gson gson = new Gson();
                        UserToken userToken =new UserToken(user.getAccessToken()) ;
                        RequestBody requestBody = RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), gson.toJson(userToken));

                        Request request = new Request.Builder().url(params[0]).post(requestBody).build();


                        try (Response response = httpClient.newCall(request).execute()) {

                            return response.body().string();
                        }



                    } else if (currentTime.compareTo(tokenTime) == 0) {



                        Request request = new Request.Builder().url(params[0]).build();



                        try (Response response = httpClient.newCall(request).execute()) {

                            return response.body().string();
                        }

                    } else {
                        return null;
                    }
                }
                else {

                    // No stored user also means a plain GET.
                    Request request = new Request.Builder().url(params[0]).build();

                    try (Response response = httpClient.newCall(request).execute()) {

                        return response.body().string();
                    }
                }

            } catch (Exception e) {

                // Network, I/O or other errors become a null result, which onPostExecute treats
                // the same as an empty body.
                lastError = e;
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result){



            // A null or empty result skips parsing and goes straight to the final else branch.
            if(result!=null && !result.equals("")) {

                Gson gson = new Gson();

                Menus menusObject = null;
                try {
                    menusObject = gson.fromJson(result, Menus.class);
                    // Menus are saved only when Gson produced an object whose status is true; a
                    // parse exception is caught below and ends the same way as a false status.
                    if (menusObject != null && menusObject.getStatus()) {
                        catalogDao.saveMenus(menusObject);
                        User user = catalogDao.getUser();
                        Change change;

                        if(user != null) {
                            Date currentTime = new Date();

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date tokenTime = null;
                            try {
                                tokenTime = formatter.parse(user.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }

                            // After saving, the menu change row is marked with getInformation 1;
                            // which catalogDao method is used depends again on the token state.
                            if (tokenTime == null || currentTime.compareTo(tokenTime) > 0) {
                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                catalogDao.updateChange(change);
                            } else if (currentTime.compareTo(tokenTime) < 0) {
                                // With a valid token, subscribers is set to 1 as well and
                                // updateChangeRecord is used instead of updateChange.
                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                catalogDao.updateChangeRecord(change);
                            } else if (currentTime.compareTo(tokenTime) == 0) {
                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                catalogDao.updateChange(change);

                            } else {
                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                catalogDao.updateChange(change);

                            }
                        }else{
                            change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            catalogDao.updateChange(change);
                        }

                        // The success path also restores the button and opens OnlineActivity, just
                        // as the failure paths below do.
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        startActivity(i);

                    } else {
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        startActivity(i);
                    }
                }
                catch (Exception e) {
                    // Covers JSON parse errors and any failure while saving menus or updating
                    // change records.
                    onlineButton.setVisibility(View.VISIBLE);
                    onlineProgressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                    startActivity(i);
                }
            }
            else {
                // Reached on a null or empty body, which includes every exception caught in
                // doInBackground.
                onlineButton.setVisibility(View.VISIBLE);
                onlineProgressBar.setVisibility(View.INVISIBLE);
                Intent i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                startActivity(i);
            }


        }
    }














    /**
     * Shows every stored note; each call builds a new NoteStore and a new adapter rather than
     * updating the existing one.
     */
    private void refreshNotes(){
        List<Note> notes = new NoteStore(this).getAllNotes();
        notesAdapter = new WeekTodoAdapter(this, notes);
        notesGrid.setAdapter(notesAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_week, menu);
        // Both action items start hidden and appear only while the app bar is fully collapsed.
        MenuItem saveText = menu.findItem(R.id.save_text);
        MenuItem searchText = menu.findItem(R.id.search_text);
        saveText.setVisible(false);
        searchText.setVisible(false);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative; with a total scroll range of 300, an offset
                // of -300 shows the items and -120 hides them.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()){
                    saveText.setVisible(true);
                    searchText.setVisible(true);
                }
                if(Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()){
                    saveText.setVisible(false);
                    searchText.setVisible(false);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // These menu items repeat the floating buttons' actions from the collapsed toolbar:
        // save_text opens the form and search_text opens the search bar.
        switch (item.getItemId()){
            case R.id.save_text:
                findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                // Binds submit to creating a new note, replacing any edit binding left over from
                // editNote.
                submitButton.setOnClickListener(saveNewListener);
                break;
            case R.id.search_text:
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.add_edit_employee).setVisibility(View.GONE);
                break;

        }

        // Returning the super result leaves unhandled items to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches to add mode: hides the day spinner, search bar and grid, shows the form, and makes
     * submit save a new note.
     */
    private View.OnClickListener showAddListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            daySpinner.setVisibility(View.GONE);
            findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
            findViewById(R.id.search_bar).setVisibility(View.GONE);
            submitButton.setOnClickListener(saveNewListener);
            notesGrid.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the add button's space in the layout while it is
            // hidden.
            addButton.setVisibility(View.INVISIBLE);
        }
    };



    /**
     * Opens the search bar in place of the day spinner and form, and keeps the grid and add button
     * visible so results show beneath it.
     */
    private View.OnClickListener showSearchListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            daySpinner.setVisibility(View.GONE);
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);
            notesGrid.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);


        }
    };




    /**
     * Clears the title and body fields, brings back the day spinner, grid and add button, and
     * hides the form; both save listeners call it through performClick.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            titleEdit.setText("");
            bodyEdit.setText("");

            daySpinner.setVisibility(View.VISIBLE);
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);
            // Adds a text watcher with the same behavior as the one set in onCreate: non-empty
            // text reruns the search.
            searchEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String searchTerm = searchEdit.getText().toString();
                    if(searchTerm.length()==0){
                        return;

                    }
                    List<Note> notes = new NoteStore(MainActivityNotepad.this).searchNotes(searchTerm);
                    notesAdapter = new WeekTodoAdapter(MainActivityNotepad.this, notes);
                    notesGrid.setAdapter(notesAdapter);

                }
            });
            notesGrid.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    };


    /*
     * showing the searched notes in the grid view
     */
    private View.OnClickListener doSearchListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            String searchTerm = searchEdit.getText().toString();
            Toast noSearchFoundToast;
            // An empty term only shows a prompt toast; the grid is left as it is.
            if(searchTerm.length()==0){
                noSearchFoundToast = Toast.makeText(MainActivityNotepad.this,(AppSettings.language== AppSettings.Language.ENGLISH)?"Please write a phrase":"لطفا عبارتی را بنویسید", Toast.LENGTH_SHORT);
            }else {
                List<Note> notes = new NoteStore(MainActivityNotepad.this).searchNotes(searchTerm);
                notesAdapter = new WeekTodoAdapter(MainActivityNotepad.this, notes);
                notesGrid.setAdapter(notesAdapter);
                // The toast places the match count in front of the localized phrase, so zero
                // matches still produce a toast, starting with 0.
                noSearchFoundToast = Toast.makeText(MainActivityNotepad.this, notes.size() +((AppSettings.language== AppSettings.Language.ENGLISH)?"Note found ":" یادداشت پیدا شد"), Toast.LENGTH_SHORT);
            }
            noSearchFoundToast.show();
        }
    };



    /**
     * Leaves search mode: shows the day spinner again, hides the search bar and clears the search
     * text.
     */
    private View.OnClickListener closeSearchListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            daySpinner.setVisibility(View.VISIBLE);
            findViewById(R.id.search_bar).setVisibility(View.GONE);
            // Clearing the text fires the search watcher with an empty term, which returns early,
            // so the grid still shows the last search results.
            searchEdit.setText("");
            // Replacing the listener does not by itself trigger a selection callback; the grid
            // changes only once a day is picked.
            daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // refreshNotes loads all notes, and the lines that follow immediately replace
                    // that adapter with the chosen day's notes.
                    refreshNotes();
                    String selectedDay = daySpinner.getSelectedItem().toString();
                    List<Note> notes = new NoteStore(MainActivityNotepad.this).getNotesByDay(selectedDay);
                    notesAdapter = new WeekTodoAdapter(MainActivityNotepad.this, notes);
                    notesGrid.setAdapter(notesAdapter);

                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getApplicationContext(), AppSettings.language== AppSettings.Language.ENGLISH?"Choose your day":"روز خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Saves the form as a new note and then resets the screen through the cancel handler.
     */
    private View.OnClickListener saveNewListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Both title and body must be non-empty; the time labels and day are not checked.
            if((titleEdit.getText().length() ==0)||(bodyEdit.getText().length() ==0)){
                Toast.makeText(MainActivityNotepad.this,  (AppSettings.language== AppSettings.Language.ENGLISH)?"Please enter the information ":"لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            Note newNote = new Note();
            newNote.setTitle(titleEdit.getText().toString());
            newNote.setText(bodyEdit.getText().toString());

            // Writes the format editNote parses: the day, a newline, then startLabel and endLabel
            // joined by three spaces.
            newNote.setSchedule(categorySpinner.getSelectedItem().toString() + "\n" + startLabel + "   " + endLabel);
            daySpinner.setVisibility(View.GONE);

            new NoteStore(MainActivityNotepad.this).addNote(newNote);
            refreshNotes();

            // Runs cancelListener right away, which clears the fields and restores the list views.
            cancelButton.performClick();
        }
    };

    /**
     * Same checks and schedule format as saveNewListener, but it updates the note whose id
     * editNote stored.
     */
    private View.OnClickListener saveEditListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if((titleEdit.getText().length() ==0)||(bodyEdit.getText().length() ==0)){

                Toast.makeText(MainActivityNotepad.this,(AppSettings.language== AppSettings.Language.ENGLISH)?"Please enter the information ":"لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            daySpinner.setVisibility(View.GONE);

            Note updatedNote = new Note();
            // noteId keeps its default of 0 until editNote has run.
            updatedNote.setId(noteId);
            updatedNote.setTitle(titleEdit.getText().toString());
            updatedNote.setText(bodyEdit.getText().toString());
            updatedNote.setSchedule(categorySpinner.getSelectedItem().toString() + "\n" + startLabel + "   " + endLabel);
            new NoteStore(MainActivityNotepad.this).updateNote(updatedNote);
            refreshNotes();
            // After the cancel reset, the grid and add button are set visible again; the reset has
            // already done the same.
            cancelButton.performClick();
            notesGrid.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);

        }
    };


    /**
     * Fills the form with the given note, its day and its time labels included, and rebinds submit
     * to saveEditListener. The note's id is kept for the update.
     */
    public void editNote(Note note){
        // The form is shown here, but the grid and add button are not hidden as they are in
        // showAddListener.
        daySpinner.setVisibility(View.GONE);

        findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(saveEditListener);
        titleEdit.setText(note.getTitle());
        bodyEdit.setText(note.getText());
        noteId = note.getId();
        // The schedule reads "<day>\n<startLabel>   <endLabel>", as the save listeners write it.
        String[] schedule = note.getSchedule().split("\n", 2);
        categorySpinner.setSelection(((ArrayAdapter<String>) categorySpinner.getAdapter()).getPosition(schedule[0]));
        // The first three spaces mark the split; for "     until :T2" (empty start label, then the
        // separator, then the two leading spaces of the end label), the separator is at 0, so
        // startLabel is "" and endLabel is "  until :T2".
        int separator = schedule[1].indexOf("   ");
        startLabel = schedule[1].substring(0, separator);
        endLabel = schedule[1].substring(separator + 3);
        // Empty labels show the note_from and note_until string resources instead of a blank view.
        startTimeView.setText(startLabel.isEmpty() ? getString(R.string.note_from) : startLabel);
        endTimeView.setText(endLabel.isEmpty() ? getString(R.string.note_until) : endLabel);

}



}
