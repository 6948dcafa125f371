/*
 * Shows one stored content item and lets the user rate it, comment on it and fill in a form built
 * from server-defined fields. onCreate reads the item's rows from CatalogDao and sorts them by
 * their getLastName code into body HTML, poster slider entries, an audio list and file
 * attachments. It then pages stored comments into a RecyclerView and builds the form, either from
 * stored definitions or from definitions fetched by LoadContentsTask. addField turns each
 * definition into views and records the field in the answers, requiredFlags, fieldTitles and
 * fieldValues maps, which SubmitContentTask later reads to check required fields and post the
 * answers as JSON. All network tasks share httpClient, and the isSubmitting flag ties
 * SubmitContentTask to the timer that animates the pressed submit button.
 */
package ir.dormeVio.testcalendar;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import app.core.AesCipher;
import app.core.AppSettings;

import app.listing.AudioPlayer;
import app.listing.ContactAdapter;
import app.listing.ContactDetails;
import app.listing.ContactItem;

import app.comments.ui.CommentsAdapter;

import app.sync2.CatalogDao;

import posters.RemoteVideo;
import posters.UrlPoster;

import catalog.slider.views.PosterSlider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import ir.sellaren.calendar.sadraholding.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import locale.LocaleWrapper;

import models.CustomerContentOptions;
import models.CustomerContentSubmitResult;
import models.CustomerContents;
import models.CustomerContentsLists;
import models.RequestFrameRank;
import models.RequestResult;
import models.User;

import paging.EndPositionProvider;
import paging.LoadMoreCallback;
import paging.LoadMoreListener;
import paging.Paginator;
import paging.StartPositionProvider;

import models.Comment;
import requests.CustomerContentSubmit;
import models.FrameRank;

import utils.DateFormatter;

public class MyContentActivity extends AppCompatActivity {

    WebView contentWebView;
    TextView rankCountView;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    CatalogDao dbHelper;
    CatalogDao attachmentDb;
    CatalogDao pagingDb;
    int pageNumber = 1;
    private SeekBar zoomBar;
    Typeface typeface;
    /**
     * Holds the page most recently read by loadSurveyComments; each load-more replaces this list
     * and hands it to adapter.addComments, which appends it to what is shown.
     */
    List<ContactDetails> feedItems = new ArrayList<>();
    CommentsAdapter adapter;
    /**
     * Counts finished load-more calls; the paginator is told loadCount >= 5 after each one, so the
     * fifth and later loads pass true.
     */
    int loadCount = 0;
    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it to true.
     */
    public static boolean contentLoaded;
    public static List<ContactItem> cachedItems = new ArrayList<>();
    /**
     * Static comment offset passed to loadSurveyComments; onCreate resets it to 0 and each
     * load-more adds 5, giving offsets 0, 5, 10 and so on.
     */
    public static int pageOffset = 0;
    /**
     * Shared by all four AsyncTasks and built in onCreate with one-minute connect, read and write
     * timeouts, so no task may be started before onCreate has run.
     */
    OkHttpClient httpClient;
    RatingBar ratingBar;
    Handler handler;
    SeekBar musicSeekBar;
    ProgressDialog progressDialog;
    /**
     * These four values are copied from the comment dialog just before SendCommentTask starts and
     * are read by that task on its background thread.
     */
    String userName;
    String userFamily;
    String userEmail;
    String userComment;
    CardView formCard;
    LinearLayout fieldsLayout;
    /**
     * Taken from the avatar of the last row with code "1"; it is appended to the form-definition
     * URLs and parsed with Integer.parseInt when answers are submitted, so it stays null when the
     * item has no body row.
     */
    String contentPath = null;
    /**
     * Set to true by a submit button before its task starts and set back to false at the end of
     * SubmitContentTask.onPostExecute; the button's Timer polls it every 500 ms to decide when to
     * restore the button.
     */
    boolean isSubmitting = false;
    /**
     * Becomes true once a type 10 row has been added; the multi-selection listener checks it
     * before writing the running price total.
     */
    boolean hasTitleField = false;
    /**
     * Title of the type 10 field, written in front of the price total, for example a prefix P and
     * a total of 1500 show "P 1500".
     */
    String titlePrefix = "";
    /**
     * Label that shows the price total; only the last type 10 field added is kept here.
     */
    TextView resultTextView = null;

    /**
     * Field id to the answer text shown to the user; each input type puts "" when it is created,
     * and SubmitContentTask sends its keys and values as two parallel arrays.
     */
    HashMap<Integer, String> answers = new HashMap<>();
    /**
     * Field id to the value of getOptional; SubmitContentTask treats 0 as required and refuses to
     * send while such a field's answer is "".
     */
    HashMap<Integer, Integer> requiredFlags = new HashMap<>();
    /**
     * Field id to title, used only to name the missing field in the required-field toast.
     */
    HashMap<Integer, String> fieldTitles = new HashMap<>();
    /**
     * Field id to machine value; multi-selection fields store their chosen option ids here, all
     * other fields keep the "" set by addField.
     */
    HashMap<Integer, String> fieldValues = new HashMap<>();

