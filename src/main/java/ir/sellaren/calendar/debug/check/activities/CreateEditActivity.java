/*
 * Lets the user create or edit a reminder for a check (title, payee, bank, amount, check number,
 * paid or received, date, time, repeat rule) and saves it through DatabaseHelper, then schedules
 * an alarm for it. onCreate loads both fonts before initViews, because initViews applies them to
 * the views. It reads NOTIFICATION_ID: zero starts a new record with id last+1, and any other id
 * fills the form through loadCheck. Saving goes from the floating button or the menu item through
 * validateAndSave to saveCheck, which closes the activity. The online icon runs a separate flow:
 * it checks the stored user token and change records, may refresh menus through MenuFetchTask, and
 * ends in OnlineActivity.
 */
package ir.sellaren.calendar.debug.check.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.widget.CalendarManager;

import config.AppConfig;

import database.DatabaseHelper;

import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;

import app.dialogs.DaysDialog;
import app.dialogs.RepeatEveryDialog;
import dialogs.RepeatSelectorDialog;


import utils.DateFormatter;

import fold.activities.OnlineActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ir.sellaren.calendar.debug.check.receivers.AlarmReceiver;
import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import locale.LocaleWrapper;

import models.Change;
import models.Menus;
import models.User;


import records.CheckRecord;
import entities.ColourEntry;

import requests.UserToken;

import app.core.AppSettings;

import app.sync2.CatalogDao;

import app.sync.LogoutTask;

import reminder.AlarmScheduler;
import utils.RepeatTexts;

/**
 * The implemented interfaces are how the dialogs this activity opens report back: colour choices
 * arrive in onColorSelection, repeat choices in onRepeatChosen, onRepeatSelected and
 * onDaysSelected, and the Persian date picker calls onDateSet. Each callback writes into the
 * shared form fields that saveCheck later reads.
 */
