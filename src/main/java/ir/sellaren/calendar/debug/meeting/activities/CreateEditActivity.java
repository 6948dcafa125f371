/*
 * Provides the screen for creating or editing a meeting reminder and a header button that may
 * refresh an online menu before opening OnlineActivity. onCreate loads typefaces, binds views and
 * then either reserves the next free meeting id or calls loadMeeting for the id in the
 * NOTIFICATION_ID extra. Pickers and repeat dialogs write into shared fields: the reminder
 * calendar, repeat type, interval and days, colour and icon. validateAndSave checks those fields
 * and calls saveMeeting, which stores the meeting, schedules its alarm and closes the screen. The
 * online button compares the stored token expiry with the current time to choose the menu request,
 * which MenuFetchTask runs off the UI thread.
 */
package ir.sellaren.calendar.debug.meeting.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.core.AppSettings;
import app.dialogs.DaysDialog;
import app.dialogs.RepeatEveryDialog;
import dialogs.RepeatSelectorDialog;
import app.sync.LogoutTask;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;

import fold.activities.OnlineActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import dates.CalendarDate2;

import ir.sellaren.calendar.debug.meeting.receivers.AlarmReceiver;
import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.Change;
import models.Menus;
import models.User;

import utils.DateFormatter;

import database.MeetingDatabase;

import requests.UserToken;

import entities.ColourEntry;
import entities.Meeting;

import config.AppConfig;

import reminder.AlarmScheduler;
import utils.RepeatTexts;

import dates.CalendarDate;
import dates.PersianCalendar;

import locale.LocaleWrapper;

/**
 * Receives results from the colour chooser, the repeat-interval, weekday and repeat-type dialogs,
 * and the Persian date picker. Every callback writes only into activity fields, which saveMeeting
 * later reads.
 */