    /**
     * Builds the views for one field definition according to getType and appends them to parent.
     * Types 1 to 6 add a title TextView followed by an input, 7, 8 and 9 add a button only, 10
     * adds the total label, and any other type adds no view. Every type is first registered in
     * fieldTitles, requiredFlags and fieldValues, but only types 1 to 6 get an entry in answers.
     */
    private void addField(LinearLayout parent, final CustomerContents feed) {

        fieldTitles.put(feed.getId(), feed.getTitle());
        requiredFlags.put(feed.getId(), feed.getOptional());
        // Starting every field at "" makes fieldValuesFor return "" instead of null for fields
        // that never store an id list.
        fieldValues.put(feed.getId(), "");

        // One Calendar per field; the time picker writes the chosen time into it, so reopening the
        // picker starts from the last chosen time.
        final Calendar cal = Calendar.getInstance();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to the nearest pixel: at density 2.0 this is 20.5,
        // truncated to 20.
        final int pixels = (int) (10 * scale + 0.5f);
        // 22 dp side margin; at density 1.5 this gives 33.5, truncated to 33 pixels.
        final int leftRightMargin = (int) (22 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams ivLyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLyParam.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams tvLyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams btLyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Buttons get the 22 dp margin on every side, while inputs only get it on the left and
        // right.
        btLyParam.setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);

        switch (feed.getType()) {
            // Free-text field; the watcher copies the full text into answers after every edit, so
            // answers always holds what is on screen.
            case 1: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);
                final EditText et = new EditText(this);
                et.setLayoutParams(params);
                et.setGravity(Gravity.RIGHT);
                et.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                et.setHint(feed.getHint());
                et.setInputType(
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setHintTextColor(getResources().getColor(R.color.textLightGray));
                et.setBackgroundResource(R.drawable.rounded_background);
                et.setTextColor(getResources().getColor(R.color.circle_select_day));
                et.setPadding(pixels, pixels, pixels, pixels);
                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                et.setTypeface(typeface);
                // The empty entry is put before any typing so an untouched field is present in
                // answers and counts as missing in the required check.
                answers.put(feed.getId(), "");
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        answers.put(feed.getId(), s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
                parent.addView(td);
                parent.addView(et);
                break;
            }
            // Same as type 1 but sized as a text area: eight lines tall, never fewer than six,
            // with a vertical scrollbar.
            case 2: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);

                final EditText et = new EditText(this);
                et.setLayoutParams(params);
                et.setGravity(Gravity.RIGHT);
                et.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                et.setHint(feed.getHint());
                et.setInputType(
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                et.setLines(8);
                et.setMinLines(6);
                et.setVerticalScrollBarEnabled(true);
                et.setHintTextColor(getResources().getColor(R.color.textLightGray));
                et.setBackgroundResource(R.drawable.rounded_background);
                et.setTextColor(getResources().getColor(R.color.circle_select_day));
                et.setPadding(pixels, pixels, pixels, pixels);
                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                et.setTypeface(typeface);
                // Registered as "" for the same reason as type 1: an empty area must still appear
                // in the submitted arrays and in the required check.
                answers.put(feed.getId(), "");
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        answers.put(feed.getId(), s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });

                parent.addView(td);
                parent.addView(et);
                break;
            }
            // Numeric field; the number-password variation masks the digits as they are typed.
            case 3: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);

                final EditText et = new EditText(this);
                et.setLayoutParams(params);
                et.setGravity(Gravity.RIGHT);
                et.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                et.setHint(feed.getHint());
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                et.setHintTextColor(getResources().getColor(R.color.textLightGray));
                et.setBackgroundResource(R.drawable.rounded_background);
                et.setTextColor(getResources().getColor(R.color.circle_select_day));
                et.setPadding(pixels, pixels, pixels, pixels);
                et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                et.setTypeface(typeface);
                // The watcher below stores the raw digits, so the masked text is still sent in
                // full.
                answers.put(feed.getId(), "");
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        answers.put(feed.getId(), s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });

                parent.addView(td);
                parent.addView(et);
                break;
            }
            // Multiple-choice field whose options may carry prices; tVal, tPrice and tId are
            // parallel lists in option order, and the spinner's boolean array uses the same
            // indexes.
            case 4: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);

                final List<String> tVal = new ArrayList<>();
                final List<Integer> tPrice = new ArrayList<>();
                final List<Integer> tId = new ArrayList<>();

                CustomerContentOptions[] rows = feed.getOptions();

                for (CustomerContentOptions row : rows)
                {
                    // An empty price shows the bare option title; otherwise the price and a
                    // currency word follow, for example title A with price 5000 shows "A: 5000"
                    // plus that word.
                    if (row.getPrice().equals("")) {
                        tVal.add(row.getTitle());
                    } else {
                        tVal.add(row.getTitle() + ": " + row.getPrice() + " تومان");
                    }
                    // An empty price counts as 0; a non-numeric price makes Integer.valueOf throw
                    // NumberFormatException out of addField, and the same applies to a non-numeric
                    // option id below.
                    tPrice.add(row.getPrice().equals("") ? 0 : Integer.valueOf(row.getPrice()));
                    tId.add(Integer.valueOf(row.getId()));
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tVal);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // The spinner receives the display labels in tVal; its listener gets one boolean
                // per label.
                final MultiSelectionSpinner asp = new MultiSelectionSpinner(this);
                asp.setLayoutParams(params);
                asp.setGravity(Gravity.RIGHT);
                asp.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                asp.setBackgroundResource(R.drawable.rounded_background);
                asp.setPadding(pixels, pixels, pixels, pixels);
                answers.put(feed.getId(), "");
                // The listener rebuilds everything from the full selection array on each change,
                // so earlier results are overwritten rather than merged.
                asp.setItems(tVal, "", new MultiSelectionSpinner.OnSelectionListener() {
                    @Override
                    public void onItemsSelected(boolean[] selectedItems) {
                        StringBuilder tempSelection = new StringBuilder();
                        StringBuilder tempSelectionIds = new StringBuilder();
                        int totalAmount = 0;
                        // Example: with options 0 and 2 chosen, ids 11 and 13 and prices 1000 and
                        // 0, answers gets "label0, label2", fieldValues gets "11, 13" and the
                        // total is 1000.
                        for (int i = 0; i < selectedItems.length; i++) {
                            if (selectedItems[i]) {
                                // The first selected item starts each builder and later ones are
                                // joined with ", "; with nothing selected both strings stay "".
                                if (tempSelection.toString().equals("")) {
                                    tempSelection = new StringBuilder(tVal.get(i));
                                } else {
                                    tempSelection.append(", ").append(tVal.get(i));
                                }
                                if (tempSelectionIds.toString().equals("")) {
                                    tempSelectionIds = new StringBuilder(tId.get(i).toString());
                                } else {
                                    tempSelectionIds.append(", ").append(tId.get(i).toString());
                                }
                                totalAmount += tPrice.get(i);
                            }
                        }
                        fieldValues.put(feed.getId(), tempSelectionIds.toString());
                        // hasTitleField is read when the user picks, not when the field is built,
                        // so the total works whether the type 10 row comes before or after this
                        // one.
                        if (hasTitleField) {
                            if (resultTextView != null) resultTextView.setText(
                                    titlePrefix + " " + totalAmount
                            );
                        }
                        answers.put(feed.getId(), String.valueOf(tempSelection));
                    }
                });

                parent.addView(td);
                parent.addView(asp);
                break;
            }
            // Date field; the label shows the hint until a date is picked, and the whole rounded
            // row opens the picker.
            case 5: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);

                final LinearLayout wLy = new LinearLayout(this);
                wLy.setLayoutParams(params);
                wLy.setOrientation(LinearLayout.HORIZONTAL);
                wLy.setBackgroundResource(R.drawable.rounded_background);
                wLy.setPadding(pixels, pixels, pixels, pixels);
                wLy.setWeightSum(1);
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(ivLyParam);
                iv.setColorFilter(getResources().getColor(R.color.textLightGray));
                iv.setImageResource(R.drawable.ic_today_white_24dp);
                final TextView label = new TextView(this);
                label.setLayoutParams(tvLyParam);
                label.setText(feed.getHint());
                label.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                label.setGravity(Gravity.RIGHT);
                label.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 16
                );
                label.setTypeface(typeface);
                // Stays "" until a date is chosen, so an unpicked date fails the required check.
                answers.put(feed.getId(), "");
                wLy.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A fresh PersianCalendar is made on each click, so the picker
                                // always opens on today's Persian date rather than the last
                                // choice.
                                com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar pDate = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
                                DatePickerDialog pdpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, hence the +1, and no zero
                                        // padding is added: month index 2 and day 7 give
                                        // ".../3/7".
                                        label.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                        // The stored answer is read back from the label, so it is
                                        // exactly the text the user sees.
                                        answers.put(feed.getId(), label.getText().toString());
                                    }

                                },
                                        pDate.getPersianYear(), pDate.getPersianMonth(), pDate.getPersianDay());
                                pdpd.setThemeDark(false);
                                // Shown through the framework fragment manager that the Persian
                                // picker's show method takes.
                                pdpd.show(getFragmentManager(), "DatePickerDialog");
                            }
                        }
                );
                wLy.addView(iv);
                wLy.addView(label);
                parent.addView(td);
                parent.addView(wLy);
                break;
            }
            // Time field; like the date field, the rounded row opens the picker and the label
            // keeps the hint until a time is set.
            case 6: {
                final TextView td = new TextView(this);
                td.setLayoutParams(params);
                td.setText(feed.getTitle());
                td.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                td.setGravity(Gravity.RIGHT);
                td.setPadding(pixels, pixels, pixels, pixels);
                td.setTypeface(typeface);

                final LinearLayout wLy = new LinearLayout(this);
                wLy.setLayoutParams(params);
                wLy.setOrientation(LinearLayout.HORIZONTAL);
                wLy.setBackgroundResource(R.drawable.rounded_background);
                wLy.setPadding(pixels, pixels, pixels, pixels);
                wLy.setWeightSum(1);
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(ivLyParam);
                iv.setColorFilter(getResources().getColor(R.color.textLightGray));
                iv.setImageResource(R.drawable.ic_access_time_white_24dp);
                final TextView label = new TextView(this);
                label.setLayoutParams(tvLyParam);
                label.setText(feed.getHint());
                label.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                label.setGravity(Gravity.RIGHT);
                label.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 16
                );
                label.setTypeface(typeface);
                answers.put(feed.getId(), "");
                wLy.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TimePickerDialog dialog = new TimePickerDialog(MyContentActivity.this,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                // The chosen time is written into the shared cal so
                                                // that the next opening of this picker starts at it.
                                                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                cal.set(Calendar.MINUTE, minute);
                                                // The label and the stored answer both use
                                                // DateFormatter's text for cal, so they always
                                                // match.
                                                label.setText(DateFormatter.formatTime(cal, getApplicationContext()));
                                                answers.put(feed.getId(), label.getText().toString());
                                            }
                                        },
                                        cal.get(Calendar.HOUR_OF_DAY),
                                        cal.get(Calendar.MINUTE),
                                        DateFormat.is24HourFormat(MyContentActivity.this)
                                );
                                dialog.show();
                            }
                        }
                );
                wLy.addView(iv);
                wLy.addView(label);
                parent.addView(td);
                parent.addView(wLy);
                break;
            }

            // Link button; it sends nothing and only opens getLink in a viewer.
            case 8: {
                final Button c = new Button(this);
                c.setLayoutParams(btLyParam);
                c.setText(feed.getTitle());
                c.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                c.setGravity(Gravity.CENTER);
                c.setTypeface(typeface);
                c.setTextColor(getResources().getColor(R.color.white));
                c.setBackgroundResource(R.drawable.rounded_background_button);
                c.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = feed.getLink();
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            }
                        }
                );
                parent.addView(c);
                break;
            }

            // Submit button; it sends the answers through SubmitContentTask and shows a waiting
            // text with moving dots until the task ends.
            case 7: {
                final Button n = new Button(this);
                n.setLayoutParams(btLyParam);
                n.setText(feed.getTitle());
                n.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                n.setGravity(Gravity.CENTER);
                n.setTypeface(typeface);
                n.setTextColor(getResources().getColor(R.color.white));
                n.setBackgroundResource(R.drawable.rounded_background_button);
                n.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When offline nothing is sent and a toast asks the user to check
                                // the connection.
                                if (AppConfig.isNetworkAvailable(MyContentActivity.this)) {
                                    // The flag is raised and the button disabled before the task
                                    // starts, so a second tap cannot start another submit and the
                                    // first timer tick already sees true.
                                    isSubmitting = true;
                                    n.setEnabled(false);
                                    // Only one parameter is passed, so SubmitContentTask keeps its
                                    // baseUrl empty and opens no page after success.
                                    String url = AppConfig.customerContentSubmitUrl + AppConfig.companyId;
                                    new SubmitContentTask().execute(url);
                                    // animates the dots on the button until the submission finishes
                                    final String[] length = {"."};
                                    // The TimerTask runs on the Timer's own thread, so every view
                                    // change goes through n.post or runOnUiThread.
                                    final Timer timer = new Timer();
                                    timer.scheduleAtFixedRate(new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (isSubmitting) {
                                                // The dot string cycles ".", "..", "...", then back
                                                // to "." every 500 ms.
                                                if (length[0].length() > 2) {
                                                    length[0] = ".";
                                                } else {
                                                    length[0] += ".";
                                                }
                                                n.post(() -> n.setText(
                                                        "لطفا منتظر بمانید " + length[0]
                                                ));
                                            } else {
                                                // Once onPostExecute clears isSubmitting, the next
                                                // tick cancels the timer and restores the title and
                                                // the enabled state, so the button comes back up to
                                                // 500 ms after the task ends.
                                                timer.cancel();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        n.setText(feed.getTitle());
                                                        n.setEnabled(true);
                                                    }
                                                });
                                            }
                                        }
                                    }, /*delay*/0, /*period*/500);
                                } else {
                                    Toast.makeText(MyContentActivity.this, "لطفا اتصال خود به اینترنت را بررسی کنید!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                );
                parent.addView(n);
                break;
            }
            // Submit-and-open button; it works like type 7 but also passes the field's link so a
            // page can be opened for the new submission.
            case 9: {
                final Button n = new Button(this);
                n.setLayoutParams(btLyParam);
                n.setText(feed.getTitle());
                n.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                n.setGravity(Gravity.CENTER);
                n.setTypeface(typeface);
                n.setTextColor(getResources().getColor(R.color.white));
                n.setBackgroundResource(R.drawable.rounded_background_button);
                n.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppConfig.isNetworkAvailable(MyContentActivity.this)) {
                                    isSubmitting = true;
                                    n.setEnabled(false);
                                    String url = feed.getLink();
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                        url = "http://" + url;
                                    }
                                    String serverUrl = AppConfig.customerContentSubmitUrl + AppConfig.companyId;
                                    // The second parameter becomes SubmitContentTask.baseUrl; on
                                    // success the task opens baseUrl + "/" + the returned submit
                                    // id.
                                    new SubmitContentTask().execute(serverUrl, url);
                                    // animates the dots on the button until the submission finishes
                                    final String[] length = {"."};
                                    final Timer timer = new Timer();
                                    timer.scheduleAtFixedRate(new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (isSubmitting) {
                                                if (length[0].length() > 2) {
                                                    length[0] = ".";
                                                } else {
                                                    length[0] += ".";
                                                }
                                                n.post(() -> n.setText(
                                                        "لطفا منتظر بمانید " + length[0]
                                                ));
                                            } else {
                                                timer.cancel();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        n.setText(feed.getTitle());
                                                        n.setEnabled(true);
                                                    }
                                                });
                                            }
                                        }
                                    }, /*delay*/0, /*period*/500);
                                } else {
                                    Toast.makeText(MyContentActivity.this, "لطفا اتصال خود به اینترنت را بررسی کنید!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                );
                parent.addView(n);
                break;
            }
            // Total label; it shows only its title until a multi-selection change writes the
            // prefix and the price sum into it.
            case 10: {
                final TextView c = new TextView(this);
                c.setLayoutParams(btLyParam);
                c.setText(feed.getTitle());
                c.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                c.setGravity(Gravity.CENTER);
                c.setTypeface(typeface);
                c.setTextColor(getResources().getColor(R.color.abassss));
                c.setText(feed.getTitle());
                parent.addView(c);
                // Keeping the view and its title lets the multi-selection listener rewrite this
                // label later.
                resultTextView = c;
                titlePrefix = feed.getTitle();
                break;
            }
        }
    }

    /**
     * Posts the collected form answers. params[0] is the submit endpoint and an optional params[1]
     * is a base link opened with the returned submit id. Required fields are checked first, then
     * the user's access token is attached only while it has not expired.
     */
    public class SubmitContentTask extends AsyncTask<String, Void, String> {
        private Exception error;
        /**
         * Stays "" unless a second parameter is given, which decides whether onPostExecute opens a
         * page.
         */
        private String baseUrl = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on the background thread; the first required field (value 0) whose answer
                // is "" stops the task, and since error stays null onPostExecute shows no failure
                // toast but still clears isSubmitting.
                for (final Map.Entry<Integer, Integer> entry : requiredFlags.entrySet())
                {
                    if (
                            entry.getValue() == 0 &&
                                    answers.get(entry.getKey()).equals("")
                    ) {
                        // A Toast must be shown from the UI thread, hence the hop from
                        // doInBackground.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        MyContentActivity.this, "لطفا فیلد " + fieldTitles.get(entry.getKey()) + " را پر نمایید!",
                                        Toast.LENGTH_LONG
                                ).show();
                            }
                        });
                        return null;
                    }
                }
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                if (params.length > 1) baseUrl = params[1];
                // With no stored user the submission is sent with a null key.
                User userRow = dbHelper.getUser();
                String userKey = null;
                if (userRow != null) {
                    // The expiry value must match this pattern, for example four-digit year, month
                    // and day followed by hours, minutes and seconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date registrationEnd = null;
                    try {
                        registrationEnd = sdf.parse(userRow.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // the user key is only sent while the registration has not ended
                    if (currentDate.compareTo(registrationEnd) <= 0) {
                        // The key is sent only when now is strictly before the expiry; at the
                        // exact expiry second it is left null.
                        if (currentDate.compareTo(registrationEnd) < 0) {
                            userKey = userRow.getAccessToken();
                        }
                    }
                }
                // answers.keySet and answers.values are read from the same HashMap, so index i of
                // the id array pairs with index i of the text array, and fieldValuesFor takes the
                // ids in that same order. A contentPath that is not a number makes parseInt throw,
                // which the outer catch records as error.
                RequestBody requestBody = RequestBody.create(
                        JSON,
                        gson.toJson(
                                new CustomerContentSubmit(
                                        Integer.parseInt(AppConfig.companyId),
                                        Integer.parseInt(contentPath),
                                        userKey,
                                        answers.keySet().toArray(
                                                new Integer[0]
                                        ),
                                        answers.values().toArray(
                                                new String[0]
                                        ),
                                        fieldValuesFor(
                                                answers.keySet().toArray(new Integer[0])
                                        )
                                )
                        )
                );
                // POST to the submit endpoint given as the first parameter.
                Request request = new Request.Builder().url(params[0]).post(requestBody).build();
                Response response = httpClient.newCall(request).execute();
                String responseString;
                // If reading the body fails, the response is closed before the failure is
                // rethrown, and a failure while closing is attached as suppressed rather than
                // hiding the first one.
                try {
                    responseString = response.body().string();
                } catch (Throwable t) {
                    if (response != null) {
                        try {
                            response.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                // On the normal path the response is closed after the body has been read into a
                // String.
                response.close();
                return responseString;
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        /**
         * A status of true optionally opens the follow-up page and then toasts the server's
         * message; a parse failure or a transport error shows the failure toast, and a status of
         * false shows nothing. isSubmitting is cleared on every path so the button timer can
         * restore the button.
         */
        @Override
        protected void onPostExecute(final String responseJson) {
            if (responseJson != null && !responseJson.equals("")) {
                //parse response json in class with json format
                Gson gson = new Gson();
                try {
                    CustomerContentSubmitResult result = gson.fromJson(responseJson, CustomerContentSubmitResult.class);
                    if (result.getStatus()) {
                        // Only type 9 buttons pass a base link, so type 7 submissions never open a
                        // page.
                        if (!baseUrl.equals("")) {
                            Intent browserIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            baseUrl + "/" + result.getSubmitId()
                                    )
                            );
                            startActivity(browserIntent);
                        }
                        Toast.makeText(MyContentActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyContentActivity.this, "متاسفانه به ثبت نرسید", Toast.LENGTH_SHORT).show();
                }
            } else if (error != null) {
                Toast.makeText(MyContentActivity.this, "متاسفانه به ثبت نرسید", Toast.LENGTH_SHORT).show();
            }
            isSubmitting = false;
        }
    }

    /**
     * Fetches field definitions with a GET to params[0] and, on a status of true, stores them
     * through dbHelper and builds each field into fieldsLayout. Failures are not reported to the
     * user: the form simply stays hidden or partly built.
     */
    public class LoadContentsTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            try {
                Request request = new Request.Builder().url(params[0]).build();
                Response response = httpClient.newCall(request).execute();
                String responseString;
                try {
                    responseString = response.body().string();
                } catch (Throwable t) {
                    if (response != null) {
                        try {
                            response.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                response.close();
                return responseString;
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String responseJson) {
            if (responseJson != null && !responseJson.equals("")) {
                //parse response json in class with json format
                Gson gson = new Gson();
                // Any exception from parsing, saving or addField, such as a non-numeric option
                // price, is caught and dropped here.
                try {
                    CustomerContentsLists result = gson.fromJson(responseJson, CustomerContentsLists.class);
                    if (result != null && result.getStatus()) {
                        // The fetched list is stored before the views are built, so the next
                        // launch can build the form from local data.
                        dbHelper.saveCustomerContents(result);
                        for (CustomerContents row: result.getCustomerContents()) {
                            dbHelper.saveCustomerContentOptions(row.getOptions());
                            addField(fieldsLayout, row);
                            // Marks that a total label exists so multi-selection changes start
                            // writing totals into it.
                            if (row.getType() == 10) {
                                hasTitleField = true;
                            }
                        }
                        // The form card is only made visible when the server returned at least one
                        // field.
                        if (result.getCustomerContents().length > 0) {
                            formCard.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The base context is wrapped by LocaleWrapper before the activity uses it, so resources and
     * layouts resolve through that wrapped locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * Star count from the last tap on the rating bar, read later by SendRankTask on its background
     * thread.
     */
    int selectedRank;
    /**
     * Screen size in pixels captured in onCreate and used to size the audio and comment dialogs.
     */
    int screenWidth, screenHeight;
    /**
     * Sets up the whole screen in order: styling, the item rows and rating, content sections,
     * attachments, comment paging, share and back buttons, and finally the form. The form block
     * can return early, so nothing may be added after it that must always run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        setContentView(R.layout.activity_my_content);
        // Only the two calendar types checked here restyle the header and scroll area; any other
        // type keeps the layout as inflated.
        if (AppSettings.calendarType == AppSettings.CalendarType.REFAH_BANK_CALENDAR) {
            findViewById(R.id.view).setBackgroundColor(Color.parseColor("#01619b"));
            ((ScrollView) findViewById(R.id.scrollView)).setBackgroundResource(R.drawable.menu_border_bottom_custom);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundResource(R.drawable.scroll_border);
            // 6 dp converted to pixels for the border padding; at density 2.0 this is 12.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            relativeLayout.setPadding(px, px, px, px);
            // The margins are set on the view's existing layout params object in place.
            ViewGroup.MarginLayoutParams cellLayoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
            // Set the width of the margins in pixels
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            cellLayoutParams.setMargins(px, px, px, px);
        } else if (AppSettings.calendarType == AppSettings.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            findViewById(R.id.view).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            ((ScrollView) findViewById(R.id.scrollView)).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }
        // The font must be loaded before addField runs, because every field title and input is
        // given this typeface.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        Intent intent = getIntent();
        intent.getStringExtra("mContent");
        commentStatus = intent.getStringExtra("commentStatus");
        List<ContactItem> tempItems = new ArrayList<>();
        // The per-instance lists are cleared because they are filled below by appending.
        contentLoaded = true;
        bodyItems.clear();
        posterItems.clear();
        extraItems.clear();
        listItems.clear();
        tempItems.clear();
        String mContent = getIntent().getStringExtra("mContent");
        dbHelper = new CatalogDao(this);
        //creating object from class of contacts items
        List<ContactItem> items = dbHelper.loadContents(mContent);
        //getting code of post in the item database
        contentCode = items.get(0).getThumbnail();
        posterSlider = (PosterSlider) findViewById(R.id.slider);
        rankCountView = (TextView) findViewById(R.id.rankCount);
        rankCountView.setText(items.get(0).getExtra());
        contentId = items.get(0).getThumbnail();
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        float rating = ratingBar.getRating();
        // Animates the stars over three seconds from their current value to the stored rating;
        // getStatus must parse as a float.
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", rating, Float.parseFloat(items.get(0).getStatus()));
        animation.setDuration(3000);
        animation.start();
        //creating objectof httpclient for rank, comment and ... and setting for connection
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        //ranked click
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            // Taps are turned into a star count and sent at once; returning true consumes every
            // touch so the bar's own drag handling never changes the rating.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float touchPositionX = event.getX();
                    float width = ratingBar.getWidth();
                    // Stars are the truncated fraction times five plus one: on a 500 px wide bar a
                    // tap at x = 230 gives 2.3, so 3 stars, and a tap at x = 0 gives 1.
                    float starsf = (touchPositionX / width) * 5.0f;
                    int stars = (int) starsf + 1;
                    selectedRank = stars;
                    ratingBar.setRating(stars);
                    v.setPressed(false);
                    // The rank endpoint is addressed by the item's content code taken from the
                    // first row's thumbnail.
                    String url = AppConfig.rankUrl + contentCode;
                    new SendRankTask().execute(url);
                }
                return true;
            }
        });
        //raed details from database to arraylist
        for (int j = 0; j < items.size(); j++) {
            // Row codes: "1" is the HTML body and sets contentPath, "2" and "4" go to the poster
            // slider, "3" to the audio list; other codes are not shown in these sections.
            switch (items.get(j).getLastName()) {
                case "1":
                    bodyItems.add(items.get(j));
                    contentPath = items.get(j).getAvatar();
                    break;
                case "2":
                case "4":
                    posterItems.add(items.get(j));
                    break;
                case "3":
                    listItems.add(items.get(j));
                    break;
            }
        }
        TextView title = (TextView) findViewById(R.id.titlem);
        title.setTextColor(getResources().getColor(R.color.defaultColor));
        title.setText(items.get(0).getEmail());
        TextView titlev = (TextView) findViewById(R.id.titlev);
        titlev.setTextColor(getResources().getColor(R.color.defaultColor));
        titlev.setTypeface(typeface);
        // A key of "0" hides both the rating row and the comment card.
        if (items.get(0).getKey().equals("0")) {
            LinearLayout rankLinear = (LinearLayout) findViewById(R.id.rankContent);
            CardView comment = (CardView) findViewById(R.id.comment);
            rankLinear.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
        }
        if (posterItems.size() > 0) {
            posterSlider.setVisibility(View.VISIBLE);
            List recipes = new ArrayList<>();
            for (int i = 0; i < posterItems.size(); i++) {
                // Code "4" rows become image posters and code "2" rows become remote videos, both
                // addressed by fileBaseUrl plus the row's date value.
                if (!posterItems.get(i).getLastName().equals("4")) {
                    Uri uri = Uri.parse(AppConfig.fileBaseUrl + posterItems.get(i).getDate());
                    recipes.add(new RemoteVideo(uri));
                } else {
                    recipes.add(new UrlPoster(AppConfig.fileBaseUrl + posterItems.get(i).getDate()));
                }
            }
            posterSlider.setPosters(recipes);
        }
        if (listItems.size() > 0) {
            ListView listView = (ListView) findViewById(R.id.listView2);
            progressDialog = new ProgressDialog(MyContentActivity.this);
            ContactAdapter adapter = new ContactAdapter(MyContentActivity.this, listItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a list row plays its file from fileBaseUrl plus the row's date value
                    // in the audio dialog.
                    showAudioDialog(AppConfig.fileBaseUrl + listItems.get(position).getDate());
                }
            });
        }

        // The WebView and zoom bar are only set up when a body row exists; zoomListener is
        // attached only here because it reads bodyItems.get(0).
        if (bodyItems.size() > 0) {

            contentWebView = (WebView) findViewById(R.id.webView111);
            zoomBar = (SeekBar) findViewById(R.id.zoombar);

            // Progress 0 maps to scale 1.0 in zoomListener, matching the initial-scale of the page
            // loaded below.
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);
            // The stored body is an HTML fragment wrapped below in a full page with a viewport,
            // the asset font, padding from AppConfig and table styles.
            String data = bodyItems.get(0).getFirstName();
            // Colour 0 is fully transparent, so the activity background shows through the page.
            contentWebView.setBackgroundColor(0);
            String headerCode = "<head>"
                    + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes, width=device-width\" />"
                    + "<style>@font-face {font-family: 'arial';src: url('file:///android_asset/BYekan.ttf');}body {font-family: 'verdana';}</style>"
                    + "<style>  body{padding-right:" + AppConfig.getContentPadding() + ";padding-left: " + AppConfig.getContentPadding() + ";}</style>"
                    + "  <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style>"
                    + " <style>a:hover, a:visited, a:link, a:active {text-decoration: none;}</style>" + "</head>";
            String webViewString = "<html>" + headerCode + "<body style=\"font-family: arial\">" + data
                    + "</body></html>";
            // The page is loaded from a string with an empty base URL; the font is referenced by
            // an absolute asset path.
            contentWebView.loadDataWithBaseURL("", webViewString, "text/html", "utf-8", "");
            contentWebView.getSettings().setLoadWithOverviewMode(true);
            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.getSettings().setDomStorageEnabled(true);
            contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
            contentWebView.getSettings().setBuiltInZoomControls(true);
            contentWebView.getSettings().setDisplayZoomControls(true);

        }
        items.clear();
        attachmentDb = new CatalogDao(this);
        mContent = getIntent().getStringExtra("mContent");
        // The same rows are read again through a separate CatalogDao for the attachments section.
        items = attachmentDb.loadContents(mContent);
        if (attachments.size() > 0) {
            attachments.clear();
        }
        LinearLayout addView = (LinearLayout) findViewById(R.id.attachlinearLayout);
        // Codes "4" and "5" both become attachments, so code "4" images appear in the poster
        // slider and here.
        for (int j = 0; j < items.size(); j++) {
            switch (items.get(j).getLastName()) {
                case "4":
                    attachments.add(items.get(j));
                    break;
                case "5":
                    attachments.add(items.get(j));
                    break;
            }
        }
        if (attachments.size() > 0) {
            for (int j = 0; j < attachments.size(); j++) {
                String aaa = attachments.get(j).getDate();
                // The extension runs from the last dot to the end, so every attachment path must
                // contain a dot; a path with none makes substring(-1) throw.
                int lastIndex = aaa.lastIndexOf(".");
                String extention = aaa.substring(lastIndex);
                // Only these document extensions get a row, and the match is case-sensitive, so
                // ".PDF" or ".jpg" files are not listed.
                if (extention.equals(".pdf") || extention.equals(".xlsx") || extention.equals(".xls") || extention.equals(".docx") || extention.equals(".doc") || extention.equals(".txt")) {
                    float scale = getResources().getDisplayMetrics().density;
                    // The icon is 42 dp wide; at density 3.0 that is 126.5, so 126 pixels.
                    int pixels = (int) (42 * scale + 0.5f);
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                            pixels, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout layout = new LinearLayout(MyContentActivity.this);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    params1.weight = 1;
                    params1.gravity = Gravity.CENTER_HORIZONTAL;
                    int px = (int) (5 * scale + 0.5f);
                    params1.topMargin = px;
                    params1.bottomMargin = px;
                    layout.setLayoutParams(params1);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.setBackgroundResource(R.drawable.rounded_background_files);
                    layout.setPadding(px, px, px, px);
                    addView.addView(layout);

                    ImageView iv = new ImageView(MyContentActivity.this);
                    if (extention.equals(".pdf")) {
                        iv.setImageResource(R.drawable.pdf);
                    } else {
                        iv.setImageResource(R.drawable.file);
                    }
                    iv.setLayoutParams(parms);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setAdjustViewBounds(true);
                    final TextView label = new TextView(MyContentActivity.this);
                    label.setGravity(Gravity.CENTER);
                    // The title is shown unless it is empty or the literal text "null"; otherwise
                    // the label stays blank beside the icon.
                    if (!attachments.get(j).getTitle().equals("") && !attachments.get(j).getTitle().equals("null")) {
                        label.setText(attachments.get(j).getTitle());
                    }
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params4.gravity = Gravity.CENTER_HORIZONTAL;
                    params4.leftMargin = px;
                    int px1 = (int) (15 * scale + 0.5f);
                    params4.rightMargin = px1;
                    label.setLayoutParams(params4);
                    // The label is added before the icon, so in a left-to-right row the title sits
                    // left of the icon.
                    layout.addView(label);
                    layout.addView(iv);
                    // The loop index is copied into a final variable so the click listener can
                    // read it.
                    final int finalJ = j;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Code "4" opens the file URL directly; code "5" PDFs go through a
                            // chooser, and a missing viewer is ignored, while other code "5" files
                            // are opened directly.
                            switch (attachments.get(finalJ).getLastName()) {
                                case "4":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.fileBaseUrl + attachments.get(finalJ).getDate()));
                                    startActivity(browserIntent);
                                    break;
                                case "5":
                                    String string = AppConfig.fileBaseUrl + attachments.get(finalJ).getDate();
                                    int lastIndex = string.lastIndexOf(".");
                                    String extention = string.substring(lastIndex);
                                    if (extention.equals(".pdf")) {
                                        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(string)), "مشاهده فایل");
                                        try
                                        {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {}
                                    } else {
                                        Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
                                        startActivity(browserIntent1);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView tv = (TextView) findViewById(R.id.title);
        layoutManager = new LinearLayoutManager(this);
        ImageButton floatingActionButton = (ImageButton) findViewById(R.id.floatingActionButton);

        // dbHelper is replaced with a new CatalogDao here and again in the form block; the rank
        // and submit tasks use whichever instance is current.
        dbHelper = new CatalogDao(this);

        recyclerView.setLayoutManager(layoutManager);

        pagingDb = new CatalogDao(this);
        // pageOffset is static, so it is reset here or a reopened screen would continue from the
        // previous instance's offset.
        pageOffset = 0;
        //creating objectof httpclient for rank, comment and ... and setting for connection
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        // Loads the first page of stored comments at offset 0.
        feedItems = pagingDb.loadSurveyComments(pageOffset);
        int size = feedItems.size();
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter = new CommentsAdapter(this, feedItems);
        recyclerView.setAdapter(adapter);
        // The paginator is given the first and last visible positions from layoutManager and calls
        // onLoadMore when it decides more rows are needed.
        new Paginator.Builder()
                .setRecyclerView(recyclerView)
                .setVisibleThreshold(5)
                .setStartPage(1)
                .setEndPositionProvider(new EndPositionProvider() {
                    @Override
                    public int getEndPosition() {
                        return layoutManager.findLastVisibleItemPosition();
                    }
                })
                .setStartPositionProvider(new StartPositionProvider() {
                    @Override
                    public int getStartPosition() {
                        return layoutManager.findFirstVisibleItemPosition();
                    }
                })
                .setLoadThreshold(2)
                .setLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore(final LoadMoreCallback onLoadMoreListener) {
                        // The new thread immediately posts its work back with runOnUiThread, so
                        // the database read and adapter update run on the main thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final int step = 5;
                                        // Each load advances the static offset by 5 before
                                        // reading, so the second page starts at offset 5.
                                        pageOffset += step;
                                        feedItems = pagingDb.loadSurveyComments(pageOffset);
                                        adapter.addComments(feedItems);
                                        loadCount += 1;
                                        // Reports whether loadCount has reached 5: false for the
                                        // first four loads, true from the fifth on.
                                        onLoadMoreListener.onLoadFinished(loadCount >= step);
                                    }
                                });
                            }
                        };
                        thread.start();
                    }
                })
                .build();

        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView imageViewShare = (ImageView) findViewById(R.id.share);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Shares the body as plain text by stripping its HTML with jsoup; with no body row
                // an empty text is shared.
                String body = bodyItems.isEmpty() ? "" : org.jsoup.Jsoup.parse(bodyItems.get(0).getFirstName()).text();
                String mimeType = "text/plain";
                shareIntent.setType(mimeType);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
            }
        });

        formCard = findViewById(R.id.form);
        fieldsLayout = findViewById(R.id.fields);
        // The form is only set up when a network is available; offline, the form card is left as
        // inflated.
        if (AppConfig.isNetworkAvailable(MyContentActivity.this)) {
            // The cipher key is set up before the form's CatalogDao reads.
            AesCipher.initKey(this);
            dbHelper = new CatalogDao(this);
            // When getChange("customer_content") returns null, the stored definitions are built
            // straight away and the return skips the network fetch.
            if (dbHelper.getChange("customer_content") == null) {
                ArrayList<CustomerContents> rows = dbHelper.loadCustomerContents();
                for (CustomerContents row: rows) {
                    dbHelper.saveCustomerContentOptions(row.getOptions());
                    addField(fieldsLayout, row);
                    if (row.getType() == 10) {
                        hasTitleField = true;
                    }
                }
                if (rows.size() > 0) {
                    formCard.setVisibility(View.VISIBLE);
                }
                return;
            }
            // An empty or missing change key fetches the full definition list; otherwise the key
            // is appended to the changes URL. Both URLs end with contentPath, which reads "null"
            // when there is no body row.
            String changesKey = dbHelper.getCustomerContentUpdatedAt();
            String serverUrl;
            if (changesKey == null || changesKey.equals("")) {
                serverUrl = AppConfig.customerContentsUrl + AppConfig.companyId + "/" + contentPath;
            } else {
                serverUrl = AppConfig.customerContentChangesUrl + AppConfig.companyId + "/" + contentPath + "/" + changesKey;
            }
            new LoadContentsTask().execute(
                    serverUrl
            );
        }
    }

    /**
     * Maps zoom-bar progress 0 to 15 to a page scale of 1.0 plus 0.2 per step, so progress 7 gives
     * 2.4, and any other value falls back to 1.0. Each change reloads the whole page with the new
     * initial-scale rather than zooming the current one.
     */
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float size;
            switch (progress) {
                case 0:
                    size = 1.0f;
                    break;
                case 1:
                    size = 1.2f;
                    break;
                case 2:
                    size = 1.4f;
                    break;
                case 3:
                    size = 1.6f;
                    break;
                case 4:
                    size = 1.8f;
                    break;
                case 5:
                    size = 2.0f;
                    break;
                case 6:
                    size = 2.2f;
                    break;
                case 7:
                    size = 2.4f;
                    break;
                case 8:
                    size = 2.6f;
                    break;
                case 9:
                    size = 2.8f;
                    break;
                case 10:
                    size = 3.0f;
                    break;
                case 11:
                    size = 3.2f;
                    break;
                case 12:
                    size = 3.4f;
                    break;
                case 13:
                    size = 3.6f;
                    break;
                case 14:
                    size = 3.8f;
                    break;
                case 15:
                    size = 4.0f;
                    break;
                default:
                    size = 1.0f;
                    break;
            }
            float scale = size;
            // Reads the first body row, which exists because this listener is attached only when
            // bodyItems is not empty.
            String data = bodyItems.get(0).getFirstName();

            String headercode = "<head>" + "<meta name=\"viewport\" content=\"initial-scale=" + scale + ", user-scalable=yes, width=device-width\" />"
                    + "<style>@font-face {font-family: 'arial';src: url('file:///android_asset/BYekan.ttf');}body {font-family: 'verdana';}</style>"
                    + "<style>  body{padding-right:" + AppConfig.getContentPadding() + ";padding-left: " + AppConfig.getContentPadding() + ";}</style>"
                    + "  <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style>"
                    + " <style>a:hover, a:visited, a:link, a:active {text-decoration: none;}</style>" + "</head>";
            String webViewString = "<html>" + headercode + "<body style=\"font-family: arial\">" + data
                    + "</body></html>";
            contentWebView.loadDataWithBaseURL("", webViewString, "text/html", "utf-8", "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }
    };

    /**
     * Replaced in onCreate by the intent extra, which leaves it null when the extra is absent.
     */
    String commentStatus = "0";
    /**
     * contentCode and contentId are both taken from the first row's thumbnail; the first forms the
     * rank URL and the second keys the local rank update.
     */
    String contentCode;
    String contentId;

    ArrayList<String> stringItems = new ArrayList<>();
    List<ContactItem> bodyItems = new ArrayList<>();
    List<ContactItem> posterItems = new ArrayList<>();
    List<ContactItem> extraItems = new ArrayList<>();
    List<ContactItem> listItems = new ArrayList<>();
    private PosterSlider posterSlider;
    int counter = 0;
    ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    /**
     * Code "4" and "5" rows from the second read; click listeners look entries up by index, so the
     * list must not change after the rows are built.
     */
    List<ContactItem> attachments = new ArrayList<>();
    List<ContactItem> pendingItems = new ArrayList<>();
    int[] selectedIds = new int[0];

    /**
     * Posts the selected star count and the device id to the rank URL. On a status of true it
     * stores the returned rank and count locally and updates the count text; any other outcome
     * toasts a failure.
     */
    public class SendRankTask extends AsyncTask<String, Void, String>
    {
        private Exception error;

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(
                        JSON,
                        gson.toJson(
                                new FrameRank(selectedRank, AppConfig.getDeviceId(MyContentActivity.this))
                        )
                );
                Request request = new Request.Builder().url(params[0]).post(body).build();
                Response response = httpClient.newCall(request).execute();
                String responseString;
                try
                {
                    // Same close-then-rethrow handling as the other tasks, so a body read failure
                    // neither leaks the response nor hides the first error.
                    responseString = response.body().string();
                }
                catch (Throwable t)
                {
                    if (response != null)
                    {
                        try
                        {
                            response.close();
                        }
                        catch (Throwable t2)
                        {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                response.close();
                return responseString;
            }
            catch (Exception e)
            {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String responseJson)
        {
            if (
                    responseJson != null && !responseJson.equals("")
                    )
            {
                Gson gson = new Gson();
                RequestFrameRank result;
                // Only a JsonParseException is caught here; a null result from empty JSON also
                // falls through to the failure toast.
                try
                {
                    result = gson.fromJson(responseJson, RequestFrameRank.class);
                }
                catch (com.google.gson.JsonParseException e)
                {
                    result = null;
                }
                if(result!= null && result.getStatus())
                {
                    // The local store is updated before the screen so that a reopened screen shows
                    // the new rank.
                    dbHelper.updateFrameRank(
                            result.getRank(), contentId, result.getRankCount()
                    );
                    rankCountView.setText(result.getRankCount());
                    Toast.makeText(MyContentActivity.this, R.string.sendrank, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(MyContentActivity.this, "متاسفانه به ثبت نرسید", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(MyContentActivity.this, "متاسفانه به ثبت نرسید", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shows a bottom-anchored audio dialog for one file URL. AudioPlayer drives the seek bar and
     * the time label, and the play, pause, stop and close controls call into it. The dialog cannot
     * be cancelled, so only stop or close dismisses it.
     */
    public void showAudioDialog(String string) {
        final String finalString = string;
        final Dialog dialog = new Dialog(MyContentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.music_dialog, null);
        final ImageView musicPlay = (ImageView) view.findViewById(R.id.music_play);
        ImageView musicStop = (ImageView) view.findViewById(R.id.music_stop);
        final ImageView musicPause = (ImageView) view.findViewById(R.id.music_pause);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        musicSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
        final TextView start = (TextView) view.findViewById(R.id.tttt);

        // The handler field is replaced on each dialog; stop and close use their own local
        // handlers.
        handler = new Handler();
        final AudioPlayer listener = new AudioPlayer(MyContentActivity.this, start, musicSeekBar);
        musicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Wobble)
                        .duration(1000)
                        .playOn(musicPlay);
                try {
                    // An IOException from starting playback is printed and reported with a toast;
                    // the dialog stays open.
                    listenerPlay(finalString, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MyContentActivity.this, "متاسفانه پخش فایل ممکن نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Minimum size is one eighth of the screen height and the full width: on a 1080 by 1920
        // pixel screen that is 240 by 1080 pixels.
        view.setMinimumHeight(screenHeight / 8);
        view.setMinimumWidth(screenWidth);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        musicPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Wobble)
                        .duration(1000)
                        .playOn(musicPause);
                listener.pause();
            }
        });
        musicStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops first; the dialog is dismissed after 2000 ms so that the
                // two-second hinge animation can finish.
                listener.stop();
                YoYo.with(Techniques.Hinge)
                        .duration(2000)
                        .playOn(view);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close behaves exactly like stop: playback ends and the dialog is dismissed after
                // the same two-second animation.
                listener.stop();
                YoYo.with(Techniques.Hinge)
                        .duration(2000)
                        .playOn(view);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });
        // The entry animation runs on the content view before the dialog is shown.
        YoYo.with(Techniques.StandUp)
                .duration(2000)
                .playOn(view);
        dialog.show();
    }
    /**
     * Looks up fieldValues for each id in order, giving an array parallel to ids; an id with no
     * entry yields null at that index.
     */
    private String[] fieldValuesFor(Integer[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = fieldValues.get(ids[i]);
        }
        return values;
    }
    /**
     * Passes fixed numeric arguments to AudioPlayer.play; an IOException goes back to the play
     * button handler.
     */
    private void listenerPlay(String file, final AudioPlayer listener) throws IOException {
        listener.play(file, 5208, 216);
    }
    /**
     * Shows the comment form dialog; OK sends the comment only when all four fields are filled and
     * the email passes AppConfig.isValidEmail.
     */
    public void showCommentDialog() {
        final Dialog dialog = new Dialog(MyContentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater =LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.my_dialog, null);
        final EditText editText_name = (EditText) view.findViewById(R.id.edit_text_name);
        final EditText editText_family = (EditText) view.findViewById(R.id.edit_text_family);
        final EditText editText_email = (EditText) view.findViewById(R.id.edit_text_email);
        final EditText editText_comment = (EditText) view.findViewById(R.id.edit_text_comment);
        final ImageButton dialog_btn_ok = (ImageButton) view.findViewById(R.id.ok_btn);
        ImageButton dialog_btn_cancel = (ImageButton) view.findViewById(R.id.cancel_btn);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field must be non-blank after trimming, but the stored values keep their
                // original spacing.
                if (!editText_name.getText().toString().trim().equals("") && !editText_family.getText().toString().trim().equals("")
                        && !editText_email.getText().toString().trim().equals("") && !editText_comment.getText().toString().trim().equals(""))
                {
                    userName = editText_name.getText().toString();
                    userFamily = editText_family.getText().toString();
                    userComment = editText_comment.getText().toString();
                    userEmail = editText_email.getText().toString();
                    // On an invalid email the dialog stays open so the user can correct it.
                    if (AppConfig.isValidEmail(userEmail)) {
                        String url = AppConfig.commentUrl + AppConfig.companyId;
                        // The dialog is dismissed as soon as the task starts; the result comes
                        // back later as a toast.
                        new SendCommentTask().execute(url);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(MyContentActivity.this, R.string.invalidEmail,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyContentActivity.this, R.string.needString, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Minimum size is half the screen height and seven eighths of the width: on a 1080 by 1920
        // pixel screen that is 960 by 945 pixels.
        view.setMinimumHeight(screenHeight / 2);
        view.setMinimumWidth(screenWidth - screenWidth / 8);
        dialog.setContentView(view);
        // Not cancellable, so the dialog closes only through OK with valid input or through the
        // cancel button.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Posts the comment fields together with CatalogDao.currentFrameId to the comment URL and
     * toasts exactly one message, a success or a failure text.
     */
    public class SendCommentTask extends AsyncTask<String, Void, String>
    {
        private Exception error;

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                Gson gson = new Gson();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                // The comment fields are read from the activity on this background thread, after
                // the dialog has already set them.
                RequestBody body = RequestBody.create(
                        JSON, gson.toJson(

                                new Comment(userName, userFamily, 0, userEmail, CatalogDao.currentFrameId, userComment)
                        )
                );
                Request request = new Request.Builder().url(params[0]).post(body).build();
                Response response = httpClient.newCall(request).execute();
                String responseString;
                try
                {
                    responseString = response.body().string();
                }
                catch (Throwable t)
                {
                    if (response != null)
                    {
                        try
                        {
                            response.close();
                        }
                        catch (Throwable t2)
                        {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                response.close();
                return responseString;
            }
            catch (Exception e)
            {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String responseJson) {
            // Starts as the failure text and is switched to the success text only when the
            // response parses and its status is true.
            String message = "متاسفانه پیام با به ثبت نرسید";
            if (
                    responseJson != null && !responseJson.equals("")
            ) {
                //parse response json in class with json format
                Gson gson = new Gson();
                RequestResult result;
                try {
                    result = gson.fromJson(
                            responseJson, RequestResult.class
                    );
                } catch (com.google.gson.JsonParseException e) {
                    result = null;
                }
                if (result != null && result.getStatus()) {
                    message = "پیام با موفقیت به ثبت رسید";
                }
            }
            Toast.makeText(MyContentActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

}