public class CreateEditActivity extends AppCompatActivity implements ColorChooserDialog.ColorCallback, RepeatEveryDialog.RepeatListener, DaysDialog.DaysListener, RepeatSelectorDialog.RepeatSelectorListener, com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    /**
     * Filled by updateTransactionType from the radio buttons and written into the saved record as
     * its transaction type. Because it is static, when neither radio is checked it keeps whatever
     * value it last held, which may have been set by an earlier instance of this activity.
     */
    public static String transactionTypeText;
    /**
     * True when the receive radio was checked at the last updateTransactionType call, false when
     * the paid radio was.
     */
    public boolean isReceived;

    // Layout components
    CoordinatorLayout coordinatorLayout;
    LinearLayout mainLinearLayout;

    EditText titleInput;
    EditText contentInput;
    EditText content2Input;
    EditText amountInput;
    EditText checkNumberInput;
    EditText timesInput;

    LinearLayout foreverRow;
    LinearLayout bottomRow;
    View bottomView;

    TextView timeText;
    TextView dateText;
    TextView repeatDayText;
    TextView showTimesLabel;
    TextView timesText;
    TextView selectIconText;
    TextView selectColourText;
    SwitchCompat foreverSwitch;
    ImageView colourIcon;
    ImageView selectedIcon;
    ImageView errorTimeIcon;
    ImageView errorDateIcon;
    ImageView errorShowIcon;
    RadioButton paidRadio;
    RadioButton receiveRadio;
    FloatingActionButton saveButton;
    private String iconName;
    private String colourHex;
    /**
     * The single Calendar that holds the reminder's date and time. onCreate sets it to now,
     * loadCheck replaces it with the stored value, the pickers and validateAndSave change its
     * fields, and saveCheck stores it and hands it to AlarmScheduler.
     */
    private Calendar reminderCalendar;
    /**
     * Zero means no repeat. Other values index the repeat_array strings in loadCheck, and 6 means
     * selected weekdays, which makes saveCheck also store repeatDays.
     */
    private int repeatType;
    /**
     * The record id. saveCheck reuses it as the alarm id, so an edit replaces the record and
     * reschedules under the same id.
     */
    private int notificationId;
    /**
     * A value above 1 makes loadCheck show the interval wording instead of the plain repeat name.
     * onRepeatSelected resets it to 1.
     */
    private int repeatInterval = 1;
    /**
     * How many times the stored reminder has already fired. It stays 0 for a new record, and
     * validateAndSave compares the requested count against it.
     */
    private int shownCount = 0;
    /**
     * Computed in validateAndSave from the times field, or set to shownCount + 1 for a
     * non-repeating check, and then stored as the record's number to show.
     */
    private int showTimes = 1;
    private Typeface persianFont;
    private Typeface englishFont;
    /**
     * English \ Persian DateTime
     */

    CalendarManager calendarHelper;
    AppBarLayout appBarLayout;

    // Repeating days (for use with days of week only)
    private boolean[] repeatDays = new boolean[7];
    //
    ImageView backButton;

    String takePhotoText = "\u06af\u0631\u0641\u062a\u0646 \u0639\u06a9\u0633";
    String chooseFromGalleryText = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0632 \u06af\u0627\u0644\u0631\u06cc";
    String cancelText = "\u0644\u063a\u0648";

    private String imageDirectory = "/.calendar/check/";
    ImageView onlineNavIcon;
    ProgressBar onlineProgressBar;
    CatalogDao sessionStore;
    OkHttpClient httpClient;
    /**
     * Evaluated once when the activity instance is created, so every save from this instance
     * stores the same millisecond-timestamp name, for example "1700000000000.jpg".
     */
    private String photoFileName = System.currentTimeMillis() + ".jpg";


    /**
     * Binds every view field, so it must run after setContentView. It also reads persianFont and
     * englishFont, so those must already be loaded. The English branch replaces hints and labels
     * as well as fonts, while the other branch keeps the layout's own text and changes only the
     * fonts.
     */
    public void initViews() {
        /**
         * Layout components
         */
        coordinatorLayout = findViewById(R.id.create_coordinator);
        mainLinearLayout = findViewById(R.id.mainlinearlayout);
        titleInput = findViewById(R.id.notification_title);
        contentInput = findViewById(R.id.notification_content);
        content2Input = findViewById(R.id.notification_content2);
        amountInput = findViewById(R.id.notification_content3);
        // Groups the amount's digits by thousands while typing
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setText below fires this callback again at once. The flag makes that nested call
                // clear itself and return, so the reformatted text is not processed a second time.
                if (isFormatting) {
                    isFormatting = false;
                    return;
                }
                try {
                    String orginalString = charSequence.toString();
                    // Removes the old separators so the grouping is rebuilt from bare digits on
                    // every change. Without this, commas would pile up on each keystroke.
                    orginalString = orginalString.replace(",", "");
                    String reverseValue = new StringBuilder(orginalString).reverse().toString();
                    StringBuilder finalValue = new StringBuilder();
                    // The digits are walked from the right, with a comma after every third. For
                    // example, "1234567" reversed is "7654321", which becomes "765,432,1" and
                    // reads "1,234,567" after the final reverse.
                    for (int j = 1; j <= reverseValue.length(); j++) {
                        finalValue.append(reverseValue.charAt(j - 1));
                        if (j % 3 == 0) {
                            // Skipping the comma after the last reversed character avoids a
                            // leading comma. For "123456", j reaches 6 at the end, so the result
                            // is "123,456" and not ",123,456".
                            if (j != reverseValue.length() && j > 0)
                                finalValue.append(",");
                        }
                    }
                    isFormatting = true;
                    amountInput.setText(finalValue.reverse());
                    // StringBuilder.reverse works in place, so finalValue now has the same length
                    // as the text just set. This puts the cursor at the end. If setText throws
                    // anything, the catch leaves the field as typed.
                    amountInput.setSelection(finalValue.length());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        checkNumberInput = findViewById(R.id.check_number);
        timesInput = findViewById(R.id.show_times_number);

        foreverRow = findViewById(R.id.forever_row);
        bottomRow = findViewById(R.id.bottom_row);
        bottomView = findViewById(R.id.bottom_view);

        timeText = findViewById(R.id.time);
        dateText = findViewById(R.id.date);
        repeatDayText = findViewById(R.id.repeat_day);
        showTimesLabel = findViewById(R.id.show);
        timesText = findViewById(R.id.times);
        selectIconText = findViewById(R.id.select_icon_text);
        selectColourText = findViewById(R.id.select_colour_text);
        paidRadio = findViewById(R.id.paid_radio);
        receiveRadio = findViewById(R.id.receive_radio);
        // In English every hint and label is replaced by a literal string. Otherwise the texts
        // from the layout stay as they are.
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            titleInput.setHint("The title of the check");
            contentInput.setHint("Pay to ...");
            content2Input.setHint("Bank ...");
            amountInput.setHint("Amount ...");
            checkNumberInput.setHint("Check number ...");

            titleInput.setTypeface(englishFont);
            contentInput.setTypeface(englishFont);
            content2Input.setTypeface(englishFont);
            amountInput.setTypeface(englishFont);
            checkNumberInput.setTypeface(englishFont);
            timesInput.setTypeface(englishFont);

            timeText.setText("When to be reminded");
            TextView timeDescription = findViewById(R.id.timeDescription);
            timeDescription.setText("The current clock will be recorded if not set");
            dateText.setText("What a date to remember");
            TextView dateDescription = findViewById(R.id.dateDescription);
            dateDescription.setText("If you do not enter the date, the date will be recorded today");
            repeatDayText.setText("do not repeat");
            ((TextView) findViewById(R.id.forever)).setText("Forever");
            showTimesLabel.setText("The number of repetitions");
            paidRadio.setText("Payment");
            receiveRadio.setText("Received");

            timeText.setTypeface(englishFont);
            timeDescription.setTypeface(englishFont);
            dateText.setTypeface(englishFont);
            dateDescription.setTypeface(englishFont);
            repeatDayText.setTypeface(englishFont);
            showTimesLabel.setTypeface(englishFont);
            timesText.setTypeface(englishFont);
            selectIconText.setTypeface(englishFont);
            selectColourText.setTypeface(englishFont);
        } else {
            titleInput.setTypeface(persianFont);
            contentInput.setTypeface(persianFont);
            content2Input.setTypeface(persianFont);
            amountInput.setTypeface(persianFont);
            checkNumberInput.setTypeface(persianFont);
            timesInput.setTypeface(persianFont);

            timeText.setTypeface(persianFont);
            dateText.setTypeface(persianFont);
            repeatDayText.setTypeface(persianFont);
            showTimesLabel.setTypeface(persianFont);
            timesText.setTypeface(persianFont);
            selectIconText.setTypeface(persianFont);
            selectColourText.setTypeface(persianFont);
        }
        foreverSwitch = findViewById(R.id.switch_toggle);
        colourIcon = findViewById(R.id.colour_icon);
        selectedIcon = findViewById(R.id.selected_icon);
        errorTimeIcon = findViewById(R.id.error_time);
        errorDateIcon = findViewById(R.id.error_date);
        errorShowIcon = findViewById(R.id.error_show);
        // The two radio buttons get persianFont in both languages, after the branch above has run.
        paidRadio.setTypeface(persianFont);
        receiveRadio.setTypeface(persianFont);
        saveButton = findViewById(R.id.save_floating);
        /**
         * DateTime
         */
        calendarHelper = CalendarManager.getInstance(getApplicationContext());
        /*
        appBarLayout
         */
        appBarLayout = findViewById(R.id.appbar_layout);

        backButton = findViewById(R.id.back);

    }

    /**
     * Shared by the amount watcher's callbacks to tell its own setText apart from the user's
     * typing.
     */
    boolean isFormatting = false;


    /**
     * Both radios are tested one after the other, so if both were checked the receive result would
     * win. If neither is checked, isReceived and transactionTypeText keep their previous values.
     * English mode stores the _en strings.
     */
    private void updateTransactionType() {
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            if (paidRadio.isChecked()) {
                isReceived = false;
                transactionTypeText = getResources().getString(R.string.paid_en);
            }
            if (receiveRadio.isChecked()) {
                isReceived = true;
                transactionTypeText = getResources().getString(R.string.received_en);
            }
        } else {
            if (paidRadio.isChecked()) {
                isReceived = false;
                transactionTypeText = getResources().getString(R.string.paid);
            }
            if (receiveRadio.isChecked()) {
                isReceived = true;
                transactionTypeText = getResources().getString(R.string.received);
            }
        }
    }

    /**
     * Copies the record for notificationId into the fields and views. It expects getCheck to
     * return a record and runs after initViews, since it writes to the views. It also hides the
     * soft keyboard so an edit does not open with the keyboard up.
     */
    public void loadCheck() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        CheckRecord check = db.getCheck(notificationId);
        db.close();
        shownCount = check.getNumberShown();
        repeatType = check.getRepeatType();
        repeatInterval = check.getInterval();
        iconName = check.getIcon();
        colourHex = check.getColour();
        reminderCalendar = DateFormatter.toCalendar(check.getDateAndTime());
        // The label shows how often the reminder has already fired, formatted from the
        // times_shown_edit string.
        showTimesLabel.setText(getString(R.string.times_shown_edit, check.getNumberShown()));
        titleInput.setText(check.getTitle());
        contentInput.setText(check.getPayee());
        content2Input.setText(check.getBank());
        amountInput.setText(check.getAmount());
        checkNumberInput.setText(check.getCheckNumber());

        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            // Both language branches test the stored type against R.string.paid, and this one also
            // against R.string.paid_en. Any type not ending with a paid string, an empty one
            // included, selects the received radio.
            if (check.getTransactionType().endsWith(getResources().getString(R.string.paid))
                    || check.getTransactionType().endsWith(getResources().getString(R.string.paid_en))) {
                paidRadio.setChecked(true);
                receiveRadio.setChecked(false);
            } else {
                receiveRadio.setChecked(true);
                paidRadio.setChecked(false);
            }
        } else {
            if (check.getTransactionType().endsWith(getResources().getString(R.string.paid))) {
                paidRadio.setChecked(true);
                receiveRadio.setChecked(false);
            } else {
                receiveRadio.setChecked(true);
                paidRadio.setChecked(false);
            }
        }

        // The stored date is converted with PersianCalendar.toPersian and shown as year/month/day
        // without zero padding. Month 7 and day 5 of year 1398 display as "1398/7/5".
        CalendarDate2 cd2 = PersianCalendar.toPersian(new CalendarDate(reminderCalendar));

        dateText.setText(cd2.getYear() + "/" + cd2.getMonth() + "/" + cd2.getDayOfMonth());
        timeText.setText(DateFormatter.formatTime(reminderCalendar, this));
        timesInput.setText(String.valueOf(check.getNumberToShow()));


        selectColourText.setText(colourHex);
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not a
        // valid colour, for example one missing its leading "#".
        colourIcon.setColorFilter(Color.parseColor(colourHex));

        timesText.setVisibility(View.VISIBLE);
        // The icon image changes only when the stored name differs from default_icon. It is looked
        // up as a drawable by name, and getIdentifier returns 0 when no drawable has that name.
        if (!getString(R.string.default_icon).equals(iconName)) {
            selectedIcon.setImageResource(this.getResources().getIdentifier(check.getIcon(), "drawable", this.getPackageName()));
            selectIconText.setText(R.string.custom_icon);
        }

        // For any repeat, an interval above 1 uses the interval wording, for example every 3
        // weeks. Otherwise the repeat name is taken from the array at index repeatType, and the
        // forever and count rows become visible.
        if (check.getRepeatType() != 0) {
            if (check.getInterval() > 1) {
                repeatDayText.setText(RepeatTexts.getIntervalText(this, repeatType, repeatInterval));
            } else {
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    repeatDayText.setText(getResources().getStringArray(R.array.repeat_array_en)[check.getRepeatType()]);
                } else {
                    repeatDayText.setText(getResources().getStringArray(R.array.repeat_array)[check.getRepeatType()]);
                }
            }
            setRepeatRowsVisible(true);
        }
        // Weekday repeats replace the text set above with the list of selected days, taken from
        // the stored flags.
        if (check.getRepeatType() == 6) {
            repeatDays = check.getDaysOfWeek();
            repeatDayText.setText(RepeatTexts.getDaysText(this, repeatDays));
        }
        // forever is stored as text. parseBoolean is true only for "true" in any letter case, and
        // that hides the count row.
        if (Boolean.parseBoolean(check.getForever())) {
            foreverSwitch.setChecked(true);
            bottomRow.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the saved custom colours as the palette and preselects the current colourHex. The
     * chosen colour comes back through onColorSelection. This opens only from the colour_select
     * row, which onCreate hides.
     */
    public void showColourPicker() {
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        int[] colours = db.getColours();
        db.close();
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.select_colour_en)
                    .cancelButton(R.string.select_colour_cancel_btn_en)
                    .doneButton(R.string.select_colour_done_btn_en)
                    .customButton(R.string.select_colour_custom_btn_en)
                    .presetsButton(R.string.select_colour_preselect_btn_en)
                    .accentMode(false)
                    .customColors(colours, null);
            builder.preselect(Color.parseColor(colourHex)).show(this);
        } else {
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.select_colour)
                    .cancelButton(R.string.select_colour_cancel_btn)
                    .doneButton(R.string.select_colour_done_btn)
                    .customButton(R.string.select_colour_custom_btn)
                    .presetsButton(R.string.select_colour_preselect_btn)
                    .accentMode(false)
                    .customColors(colours, null);
            builder.preselect(Color.parseColor(colourHex)).show(this);
        }
    }

    /**
     * Wires every clickable row of the form. It runs after loadCheck, so for an edit the pickers
     * start from the loaded reminderCalendar.
     */
    public void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateEditActivity.this.validateAndSave();
            }
        });
        findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker starts at the hour and minute already in reminderCalendar and
                // follows the device's 12- or 24-hour setting. Only the hour and minute are
                // changed, so the date stays.
                TimePickerDialog timePicker = new TimePickerDialog(CreateEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
                        reminderCalendar.set(Calendar.HOUR_OF_DAY, hrs);
                        reminderCalendar.set(Calendar.MINUTE, mins);
                        timeText.setText(DateFormatter.formatTime(reminderCalendar, getApplicationContext()));
                    }
                }, reminderCalendar.get(Calendar.HOUR_OF_DAY), reminderCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(CreateEditActivity.this));
                timePicker.show();
            }
        });
        final String[] years = new String[]{"1396", "1397", "1398", "1399"};
        final String[] mounths = new String[]{"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
                "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
                "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
                "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc",
                "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
        final String[] day = new String[31];
        for (int i = 0; i <= 30; i++) {
            day[i] = String.valueOf(i + 1);
        }
        final ArrayAdapter<?> adapter_years = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, years);
        adapter_years.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<?> adapter_months = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mounths);
        adapter_months.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<?> adapter_day = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, day);
        adapter_day.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // English mode uses the platform Gregorian picker, opened at today. Otherwise the
                // Persian picker opens, and its result goes to this activity's onDateSet.
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    final int y = cal.get(Calendar.YEAR);
                    final int m = cal.get(Calendar.MONTH);
                    final int d = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(CreateEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker picker, int year, int month, int day) {
                            // The platform picker's month is zero-based. It is shifted to 1-based
                            // here so it can be compared with m + 1 and used in the date string.
                            month = month + 1;
                            // Rejects any month before the current one. If today is 2020-05-10 (y
                            // 2020, m 4), picking April 30 gives month 4 < 5 and a warning.
                            // Picking May 9 falls to the next test, where 10 > 9 also warns.
                            // Picking today itself passes.
                            if (y > year || y == year && m + 1 > month) {
                                new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Warning")
                                        .setContentText("The date entered is incorrect!")
                                        .setConfirmText("I understood")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialogBuilder) {
                                                alertDialogBuilder.cancel();
                                            }
                                        }).show();
                            } else if (y == year && m + 1 == month && d > day) {
                                new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Warning")
                                        .setContentText("The date entered is incorrect!")
                                        .setConfirmText("I understood")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialogBuilder) {
                                                alertDialogBuilder.cancel();
                                            }
                                        }).show();
                            } else {
                                // Builds an unpadded string such as "2020-6-5". SimpleDateFormat
                                // accepts single digits for yyyy-MM-dd, and sdf2 then shows it as
                                // "Friday 05 June 2020". If parsing fails, reminderCalendar has
                                // still been updated and only the label stays unchanged.
                                String strChosenDate = ((new StringBuilder().append(year).append("-")
                                        .append(month)).append("-").append(day)).toString();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Log.e("[P YEAR]", "" + year);
                                Log.e("[P MONTH]", "" + month);
                                Log.e("[P DAY]", "" + day);
                                // The month goes back to zero-based for Calendar. Only the date
                                // fields change, so a time chosen earlier is kept.
                                reminderCalendar.set(Calendar.YEAR, year);
                                reminderCalendar.set(Calendar.MONTH, month - 1);
                                reminderCalendar.set(Calendar.DAY_OF_MONTH, day);
                                int z = reminderCalendar.get(Calendar.YEAR);
                                int mon = reminderCalendar.get(Calendar.MONTH);
                                int dayofweek = reminderCalendar.get(Calendar.DAY_OF_MONTH);
                                SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
                                try {
                                    Date date = sdf.parse(strChosenDate);
                                    dateText.setText(sdf2.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("[YEAR]", "" + reminderCalendar.get(Calendar.YEAR));
                                Log.e("[MONTH]", "" + reminderCalendar.get(Calendar.MONTH));
                                Log.e("[DAY]", "" + reminderCalendar.get(Calendar.DAY_OF_MONTH));
                                Log.e("[COMPLITE]", "" + DateFormatter.toFullDateString(reminderCalendar));
                            }
                        }
                    }, y, m, d);
                    dialog.show();

                } else {
                    // The Persian picker opens at the date CalendarDate2 is built with. Its month
                    // argument is zero-based, which is why onDateSet adds 1 back.
                    CalendarDate2 pdate = new CalendarDate2();
                    com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog picker = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(CreateEditActivity.this,
                            pdate.getYear(), pdate.getMonth() - 1, pdate.getDayOfMonth());
                    picker.setThemeDark(false);

                    picker.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });
        findViewById(R.id.colour_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateEditActivity.this.showColourPicker();
            }
        });
        findViewById(R.id.repeat_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateEditActivity.this.showRepeatSelector();
            }
        });
        // Tapping the row flips the switch itself, then shows or hides the count row to match.
        findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateEditActivity.this.toggleForeverSwitch();
            }
        });
        // A tap on the switch has already flipped it, so this only brings the count row in line
        // with the new state.
        findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateEditActivity.this.toggleBottomRow();
            }
        });
    }

    @Override
    public void onRepeatChosen(int repeatType, int repeatInterval, String repeatText) {
        this.repeatType = repeatType;
        this.repeatInterval = repeatInterval;
        this.repeatDayText.setText(repeatText);
        this.setRepeatRowsVisible(true);
    }

    /**
     * The chosen option comes back through onRepeatSelected, or for weekday rules through
     * onDaysSelected.
     */
    public void showRepeatSelector() {
        RepeatSelectorDialog rep = new RepeatSelectorDialog();
        rep.show(getSupportFragmentManager(), "RepeatSelector");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context ctx = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(ctx);
    }

    /**
     * Sets the layout direction from Locale.ENGLISH on the resources' configuration, which forces
     * left-to-right. onCreate calls it after initViews, and onStart calls it again.
     */
    public void setLtrLayoutDirection() {
        Configuration configuration = getResources().getConfiguration();
        final Locale localeToSwitchTo = Locale.ENGLISH;
        configuration.setLayoutDirection(localeToSwitchTo);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public void onRepeatSelected(androidx.fragment.app.DialogFragment dialog, int repeatType, String daysText) {
        repeatInterval = 1;
        this.repeatType = repeatType;
        repeatDayText.setText(daysText);
        setRepeatRowsVisible(repeatType != 0);
    }

    /**
     * Refreshes the transaction type, builds the record from the form, saves it, stores weekday
     * flags only for type 6, schedules the alarm and finishes. The stored colour comes from the
     * defaultColor resource as "#" plus Integer.toHexString of the ARGB int, so an opaque
     * 0xFF2196F3 becomes "#ff2196f3".
     */
    public void saveCheck() {
        updateTransactionType();
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        CheckRecord check = new CheckRecord()
                .setId(notificationId)
                .setTitle(titleInput.getText().toString())
                .setPayee(contentInput.getText().toString())
                .setBank(content2Input.getText().toString())
                .setAmount(amountInput.getText().toString())
                .setCheckNumber(checkNumberInput.getText().toString())
                .setTransactionType(transactionTypeText)
                .setImageName(photoFileName)
                .setDateAndTime(DateFormatter.toDateString(reminderCalendar))
                .setRepeatType(repeatType)
                .setForever(Boolean.toString(foreverSwitch.isChecked()))
                .setNumberToShow(showTimes)
                .setNumberShown(shownCount)
                .setIcon(iconName)
                .setColour("#" + Integer.toHexString(getResources().getColor(R.color.defaultColor))).setInterval(repeatInterval);
        db.saveCheck(check);
        // Weekday flags are attached and saved after the main record is saved, and only for
        // weekday repeats.
        if (repeatType == 6) {
            check.setDaysOfWeek(repeatDays);
            db.saveDaysOfWeek(check);
        }
        db.close();
        Intent sendIntent = new Intent(this, AlarmReceiver.class);
        // Seconds are cleared so the alarm fires at the start of the chosen minute rather than at
        // whatever second the form was opened.
        reminderCalendar.set(Calendar.SECOND, 0);
        AlarmScheduler.setAlarm(this, sendIntent, check.getId(), reminderCalendar);
        finish();
    }

    @Override
    public void onDaysSelected(boolean[] selectedDays) {
        repeatDayText.setText(RepeatTexts.getDaysText(this, selectedDays));
        repeatDays = selectedDays;
        repeatType = 6;
        setRepeatRowsVisible(true);
    }

    /**
     * Hiding the repeat rows also unchecks forever, so a non-repeating check is never saved with
     * forever set to true.
     */
    public void setRepeatRowsVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
            foreverSwitch.setChecked(false);
        }
        foreverRow.setVisibility(visibility);
        bottomRow.setVisibility(visibility);
        bottomView.setVisibility(visibility);
    }

    /**
     * The count row is shown only while forever is off, because a forever reminder has no count
     * limit.
     */
    public void toggleBottomRow() {
        bottomRow.setVisibility(foreverSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    public void toggleForeverSwitch() {
        foreverSwitch.toggle();
        bottomRow.setVisibility(foreverSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * First fills defaults: when the labels still show the time_now or date_today placeholder, the
     * current time or date is copied in, and an empty count becomes "1". Then the checks run in
     * order: a date in the past shows a toast, an empty title shows a snackbar, and otherwise the
     * check saves if the count is above shownCount or forever is on.
     */
    public void validateAndSave() {
        errorShowIcon.setVisibility(View.GONE);
        errorTimeIcon.setVisibility(View.GONE);
        errorDateIcon.setVisibility(View.GONE);
        Calendar now = Calendar.getInstance();
        updateTransactionType();
        if (timeText.getText().equals(getString(R.string.time_now))) {
            reminderCalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            reminderCalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        }
        if (dateText.getText().equals(getString(R.string.date_today))) {
            reminderCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
            reminderCalendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
            reminderCalendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        }
        if (timesInput.getText().toString().isEmpty()) {
            timesInput.setText("1");
        }
        // Integer.parseInt throws NumberFormatException if the count field holds anything other
        // than an integer.
        showTimes = Integer.parseInt(timesInput.getText().toString());
        // For a non-repeating check the typed count is ignored and set one above the shown count,
        // so the count test below always passes. For example, with shownCount 2 the value becomes
        // 3.
        if (repeatType == 0) {
            showTimes = shownCount + 1;
        }
        // The reminder and now are compared through DateFormatter.toDateValue, and a lower value
        // for the reminder blocks the save before any other check runs.
        if (DateFormatter.toDateValue(reminderCalendar) < DateFormatter.toDateValue(now)) {
            Toast.makeText(getApplicationContext(), AppSettings.language == AppSettings.Language.ENGLISH ? "Be careful in recording time ..." : "\u062f\u0631 \u062b\u0628\u062a \u0632\u0645\u0627\u0646 \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f ...", Toast.LENGTH_SHORT).show();
        } else if (titleInput.getText().toString().trim().isEmpty()) {
            Snackbar.make(coordinatorLayout, "\u0639\u0646\u0648\u0627\u0646 \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", Snackbar.LENGTH_SHORT).show();
        } else if (showTimes > shownCount || foreverSwitch.isChecked()) {
            saveCheck();
        } else {
            Snackbar.make(coordinatorLayout, R.string.toast_higher_number, Snackbar.LENGTH_SHORT).show();
            errorShowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int colour) {
        // The mask drops the alpha byte, so 0xFF2196F3 is shown and stored as "#2196F3". The full
        // colour, alpha included, is added to the database with the current date string.
        colourHex = String.format("#%06X", 0xFFFFFF & colour);
        colourIcon.setColorFilter(colour);
        selectColourText.setText(colourHex);
        // Save new colour in db
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        ColourEntry dbEntry = new ColourEntry(colour, DateFormatter.toDateString(Calendar.getInstance()));
        db.addColour(dbEntry);
        db.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persianFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        englishFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        initViews();
        setLtrLayoutDirection();
        Typeface date = Typeface.createFromAsset(getAssets(), "casablanca.ttf");

        // One client with two-minute connect, write and read timeouts, shared by every
        // MenuFetchTask this activity starts.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        sessionStore = new CatalogDao(CreateEditActivity.this);
        today = calendarHelper.getToday();

        // The icon and colour rows are hidden, so their handlers can only fire if something makes
        // those rows visible again.
        findViewById(R.id.icon_select).setVisibility(View.GONE);
        findViewById(R.id.colour_select).setVisibility(View.GONE);
        // getActionBar is the framework action bar, which is checked separately from the support
        // one.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        reminderCalendar = Calendar.getInstance();
        iconName = getString(R.string.default_icon_value);
        colourHex = getString(R.string.default_colour_value);
        repeatType = 0;
        Intent intent = getIntent();
        // A missing extra gives 0, which is treated as a new record and given the id one above the
        // last stored check id.
        notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

        if (notificationId == 0) {
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            notificationId = db.getLastCheckId() + 1;
            db.close();
        } else {
            loadCheck();
        }
        this.setListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        onlineNavIcon = (ImageView) findViewById(R.id.navigate_online);
        onlineProgressBar = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);
        // When offline, OnlineActivity opens at once. When online, the icon becomes a spinner and
        // the stored user's token expiry decides which change record is checked. If that record
        // exists, MenuFetchTask refreshes menus and the early return leaves opening OnlineActivity
        // to the task. If it does not, the icon is restored and OnlineActivity opens directly.
        onlineNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (AppConfig.isOnline(CreateEditActivity.this)) {
                    onlineNavIcon.setVisibility(View.INVISIBLE);
                    onlineProgressBar.setVisibility(View.VISIBLE);
                    User usr = sessionStore.getUser();
                    if (usr != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentTime = new Date();
                        Date userTime = null;
                        try {
                            // A missing or malformed expiry leaves userTime null, which the next
                            // test treats like an expired token.
                            userTime = sdf.parse(usr.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // An expiry time earlier than now checks the general change record. A
                        // later expiry checks the user-specific record through getPendingChange, and
                        // equal times follow the general path.
                        if (userTime == null || currentTime.compareTo(userTime) > 0) {
                            if (sessionStore.getChange("menu") != null) {
                                String version = sessionStore.getMenuUpdatedAt();
                                // A non-empty stored menu timestamp selects the versioned menu URL
                                // with that value appended after the menu path. Otherwise the
                                // plain menu URL and path are used.
                                String urlAddress = (version != null && !version.equals("")) ? (AppConfig.versionedMenuUrl + AppConfig.menuPath + "/" + version) : (AppConfig.menuUrl + AppConfig.menuPath);
                                new MenuFetchTask().execute(urlAddress);
                                return;
                            } else {
                                onlineNavIcon.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                            }
                        } else if (currentTime.compareTo(userTime) < 0) {
                            if (sessionStore.getPendingChange("menu") != null) {
                                String version = sessionStore.getMenuUpdatedAt();
                                String urlAddress = (version != null && !version.equals("")) ? (AppConfig.versionedMenuUrl + AppConfig.menuPath + "/" + version) : (AppConfig.menuUrl + AppConfig.menuPath);
                                new MenuFetchTask().execute(urlAddress);
                                return;
                            } else {
                                onlineNavIcon.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                            }
                        } else if (currentTime.compareTo(userTime) == 0) {
                            if (sessionStore.getChange("menu") != null) {
                                String version = sessionStore.getMenuUpdatedAt();
                                String urlAddress = (version != null && !version.equals("")) ? (AppConfig.versionedMenuUrl + AppConfig.menuPath + "/" + version) : (AppConfig.menuUrl + AppConfig.menuPath);
                                new MenuFetchTask().execute(urlAddress);
                                return;
                            } else {
                                onlineNavIcon.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                            }
                        } else {
                            if (sessionStore.getChange("menu") != null) {
                                String version = sessionStore.getMenuUpdatedAt();
                                String urlAddress = (version != null && !version.equals("")) ? (AppConfig.versionedMenuUrl + AppConfig.menuPath + "/" + version) : (AppConfig.menuUrl + AppConfig.menuPath);
                                new MenuFetchTask().execute(urlAddress);
                                return;
                            } else {
                                onlineNavIcon.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                            }
                        }
                    } else {

                        // Without a stored user, only the general menu change record is checked.
                        if (sessionStore.getChange("menu") != null) {
                            String version = sessionStore.getMenuUpdatedAt();
                            String urlAddress = (version != null && !version.equals("")) ? (AppConfig.versionedMenuUrl + AppConfig.menuPath + "/" + version) : (AppConfig.menuUrl + AppConfig.menuPath);
                            new MenuFetchTask().execute(urlAddress);
                            return;
                        } else {
                            onlineNavIcon.setVisibility(View.VISIBLE);
                            onlineProgressBar.setVisibility(View.INVISIBLE);
                            intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                        }
                    }
                } else {
                    intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                }
                startActivity(intent);
            }
        });

        final ImageView logout = findViewById(R.id.profile);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LogoutTask runs with the profile URL, so what this button does is decided by
                // that task.
                new LogoutTask(CreateEditActivity.this).execute(AppConfig.profileUrl);

            }
        });
        // These settings only swap or hide icons in the header. They do not change the form.
        if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF) {
            logout.setImageResource(R.drawable.message_ico);
        }
        if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS) {
            logout.setVisibility(View.INVISIBLE);
        }
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
            onlineNavIcon.setImageResource(R.drawable.bank_ico);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create, menu);
        final MenuItem item = menu.findItem(R.id.action_save);
        item.setVisible(false);

        // Shows the save action only while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A collapsed app bar has an offset equal to minus its scroll range. With a range
                // of 300, an offset of -300 shows the save item and -150 hides it.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    item.setVisible(true);
                }
                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    item.setVisible(false);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save:
                validateAndSave();

                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        setLtrLayoutDirection();
    }

    /**
     * Fetches the menu JSON off the main thread and then, on the main thread, saves it and opens
     * OnlineActivity. As an inner class it uses the activity's httpClient, sessionStore and online
     * icon views. Every outcome of onPostExecute, failures included, restores the icon and starts
     * OnlineActivity.
     */
    public class MenuFetchTask extends AsyncTask<String, Void, String> {
        private Exception lastException;

        @Override
        protected String doInBackground(String... param) {
            try {
                User usr = sessionStore.getUser();
                if (usr != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date userTime = null;
                    try {
                        userTime = sdf.parse(usr.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // An expired, missing or unparseable token sends a plain GET. A token that has
                    // not expired sends a POST whose JSON body holds the access token. A missing
                    // user also sends a GET.
                    if (userTime == null || currentTime.compareTo(userTime) > 0) {
                        // try-with-resources closes the response after its body is read. Any
                        // exception in this method is stored in lastException and the method
                        // returns null.
                        try (Response resp = httpClient.newCall(new Request.Builder()
                                .url(param[0])
                                .build()).execute()) {
                            return resp.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) < 0) {
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(usr.getAccessToken())));
                        try (Response resp = httpClient.newCall(new Request.Builder()
                                .url(param[0])
                                .post(body)
                                .build()).execute()) {
                            return resp.body().string();
                        }
                    } else if (currentTime.compareTo(userTime) == 0) {
                        try (Response resp = httpClient.newCall(new Request.Builder()
                                .url(param[0])
                                .build()).execute()) {
                            return resp.body().string();
                        }
                    }
                } else {
                    try (Response resp = httpClient.newCall(new Request.Builder()
                            .url(param[0])
                            .build()).execute()) {
                        return resp.body().string();
                    }
                }


                return null;
            } catch (Exception e) {
                lastException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strResponse) {
            Intent intent = null;
            // A null or empty body skips parsing and goes straight to OnlineActivity without
            // touching stored menus.
            if (strResponse != null && !strResponse.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson(strResponse, Menus.class);
                    // Menus are saved only when the JSON parses and reports a true status. The
                    // menu change record is then marked with getInformation 1. A parse exception
                    // is caught and handled like a failed fetch.
                    if (menus != null && menus.getStatus()) {
                        sessionStore.saveMenus(menus);
                        User usr = sessionStore.getUser();
                        if (usr != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = new Date();
                            Date userTime = null;
                            try {
                                userTime = sdf.parse(usr.getExpireToken());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            // This repeats the split used by the click handler: a token that has
                            // not expired updates through updateChangeRecord with subscribers set
                            // to 1, and every other case updates through updateChange.
                            if (userTime == null || currentTime.compareTo(userTime) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                sessionStore.updateChange(change);
                            } else if (currentTime.compareTo(userTime) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                sessionStore.updateChangeRecord(change);
                            } else if (currentTime.compareTo(userTime) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                sessionStore.updateChange(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                sessionStore.updateChange(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            sessionStore.updateChange(change);
                        }
                        onlineNavIcon.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                        startActivity(intent);
                    } else {
                        onlineNavIcon.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    onlineNavIcon.setVisibility(View.VISIBLE);
                    onlineProgressBar.setVisibility(View.INVISIBLE);
                    intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                    startActivity(intent);
                }
            } else {
                onlineNavIcon.setVisibility(View.VISIBLE);
                onlineProgressBar.setVisibility(View.INVISIBLE);
                intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Persian date picker
     */

    CalendarDate2 today;

    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        int day = dayOfMonth;
        if (today.getYear() > year || today.getYear() == year && today.getMonth() > month) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("\u0647\u0634\u062f\u0627\u0631")
                    .setContentText("\u062a\u0627\u0631\u06cc\u062e \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!")
                    .setConfirmText("\u0641\u0647\u0645\u06cc\u062f\u0645")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog alertDialogBuilder) {
                            alertDialogBuilder.cancel();
                        }
                    }).show();
        } else if (today.getYear() == year && today.getMonth() == month && today.getDayOfMonth() > day) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("\u0647\u0634\u062f\u0627\u0631")
                    .setContentText("\u062a\u0627\u0631\u06cc\u062e \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!")
                    .setConfirmText("\u0641\u0647\u0645\u06cc\u062f\u0645")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog alertDialogBuilder) {
                            alertDialogBuilder.cancel();
                        }
                    }).show();
        } else {
            // The Persian date is converted with toCivil, and its 1-based month is reduced by one
            // for Calendar. Only the date fields of reminderCalendar change, so the chosen time
            // stays.
            CalendarDate2 cdate = new CalendarDate2(year, month, day);
            CalendarDate date = PersianCalendar.toCivil(cdate);
            Log.e("[P DAY]", "" + calendarHelper.formatText(calendarHelper.formatDate(date)));
            Log.e("[P YEAR]", "" + year);
            Log.e("[P MONTH]", "" + month);
            Log.e("[P DAY]", "" + day);

            int year3 = date.getYear();
            int month3 = date.getMonth() - 1;
            int day3 = date.getDayOfMonth();
            reminderCalendar.set(Calendar.YEAR, year3);
            reminderCalendar.set(Calendar.MONTH, month3);
            reminderCalendar.set(Calendar.DAY_OF_MONTH, day3);
            // The date is read back from reminderCalendar and converted to Persian again for the
            // label, so the label shows the date exactly as it was stored.
            int z = reminderCalendar.get(Calendar.YEAR);
            int mon = reminderCalendar.get(Calendar.MONTH);
            mon = mon + 1;
            int dayofweek = reminderCalendar.get(Calendar.DAY_OF_MONTH);
            CalendarDate2 h = PersianCalendar.toPersian(new CalendarDate(z, mon, dayofweek));
            dateText.setText(calendarHelper.formatText(calendarHelper.formatDate(h)));
            Log.e("[YEAR]", "" + date.getYear());
            Log.e("[MONTH]", "" + date.getMonth());
            Log.e("[DAY]", "" + date.getDayOfMonth());
            Log.e("[COMPLITE]", "" + DateFormatter.toFullDateString(reminderCalendar));
        }
    }

    private int cameraRequest = 0, galleryRequest = 1;
}