public class CreateEditActivity extends AppCompatActivity
		implements ColorChooserDialog.ColorCallback, RepeatEveryDialog.RepeatListener, DaysDialog.DaysListener,
					RepeatSelectorDialog.RepeatSelectorListener,
					com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

	TextView dateText;
	TextView timeText;
	TextView repeatText;
	TextView showText;
	TextView timesText;
	TextView iconText;
	TextView colourText;
	EditText showTimesEdit;
	ImageView colourIcon;
	ImageView selectedIcon;
	ImageView errorTimeIcon;
	ImageView errorDateIcon;
	ImageView errorShowIcon;
	View bottomView;
	LinearLayout foreverRow;
	LinearLayout bottomRow;
	SwitchCompat foreverSwitch;
	FloatingActionButton saveButton;
	AppBarLayout appBar;

	/**
	 * Database id of the meeting and also the alarm id. An extra of 0, or no extra, means a new
	 * meeting, and onCreate replaces it with the last stored id plus one.
	 */
	private int notificationId;
	private String iconName;
	/**
	 * Colour as a '#' hex string that Color.parseColor reads. The default from onCreate keeps
	 * alpha, so 0xFF3F51B5 becomes "#ff3f51b5". onColorSelection drops alpha and gives "#3F51B5".
	 */
	private String colourValue;

	EditText topicEdit;
	EditText placeEdit;
	EditText descriptionEdit;
	EditText startTimeEdit;

	CoordinatorLayout coordinatorLayout;
	LinearLayout mainLayout;

	CalendarDate2 today;
	CalendarManager dataStore;

	/**
	 * Single date and time of the reminder. The time row, both date pickers and validateAndSave
	 * change it in place, and saveMeeting stores it and schedules the alarm from it.
	 */
	private Calendar calendar;
	/**
	 * 0 means no repetition and hides the forever and count rows. 6 means a set of weekdays taken
	 * from repeatDays. loadMeeting also uses the value as an index into R.array.repeat_array.
	 */
	private int repeatType;
	/**
	 * One flag per weekday. It is read only when repeatType is 6, and the arrays passed in by the
	 * dialog or the database are assigned by reference.
	 */
	private boolean[] repeatDays = new boolean[7];
	/**
	 * How many times the stored meeting has already been shown. It stays 0 for a new meeting and
	 * is the lower bound that validateAndSave checks repetitions against.
	 */
	private int timesShown = 0;
	/**
	 * Repetition count to save. validateAndSave recomputes it from the count field before each
	 * save attempt.
	 */
	private int repetitions = 1;
	/**
	 * Step between repetitions. onRepeatSelected resets it to 1, and loadMeeting shows interval
	 * text only when it is above 1.
	 */
	private int repeatInterval = 1;

	ImageView backButton;

	/**
	 * Local store of the signed-in user, change records and menus, used by the online button and
	 * MenuFetchTask.
	 */
	CatalogDao session;
   /**
    * Built in onCreate with two-minute connect, write and read timeouts and used only on
    * MenuFetchTask's background thread.
    */
   OkHttpClient httpClient;
   /**
    * Created at the start of onCreate because bindViews applies them to the views. If the order
    * were reversed, setTypeface would receive null fields.
    */
   private Typeface persianTypeface, englishTypeface;

	ProgressBar onlineProgress;
	ImageView onlineButton;

	/**
	 * Looks up every view used later and applies language-specific hints, labels and typefaces. It
	 * needs setContentView to have run. The English branch replaces the layout texts, while the
	 * Persian branch only changes typefaces and keeps the layout texts.
	 */
	public void bindViews() {

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.create_coordinator);
		mainLayout = (LinearLayout) findViewById(R.id.mainlinearlayout);

		topicEdit = (EditText) findViewById(R.id.notification_title);
		placeEdit = (EditText) findViewById(R.id.notification_content);
		descriptionEdit = (EditText) findViewById(R.id.notification_content2);
		startTimeEdit = (EditText) findViewById(R.id.notification_content3);
		showTimesEdit = (EditText) findViewById(R.id.show_times_number);

		foreverRow = (LinearLayout) findViewById(R.id.forever_row);
		bottomRow = (LinearLayout) findViewById(R.id.bottom_row);
		bottomView = findViewById(R.id.bottom_view);

		timeText = (TextView) findViewById(R.id.time);
		dateText = (TextView) findViewById(R.id.date);
		repeatText = (TextView) findViewById(R.id.repeat_day);
		showText = (TextView) findViewById(R.id.show);
		timesText = (TextView) findViewById(R.id.times);
		iconText = (TextView) findViewById(R.id.select_icon_text);
		colourText = (TextView) findViewById(R.id.select_colour_text);

		/*language...*/
		if (AppSettings.language == AppSettings.Language.ENGLISH) {
			topicEdit.setHint("Topic of the meeting");
			placeEdit.setHint("Event Place");
			descriptionEdit.setHint("Description");
			startTimeEdit.setHint("Meeting start time");
			topicEdit.setTypeface(englishTypeface);
			placeEdit.setTypeface(englishTypeface);
			descriptionEdit.setTypeface(englishTypeface);
			startTimeEdit.setTypeface(englishTypeface);
			showTimesEdit.setTypeface(englishTypeface);
			timeText.setText("What time to be warned");
			dateText.setText("What date to be warned");
			repeatText.setText("do not repeat");

			((TextView) findViewById(R.id.forever)).setText("Forever");
			showText.setText("The number of repetitions");

			timeText.setTypeface(englishTypeface);
			dateText.setTypeface(englishTypeface);
			repeatText.setTypeface(englishTypeface);
			showText.setTypeface(englishTypeface);
			timesText.setTypeface(englishTypeface);
			iconText.setTypeface(englishTypeface);
			colourText.setTypeface(englishTypeface);
		}
		else {
			topicEdit.setTypeface(persianTypeface);
			placeEdit.setTypeface(persianTypeface);
			descriptionEdit.setTypeface(persianTypeface);
			startTimeEdit.setTypeface(persianTypeface);
			showTimesEdit.setTypeface(persianTypeface);

			timeText.setTypeface(persianTypeface);
			dateText.setTypeface(persianTypeface);
			repeatText.setTypeface(persianTypeface);
			showText.setTypeface(persianTypeface);
			timesText.setTypeface(persianTypeface);
			iconText.setTypeface(persianTypeface);
			colourText.setTypeface(persianTypeface);
		}

		foreverSwitch = (SwitchCompat) findViewById(R.id.switch_toggle);
		colourIcon = (ImageView) findViewById(R.id.colour_icon);
		selectedIcon = (ImageView) findViewById(R.id.selected_icon);

		errorTimeIcon = (ImageView) findViewById(R.id.error_time);
		errorDateIcon = (ImageView) findViewById(R.id.error_date);
		errorShowIcon = (ImageView) findViewById(R.id.error_show);

		// dataStore is assigned here, so onCreate must call bindViews before it reads today from
		// it.
		dataStore =  CalendarManager.getInstance(getApplicationContext());

		saveButton = (FloatingActionButton) findViewById(R.id.save_floating);
		appBar = (AppBarLayout) findViewById(R.id.appbar_layout);
		backButton = (ImageView) findViewById (R.id.back);


	}

	/**
	 * Copies the meeting stored under notificationId into the state fields and views. The database
	 * is closed right after the read because everything is then held in the fields.
	 */
	public void loadMeeting() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MeetingDatabase db = MeetingDatabase.getInstance(this);
		Meeting meet = db.getMeeting(notificationId);
		db.close();

		timesShown = meet.getTimesShown();
		repeatType = meet.getRepeatType();
		repeatInterval = meet.getRepeatInterval();
		iconName = meet.getIcon();
		colourValue = meet.getColour();
		// The stored date string replaces the calendar that onCreate set to the current time, so
		// later picker changes edit the saved date.
		calendar = DateFormatter.toCalendar(meet.getDateAndTime());


		showText.setText(getString(R.string.times_shown_edit, meet.getTimesShown()));
		topicEdit.setText(meet.getTitle());
		placeEdit.setText(meet.getPlace());
		descriptionEdit.setText(meet.getDescription());
		startTimeEdit.setText(meet.getStartTime());
		// Shown as Persian year/month/day joined by slashes with no zero padding, so month 7 day 5
		// appears as "/7/5".
		CalendarDate2 persianDate = PersianCalendar.toPersian(new CalendarDate(calendar));
		String b2 = persianDate.getYear()
													+ "/" +
													persianDate.getMonth()
													+ "/" +
													persianDate.getDayOfMonth();
		dateText.setText(b2);
		timeText.setText(DateFormatter.formatTime(calendar, this));

		showTimesEdit.setText(String.valueOf(meet.getNumberToShow()));
		colourText.setText(colourValue);
		colourIcon.setColorFilter(Color.parseColor(colourValue));
		timesText.setVisibility(View.VISIBLE);

		// A custom icon image is loaded by drawable name only when the stored name differs from
		// the default icon string.
		if (!getString((R.string.default_icon)).equals(iconName)) {

			selectedIcon.setImageResource(getResources().getIdentifier(meet.getIcon(), "drawable", getPackageName()));
			iconText.setText(R.string.custom_icon);

		}

		// An interval above 1 takes its text from RepeatTexts, and otherwise the repeat type picks
		// an entry from the repeat array. Either way the forever and count rows are shown.
		if (meet.getRepeatType() != 0) {
			if (meet.getRepeatInterval() > 1) {
				repeatText.setText(RepeatTexts.getIntervalText(CreateEditActivity.this, repeatType, repeatInterval));
			} else {
				repeatText.setText(getResources().getStringArray(R.array.repeat_array)[meet.getRepeatType()]);
			}
			setRepeatRowsVisible(true);
		}

		// Weekday repetition overrides the text set just above with the list of chosen days.
		if (meet.getRepeatType() == 6) {
			repeatDays = meet.getDaysOfWeek();
			repeatText.setText(RepeatTexts.getDaysText(CreateEditActivity.this, repeatDays));
		}

		// Forever is stored as the string "true" or "false". This check runs after
		// setRepeatRowsVisible(true), so it can hide the count row that call just made visible.
		if (Boolean.parseBoolean(meet.getForever())) {

			foreverSwitch.setChecked(true);

			bottomRow.setVisibility(View.GONE);

		}

	}

	/**
	 * Opens the colour chooser with the colours kept in the database as its custom palette and the
	 * current colourValue preselected. The choice returns through onColorSelection.
	 */
	public void showColourPicker() {
		MeetingDatabase db = MeetingDatabase.getInstance(this);
		int[] colours = db.getColours();
		db.close();


		ColorChooserDialog.Builder build = null;

		if (AppSettings.language == AppSettings.Language.ENGLISH) {

			build = new ColorChooserDialog.Builder(CreateEditActivity.this, R.string.select_colour_en)
							.cancelButton(R.string.select_colour_cancel_btn_en)
							.doneButton(R.string.select_colour_done_btn_en)
							.customButton(R.string.select_colour_custom_btn_en)
							.presetsButton(R.string.select_colour_preselect_btn_en);
		}
		else {
			build = new ColorChooserDialog.Builder(CreateEditActivity.this, R.string.select_colour)
							.cancelButton(R.string.select_colour_cancel_btn)
							.doneButton(R.string.select_colour_done_btn)
							.customButton(R.string.select_colour_custom_btn)
							.presetsButton(R.string.select_colour_preselect_btn);
		}

		// Color.parseColor throws on a malformed string, so colourValue must keep the '#' hex form
		// that onCreate, loadMeeting and onColorSelection give it.
		build.accentMode(false)
						.customColors(colours, null)
						.preselect(Color.parseColor(colourValue))
						.show(CreateEditActivity.this);


	}

	/**
	 * Attaches the click, focus and save handlers. It runs after any loadMeeting call, and the
	 * handlers read the calendar field only when they fire, so they always see its latest value.
	 */
	public void setupListeners() {

		findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The time picker opens at the reminder's current hour and minute, follows the
				// device's 24-hour setting and changes only those two fields.
				TimePickerDialog dialog = new TimePickerDialog(
								CreateEditActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
										calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
										calendar.set(Calendar.MINUTE, minute);

										timeText.setText(DateFormatter.formatTime(calendar, getApplicationContext()));

									}
								},
								calendar.get(Calendar.HOUR_OF_DAY),
								calendar.get(Calendar.MINUTE),
								DateFormat.is24HourFormat(CreateEditActivity.this));
				dialog.show();

			}
		});

		String[] ye = {"1396", "1397", "1398", "1399"};
		String[] ma = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
		String[] da = new String[31];
		for (int i = 0; i <= 30; i++)
		{
			da[i] = String.valueOf(i + 1);
		}
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ye);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ma);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> daysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, da);
		daysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateAndSave();
			}
		});

		findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// English uses the Gregorian picker opened at today. The Persian language uses the
				// Persian picker, whose result goes to onDateSet.
				if (AppSettings.language == AppSettings.Language.ENGLISH) {
					final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					int   year = cal.get(Calendar.YEAR);
					int   month = cal.get(Calendar.MONTH);
					int   day = cal.get(Calendar.DAY_OF_MONTH);
					DatePickerDialog dialog = new DatePickerDialog(
									CreateEditActivity.this,
									new DatePickerDialog.OnDateSetListener() {
										@Override
										public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

											// A date is refused when its year is earlier than this
											// year, or the year matches and the month is earlier.
											// Adding 1 to both months leaves the comparison
											// unchanged.
											if (cal.get(Calendar.YEAR) > year ||
															cal.get(Calendar.YEAR) == year && (cal.get(Calendar.MONTH) + 1) > month + 1) {
												new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE)
																.setTitleText("Warning")
																.setContentText("The date entered is incorrect!")
																.setConfirmText("I understood")
																.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	@Override
																	public void onClick(SweetAlertDialog dialog) {
																		dialog.cancel();
																	}
																})
																.show();
											}
											else if (cal.get(Calendar.YEAR) == year && (cal.get(Calendar.MONTH) + 1) == month + 1 && cal.get(Calendar.DAY_OF_MONTH) > dayOfMonth) {
												new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE)
																.setTitleText("Warning")
																.setContentText("The date entered is incorrect!")
																.setConfirmText("I understood")
																.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
																	@Override
																	public void onClick(SweetAlertDialog dialog) {
																		dialog.cancel();
																	}
																})
																.show();
											}
											else {

												// DatePicker months start at 0, so 1 is added for
												// the display string. Calendar.MONTH also starts at
												// 0, so the raw month is set directly below.
												String dateInString = year + "-" + (month + 1) + "-" + dayOfMonth;
												SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

												Log.e("[P YEAR]", "" + year);
												Log.e("[P MONTH]", "" + (month + 1));
												Log.e("[P DAY]", "" + dayOfMonth);

												calendar.set(Calendar.YEAR, year);
												calendar.set(Calendar.MONTH, month);
												calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

												int y = calendar.get(Calendar.YEAR);
												int m = calendar.get(Calendar.MONTH);
												int d = calendar.get(Calendar.DATE);


												// The chosen date is parsed back from the yyyy-MM-dd
												// string and shown as weekday, day, month name and
												// year in English. A parse failure only leaves the
												// label unchanged.
												SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
												try {
													Date date = formatter.parse(dateInString);
													dateText.setText(simpleDateFormat.format(date));
												} catch (ParseException e) {
													e.printStackTrace();
												}

												Log.e("[YEAR]", "" + calendar.get(Calendar.YEAR));
												Log.e("[MONTH]", "" + calendar.get(Calendar.MONTH));
												Log.e("[DAY]", "" + calendar.get(Calendar.DAY_OF_MONTH));

												Log.e("[COMPLITE]", "" + DateFormatter.toFullDateString((Calendar) calendar));
											}
										}
									}
									, year, month, day);
					dialog.show();
				}
				else {
					// getMonth() - 1 turns the 1-based month into the 0-based month the picker
					// expects, and onDateSet adds the 1 back.
					CalendarDate2 i = new CalendarDate2();
					com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog dialog =
									com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
									CreateEditActivity.this,
									i.getYear(),
									i.getMonth() - 1,
									i.getDayOfMonth()
					);
					dialog.setThemeDark(false);
					dialog.show(getFragmentManager(), "DatePickerDialog");
				}
			}
		});

		findViewById(R.id.colour_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showColourPicker();
			}
		});

		findViewById(R.id.repeat_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showRepeatSelector();
			}
		});

		// Tapping the row flips the switch in code, so toggleForever must toggle before it reads
		// the state.
		findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleForever();
			}
		});

		// A tap on the switch has already flipped it, so this handler only updates the count row.
		// Calling toggleForever here would flip it back.
		findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleBottomRow();
			}
		});

		// Separate calendar for the meeting start time. It starts at the current time and never
		// touches the reminder calendar. The click and focus handlers share it, so each picker
		// opens at the last chosen time.
		final Calendar c = Calendar.getInstance();

				startTimeEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TimePickerDialog dialog = new TimePickerDialog(
										CreateEditActivity.this,
										new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
												c.set(Calendar.HOUR_OF_DAY, hourOfDay);
												c.set(Calendar.MINUTE, minute);

												startTimeEdit.setText(DateFormatter.formatTime(c, getApplicationContext()));

											}
										},
										c.get(Calendar.HOUR_OF_DAY),
										c.get(Calendar.MINUTE),
										DateFormat.is24HourFormat(CreateEditActivity.this));
						dialog.show();

					}
				});


				// A tap that only gives the field focus may not produce a click, so gaining focus
				// also opens the picker.
				startTimeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean isFocused) {
						if (isFocused){
							TimePickerDialog dialog = new TimePickerDialog(
											CreateEditActivity.this,
											new TimePickerDialog.OnTimeSetListener() {
												@Override
												public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
													c.set(Calendar.HOUR_OF_DAY, hourOfDay);
													c.set(Calendar.MINUTE, minute);

													startTimeEdit.setText(DateFormatter.formatTime(c, getApplicationContext()));

												}
											},
											c.get(Calendar.HOUR_OF_DAY),
											c.get(Calendar.MINUTE),
											DateFormat.is24HourFormat(CreateEditActivity.this));
							dialog.show();
						}
					}
				});

				// The keyboard is suppressed so the start time is filled in through the time
				// picker.
				startTimeEdit.setShowSoftInputOnFocus(false);
	}

	public void showRepeatSelector() {
	new RepeatSelectorDialog().show(getSupportFragmentManager(), "RepeatSelector");
	}

	@Override
	public void onRepeatChosen(int type, int interval, String text) {


		repeatType = type;
		repeatInterval = interval;
		repeatText.setText(text);
		setRepeatRowsVisible(true);

	}

	/**
	 * Sets the layout direction from the English locale whatever the chosen language. onCreate
	 * calls it after bindViews and onStart calls it again on every return to the screen.
	 */
	public void setEnglishLocale() {
		Configuration configuration = getResources().getConfiguration();
		configuration.setLayoutDirection(Locale.ENGLISH);
		getResources().updateConfiguration(configuration,
						getResources().getDisplayMetrics());

	}
	@Override
	protected void attachBaseContext(Context newBase) {

		// The base context is wrapped by LocaleWrapper before any resource is read, so every
		// string and layout this activity loads uses that context.
		super.attachBaseContext(LocaleWrapper.wrap(newBase));
	}

	/**
	 * Writes the meeting under notificationId, the same id for a new or edited meeting, then
	 * schedules its alarm and closes the screen. Weekday flags are written only for type 6, after
	 * the meeting row is added.
	 */
	public void saveMeeting() {
		MeetingDatabase db = MeetingDatabase.getInstance(this);

		Meeting meet = new Meeting()
						.setId(notificationId)
						.setTitle(topicEdit.getText().toString())
						.setPlace(placeEdit.getText().toString())
						.setDescription(descriptionEdit.getText().toString())
						.setStartTime(startTimeEdit.getText().toString())
						.setDateAndTime(DateFormatter.toDateString(calendar))
						.setRepeatType(repeatType)
						.setForever(Boolean.toString(foreverSwitch.isChecked()))
						.setNumberToShow(repetitions)
						.setTimesShown(timesShown)
						.setIcon(iconName)
						.setColour(colourValue)
						.setRepeatInterval(repeatInterval);

		db.addMeeting(meet);

		if (repeatType == 6) {
			meet.setDaysOfWeek(repeatDays);
			db.addDaysOfWeek(meet);
		}

		db.close();

		Intent i = new Intent(this, AlarmReceiver.class);
		// Seconds are zeroed just before scheduling, so the alarm is set for the start of the
		// chosen minute.
		calendar.set(Calendar.SECOND, 0);
		AlarmScheduler.setAlarm(this, i, meet.getId(), calendar);
		finish();
	}

	@Override
	public void onRepeatSelected(DialogFragment dialog, int type, String name) {
		repeatInterval = 1;
		repeatType = type;
		repeatText.setText(name);

		setRepeatRowsVisible(type != 0);

	}

	/**
	 * The values 0 and 8 are View.VISIBLE and View.GONE. Hiding also unchecks forever so a
	 * non-repeating meeting is never saved as forever. Showing makes the count row visible even
	 * while forever is checked.
	 */
	public void setRepeatRowsVisible(boolean visible) {
		int i = 0;
		if (visible) {
			foreverRow.setVisibility(View.VISIBLE);
		} else {
			foreverSwitch.setChecked(false);
			foreverRow.setVisibility(View.GONE);
			i = 8;
		}

		bottomRow.setVisibility(i);
		bottomView.setVisibility(i);
	}

	@Override
	public void onDaysSelected(boolean[] days) {

		repeatText.setText(RepeatTexts.getDaysText(this, days));
		repeatDays = days;

		repeatType = 6;
		setRepeatRowsVisible(true);
	}

	/**
	 * The repetition count row is hidden while forever is on, because an unending repeat has no
	 * count.
	 */
	public void toggleBottomRow() {
		if (foreverSwitch.isChecked()) {
			bottomRow.setVisibility(View.GONE);
		} else {
			bottomRow.setVisibility(View.VISIBLE);
		}

	}

	public void toggleForever() {
		foreverSwitch.toggle();

		if (foreverSwitch.isChecked()) {
			bottomRow.setVisibility(View.GONE);
		} else {
			bottomRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks run in a fixed order, and only the first failure is reported: a past date, then an
	 * empty topic, then a count no higher than timesShown. Only a request that passes all three
	 * reaches saveMeeting.
	 */
	public void validateAndSave() {
		errorShowIcon.setVisibility(View.GONE);
		errorTimeIcon.setVisibility(View.GONE);
		errorDateIcon.setVisibility(View.GONE);

		Calendar now = Calendar.getInstance();

		// If a label still shows its "now" or "today" placeholder, the user never picked that
		// part, so the current time or date is copied in.
		if (timeText.getText().equals(getString(R.string.time_now))) {
			calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		}

		if (dateText.getText().equals(getString(R.string.date_today))) {
			calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		}

		// An empty count field is treated as 1 before it is parsed.
		if (showTimesEdit.getText().toString().isEmpty()) {
			showTimesEdit.setText("1");
		}

		repetitions = Integer.parseInt(showTimesEdit.getText().toString());

		// Without repetition the count is forced one above timesShown, so the count check below
		// cannot block the save. For example, timesShown 2 gives 3.
		if (repeatType == 0) {
			repetitions = timesShown + 1;
		}

		// toDateValue turns both calendars into comparable numbers, and a reminder earlier than
		// now only shows a warning toast.
		if (DateFormatter.toDateValue(calendar) < DateFormatter.toDateValue(now)) {
			Toast.makeText(getApplicationContext(), AppSettings.language == AppSettings.Language.ENGLISH?"Be careful in recording time ...":"در ثبت زمان دقت کنید ...", Toast.LENGTH_SHORT).show();
		}
		else if (topicEdit.getText().toString().trim().isEmpty()) {

			Snackbar snackbar = Snackbar
							.make(coordinatorLayout, "موضوع جلسه نمیتواند خالی باشد", Snackbar.LENGTH_SHORT);
			snackbar.show();

		}
		else {
				// With timesShown 2, a count of 2 is refused and marked with the error icon, while
				// 3 saves. With forever on, the count is ignored.
				if (repetitions <= timesShown && foreverSwitch.isChecked() == false) {
					Snackbar snackbar = Snackbar
									.make(coordinatorLayout, R.string.toast_higher_number, Snackbar.LENGTH_SHORT);
					snackbar.show();
					errorShowIcon.setVisibility(View.VISIBLE);
				}
				else {
					saveMeeting();
				}
		}
	}

	@Override
	public void onColorSelection(ColorChooserDialog dialog, int color) {

		colourValue = String.format("#%06X", 0xFFFFFF & color);
		colourIcon.setColorFilter(color);
		colourText.setText(colourValue);


		MeetingDatabase db = MeetingDatabase.getInstance(this);
		db.addColour(new ColourEntry(color, DateFormatter.toDateString(Calendar.getInstance())));
		db.close();
	}

	@Override
	public void onColorChooserDismissed(ColorChooserDialog dialog) {
	}

	/**
	 * Order matters. Typefaces come before bindViews, bindViews before reading today from
	 * dataStore, and defaults before loadMeeting so that loadMeeting can overwrite them.
	 * setupListeners runs last, once the final state is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
   persianTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
   englishTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		setContentView(R.layout.activity_meeting);
		ButterKnife.bind(this);

		bindViews();

		setEnglishLocale();
		Typeface ccc = Typeface.createFromAsset(getAssets(), "casablanca.ttf");


		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		httpClient = builder.connectTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).readTimeout(2,TimeUnit.MINUTES).build();
		session = new CatalogDao(this);

		today = dataStore.getToday();

		findViewById(R.id.icon_select).setVisibility(View.GONE);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		if(getSupportActionBar() != null){
			getSupportActionBar().setTitle(null);
		}


		// Defaults for a new meeting: current date and time, default icon and colour, and no
		// repetition.
		calendar = Calendar.getInstance();
		iconName = getString(R.string.default_icon_value);
		colourValue = "#" + Integer.toHexString(getResources().getColor(R.color.defaultColor));
		repeatType = 0;

		notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);

		// A new meeting takes the highest stored id plus one, and an existing id loads that
		// meeting.
		if (notificationId == 0) {
			MeetingDatabase db = MeetingDatabase.getInstance(this);
			notificationId = db.getLastMeetingId() + 1;
			db.close();
		} else {
			loadMeeting();
		}

		setupListeners();

		findViewById(R.id.colour_select).setVisibility(View.GONE);


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		onlineButton = (ImageView) findViewById(R.id.navigate_online);
		onlineProgress = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);

		// When the device is offline, OnlineActivity opens at once. Otherwise the button is
		// swapped for a progress bar while the stored token expiry is compared with the current
		// time.
		onlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (AppConfig.isOnline(CreateEditActivity.this) == true)
				{
					onlineButton.setVisibility(View.INVISIBLE);
					onlineProgress.setVisibility(View.VISIBLE);

					User user = session.getUser();

					if (user != null)
					{
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date tokenExpireDate = new Date();
						Date menuExpireDaate = null;
						try {
							menuExpireDaate = simpleDateFormat.parse(user.getExpireToken());
						} catch (ParseException | NullPointerException e) {
							e.printStackTrace();
						}

						// An expiry that is missing or fails to parse counts as 1, the same as an
						// expiry already in the past. Date.compareTo gives a negative value while
						// the expiry is still ahead.
						int result = menuExpireDaate == null ? 1 : tokenExpireDate.compareTo(menuExpireDaate);

						// With a past or missing expiry, a menu change record triggers a fetch.
						// The return leaves the progress bar showing until MenuFetchTask restores
						// the button and opens OnlineActivity.
						if (result > 0)
						{
							//evaluate menu list
							if (session.getChange("menu") != null)
							{
								String hashCode = session.getMenuUpdatedAt();
								String menuUrl;
								// A non-empty hash selects the user menu URL ending in "/" plus
								// the hash. A null or empty hash falls back to the menu URL.
								if (hashCode != null && hashCode.equals("") == false)
								{
									menuUrl = AppConfig.userBaseUrl + AppConfig.menuPath + "/" + hashCode;
								}
								else
								{
									menuUrl = AppConfig.menuUrl + AppConfig.menuPath;
								}

								new MenuFetchTask().execute(menuUrl);
								return;
							}
							else
							{
								onlineButton.setVisibility(View.VISIBLE);
								onlineProgress.setVisibility(View.INVISIBLE);
								intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
							}
						}
						else if(result < 0)
						{
							if (session.getPendingChange("menu") != null)
							{
								String hashCode = session.getMenuUpdatedAt();
								String menuUrl;
								if (hashCode != null && hashCode.equals("") == false)
								{
									menuUrl = AppConfig.userBaseUrl + AppConfig.menuPath + "/" + hashCode;
								}
								else
								{
									menuUrl = AppConfig.menuUrl + AppConfig.menuPath;
								}

								new MenuFetchTask().execute(menuUrl);
								return;
							}
							else
							{
								onlineButton.setVisibility(View.VISIBLE);
								onlineProgress.setVisibility(View.INVISIBLE);
								intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
							}
						}
						else if(result == 0)
						{
							if (session.getChange("menu") != null)
							{
								String hashCode = session.getMenuUpdatedAt();
								String menuUrl;
								if (hashCode != null && hashCode.equals("") == false)
								{
									menuUrl = AppConfig.userBaseUrl + AppConfig.menuPath + "/" + hashCode;
								}
								else
								{
									menuUrl = AppConfig.menuUrl + AppConfig.menuPath;
								}

								new MenuFetchTask().execute(menuUrl);
								return;
							}
							else
							{
								onlineButton.setVisibility(View.VISIBLE);
								onlineProgress.setVisibility(View.INVISIBLE);
								intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
							}
						}
						else
						{
							if (session.getChange("menu") != null)
							{
								String hashCode = session.getMenuUpdatedAt();
								String menuUrl;
								if (hashCode != null && hashCode.equals("") == false)
								{
									menuUrl = AppConfig.userBaseUrl + AppConfig.menuPath + "/" + hashCode;
								}
								else
								{
									menuUrl = AppConfig.menuUrl + AppConfig.menuPath;
								}

								new MenuFetchTask().execute(menuUrl);
								return;
							}
							else
							{
								onlineButton.setVisibility(View.VISIBLE);
								onlineProgress.setVisibility(View.INVISIBLE);
								intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
							}
						}

					}
					else
					{
						if (session.getChange("menu") != null)
						{
							String hashCode = session.getMenuUpdatedAt();
							String menuUrl;
							if (hashCode != null && hashCode.equals("") == false)
							{
								menuUrl = AppConfig.userBaseUrl + AppConfig.menuPath + "/" + hashCode;
							}
							else
							{
								menuUrl = AppConfig.menuUrl + AppConfig.menuPath;
							}

							new MenuFetchTask().execute(menuUrl);
							return;
						}
						else
						{
							onlineButton.setVisibility(View.VISIBLE);
							onlineProgress.setVisibility(View.INVISIBLE);
							intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
						}
					}
				}
				else
				{
					intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
				}

				// Reached only when no fetch started. Every path that gets here has already set
				// intent.
				startActivity(intent);
			}
		});




		ImageView profile = (ImageView) findViewById (R.id.profile);
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile image starts LogoutTask with the logout URL.
				new LogoutTask(CreateEditActivity.this).execute(AppConfig.logoutUrl);
			}
		});

		if (AppSettings.showNotifications == AppSettings.ShowNotifications.OFF)
		{
			profile.setImageResource(R.drawable.message_ico);
		}

		if (AppSettings.startScreen == AppSettings.StartScreen.SETTINGS)
		{
			profile.setVisibility(View.INVISIBLE);
		}

		// One calendar type swaps the online button's icon.
		if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR)
		{
			onlineButton.setImageResource(R.drawable.bank_ico);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_create, menu);

		final MenuItem saveItem = menu.findItem(R.id.action_save);
		saveItem.setVisible(false);
		// The menu save item is visible only while the app bar is fully collapsed. With a scroll
		// range of 300, an offset of -300 shows it and -120 hides it. The two checks are exact
		// opposites, so each offset change sets one state.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
					saveItem.setVisible(true);

				}
				if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
					saveItem.setVisible(false);
				}

			}
		});

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The collapsed-bar save item runs the same validation as the floating button. Every item
		// still falls through to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				validateAndSave();
				break;
			case R.id.action_save:
				validateAndSave();
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setEnglishLocale();

	}

	@Override
	public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

		if (today.getYear() > year||
						today.getYear() == year && today.getMonth() > monthOfYear + 1)
		{
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("هشدار")
							.setContentText("تاریخ وارد شده صحیح نیست!")
							.setConfirmText("فهمیدم")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog dialog) {
									dialog.cancel();
								}
							})
							.show();
		}
		else if (today.getYear() == year && today.getMonth() == monthOfYear + 1 && today.getDayOfMonth() > dayOfMonth)
		{
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("هشدار")
							.setContentText("تاریخ وارد شده صحیح نیست!")
							.setConfirmText("فهمیدم")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog dialog) {
									dialog.cancel();
								}
							})
							.show();
		}
		else
		{
			// The Persian date is converted to a civil date for the calendar, whose month starts
			// at 0, so civil month 10 becomes Calendar.MONTH 9. The label is then built by
			// converting the stored civil date back to Persian.
			CalendarDate2 persianDate2 = new CalendarDate2(year, monthOfYear + 1, dayOfMonth);
			CalendarDate miladiDate   = PersianCalendar.toCivil(persianDate2);

			Log.e("[P DAY]", ""+dataStore.formatText(dataStore.formatDate(miladiDate)));

			Log.e("[P YEAR]", ""+year);
			Log.e("[P MONTH]", ""+(monthOfYear + 1));
			Log.e("[P DAY]", ""+dayOfMonth);

			calendar.set(Calendar.YEAR, miladiDate.getYear());
			calendar.set(Calendar.MONTH, miladiDate.getMonth() - 1);
			calendar.set(Calendar.DAY_OF_MONTH, miladiDate.getDayOfMonth());

			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH) + 1;
			int d = calendar.get(Calendar.DATE);

			CalendarDate2 perDate = PersianCalendar.toPersian(new CalendarDate(y, m, d));
			dateText.setText(dataStore.formatText(dataStore.formatDate(perDate)));

			Log.e("[YEAR]", ""+miladiDate.getYear());
			Log.e("[MONTH]", ""+miladiDate.getMonth());
			Log.e("[DAY]", ""+miladiDate.getDayOfMonth());

			Log.e("[COMPLITE]", ""+DateFormatter.toFullDateString(calendar));
		}
	}




	/**
	 * Fetches the menu JSON from the URL passed as the first parameter, then always restores the
	 * online button and opens OnlineActivity, whether the fetch worked or not.
	 */
	public class MenuFetchTask extends AsyncTask<String, Void, String> {

		private Exception error;

		@Override
		protected String doInBackground(String... params) {
			try {
				User user = session.getUser();

				if (user != null)
				{
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date tokenExpireDate = new Date();
					Date menuExpireDaate = null;
					try {
						menuExpireDaate = simpleDateFormat.parse(user.getExpireToken());
					} catch (ParseException | NullPointerException e) {
						e.printStackTrace();
					}

					// Repeats the click handler's expiry comparison so the request matches the
					// branch that started it. A missing or unparsable expiry again counts as 1.
					int result = menuExpireDaate == null ? 1 : tokenExpireDate.compareTo(menuExpireDaate);

					// A past, missing or equal expiry sends a plain GET. An expiry still ahead
					// sends a POST whose JSON body holds the user's access token.
					if (result > 0)
					{
						//evaluate menu list

						Request request = new Request.Builder()
										.url(params[0])
										.build();

						Response response = httpClient.newCall(request).execute();


						try
						{
							// The body is read into a string before the finally block closes the
							// response, and the body cannot be read after it is closed.
							return response.body().string();
						}
						finally
						{
							if (response != null)
							{
								response.close();
							}

						}

					}
					else if(result < 0)
					{
						Gson gson = new Gson();
						UserToken token = new UserToken(user.getAccessToken());

						RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(token));

						Request request = new Request.Builder()
										.url(params[0])
										.post(body)
										.build();

						Response response = httpClient.newCall(request).execute();


						try
						{
							return response.body().string();
						}
						finally
						{
							if (response != null)
							{
								response.close();
							}

						}

					}
					else if(result == 0)
					{
						Request request = new Request.Builder()
										.url(params[0])
										.build();

						Response response = httpClient.newCall(request).execute();


						try
						{
							return response.body().string();
						}
						finally
						{
							if (response != null)
							{
								response.close();
							}

						}

					}
					else
					{
						return null;
					}

				}

				else
				{
					Request request = new Request.Builder()
									.url(params[0])
									.build();

					Response response = httpClient.newCall(request).execute();


					try
					{
						return response.body().string();
					}
					finally
					{
						if (response != null)
						{
							response.close();
						}

					}
				}




			} catch (Exception e) {
				// Any failure, including network errors and a missing body, returns null, which
				// onPostExecute treats like an empty reply.
				this.error = e;
				return null;
			}



		}

		@Override
		protected void onPostExecute(String result) {



			// Only a non-empty reply that parses to a Menus object with a true status is saved. A
			// parse error is caught, so every case ends with the button restored and
			// OnlineActivity opened.
			if (result != null && result.equals("") == false)
			{
				Gson gson = new Gson();

				try
				{
					Menus menu = gson.fromJson(result, Menus.class);

					if (menu != null && menu.getStatus())
					{
						// The menus are saved first, and then a change record marks the menu as
						// fetched.
						session.saveMenus(menu);

						User user = session.getUser();

						if (user != null)
						{
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date tokenExpireDate = new Date();
							Date menuExpireDaate = null;
							try {
								menuExpireDaate = simpleDateFormat.parse(user.getExpireToken());
							} catch (ParseException | NullPointerException e) {
								e.printStackTrace();
							}

							int res = menuExpireDaate == null ? 1 : tokenExpireDate.compareTo(menuExpireDaate);

							// The change record mirrors the click handler. While the expiry date
							// is ahead it is saved as a user change with userStatus 1, which
							// getPendingChange reads back. Otherwise it is saved as a shared change.
							if (res > 0)
							{
								Change change = new Change();
								change.setTableName("menu");
								change.setGetInformation(1);
								session.updateChange(change);
							}
							else if(res < 0)
							{
								Change change = new Change();
								change.setTableName("menu");
								change.setGetInformation(1);
								change.setSubscribers(1);
								session.updateChangeRecord(change);
							}
							else if(res == 0)
							{
								Change change = new Change();
								change.setTableName("menu");
								change.setGetInformation(1);
								session.updateChange(change);
							}
							else
							{
								Change change = new Change();
								change.setTableName("menu");
								change.setGetInformation(1);
								session.updateChange(change);
							}
						}
						else
						{
							Change change = new Change();
							change.setTableName("menu");
							change.setGetInformation(1);
							session.updateChange(change);
						}


						onlineButton.setVisibility(View.VISIBLE);
						onlineProgress.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
						startActivity(intent);
					}
					else
					{
						onlineButton.setVisibility(View.VISIBLE);
						onlineProgress.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
						startActivity(intent);
					}

				}
				catch (Exception e)
				{
					onlineButton.setVisibility(View.VISIBLE);
					onlineProgress.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
					startActivity(intent);
				}
			}
			else
			{
				onlineButton.setVisibility(View.VISIBLE);
				onlineProgress.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(CreateEditActivity.this, OnlineActivity.class);
				startActivity(intent);
			}
		}
	}


}
