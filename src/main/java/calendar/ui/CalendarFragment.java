/*
 * Shows a month-paging calendar with a details panel for one day: its Persian, Gregorian and
 * Islamic dates, week day, holiday and event titles, and prayer times for the configured
 * coordinates. A ViewPager pages through months, with page 2500 as the current month. Jumps and
 * page changes are sent through a local broadcast as a month offset plus a day to select.
 * updateDisplay refreshes the panel and is reached from goToDate, goToToday and, at start-up,
 * updateTitle. A floating button opens either a dialog of shortcut screens or, when the
 * "getActive" preference is on, an image screen or a list read from the local catalog; static
 * fields carry the header view, default date and prayer-panel state across instances.
 */
package calendar.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fold.activities.ImageActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.calendar.debug.notification.activities.MainActivity;
import ir.sellaren.calendar.sadraholding.R;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;

import app.adapter.CalendarPagerAdapter;
import app.adapter.ColorItemAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import models.User;

/**
 * Acts as its own click listener for the today controls and its own page listener for the month
 * pager; both are registered in onCreateView.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * When false, onCreateView resets defaultDate to today before updateTitle runs. Being static,
	 * a value set from elsewhere survives fragment recreation.
	 */
	public static boolean defaultDateSet = false;
	public static CalendarDate2 defaultDate;
	/**
	 * Static, so it outlives a single view; onDestroyView clears it only while it still belongs to
	 * this instance's view.
	 */
	public static TextView headerTitle;
	/**
	 * Static toggle shared by all instances; onClick shows which prayer rows each state displays.
	 */
	private static boolean owghatExpanded = true;
	/**
	 * Found by this class's name as a tag in the activity's fragment manager, so it is null when
	 * no fragment was added under that tag.
	 */
	public CalendarFragment parentCalendar;
	public View rootView;
	AppBarLayout appBar;
	NestedScrollView scrollView;
	private CalendarManager calendarUtil;
	private ViewPager calendarPager;
	private TextView todayButton;
	private TextView weekDayName;
	private TextView shamsiDay;
	private TextView islamicDay;
	private TextView gregorianDay;
	private TextView shamsiMonth;
	private TextView islamicMonth;
	private TextView gregorianMonth;
	private TextView shamsiYear;
	private TextView islamicYear;
	private TextView gregorianYear;
	private TextView holidayTitle;
	private TextView fajrTime;
	private TextView dhuhrTime;
	private TextView asrTime;
	private TextView maghribTime;
	private TextView ishaTime;
	private TextView sunriseTime;
	private TextView sunsetTime;
	private TextView midnightTime;

	private AppCompatImageView todayIcon;
	private LinearLayout todayIconCard;

	private RelativeLayout fajrLayout;
	private RelativeLayout sunriseLayout;
	private RelativeLayout dhuhrLayout;
	private RelativeLayout asrLayout;
	private RelativeLayout sunsetLayout;
	private RelativeLayout maghribLayout;
	private RelativeLayout ishaLayout;
	private RelativeLayout midnightLayout;

	private TextView eventTitle;
	private PrayerTimesCalculator prayerTimeCalc;
	private Coordinates prayerSettings;
	/**
	 * Reused by updatePrayerTimes, which sets only year, month and day, so the time of day stays
	 * as it was when the fragment was created.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Months from the shown month back to today: 0 for the current month, positive for earlier
	 * months, negative for later ones; always pager position minus 2500.
	 */
	private int monthOffset;
	private Display display;
	private int screenWidth;
	private int screenHeight;
	private FloatingActionButton floatingMenuButton;
	/**
	 * Holds the "ProductionPrefs" file, whose "getActive" flag picks the floating-button mode and
	 * the event source. It is assigned in onCreateView before updateTitle, which reaches
	 * updateEventText through updateDisplay.
	 */
	private SharedPreferences prefs;
	/**
	 * Cleared while the floating menu listener is being set up; a click in that
	 * state disables the menu button.
	 */
	boolean menuReady = true;

	/**
	 * Returns pager and panel to today. The broadcast carries Integer.MAX_VALUE and -1 instead of
	 * a real offset and day, unlike goToDate.
	 */
	private void goToToday() {
		Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
		intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
		intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		// Page 2500 holds the current month
		if (calendarPager.getCurrentItem() != 2500) {
			calendarPager.setCurrentItem(2500);
		}

		// If the page changed, onPageSelected has just shown the today controls; updateDisplay
		// hides them again because the date is today.
		updateDisplay(calendarUtil.getToday());
	}


	/**
	 * Installs the default floating-button behavior: each click builds a fresh dialog of six
	 * shortcut buttons that slide in and open their screens. Only used when "getActive" is off.
	 */
	private void setupFabMenu() {
		menuReady = false;

		int hours = Calendar.getInstance().getTime().getHours();

		floatingMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click while the menu is not ready disables the button
				if (!menuReady) {
					floatingMenuButton.setEnabled(false);
				}
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = dialog.getWindow();

				// A transparent window background leaves only the shortcut buttons visible over
				// the content.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.menu_dialog_layout);
				FloatingActionButton note_shortcut = (FloatingActionButton) dialog.findViewById(R.id.note_shortcut);
				FloatingActionButton notif_shortcut = (FloatingActionButton) dialog.findViewById(R.id.notif_shortcut);
				FloatingActionButton medecine_shortcut = (FloatingActionButton) dialog.findViewById(R.id.medecine_shortcut);
				FloatingActionButton meeting_shortcut = (FloatingActionButton) dialog.findViewById(R.id.meeting_shortcut);
				FloatingActionButton installment_shortcut = (FloatingActionButton) dialog.findViewById(R.id.installment_shortcut);
				FloatingActionButton check_shortcut = (FloatingActionButton) dialog.findViewById(R.id.check_shortcut);
				dialog.show();

				// Left-column buttons slide in from the left and right-column ones from the right,
				// with durations from 300 to 1100 ms, so they arrive staggered.
				YoYo.with(Techniques.SlideInLeft)
						.duration(300)
						.playOn(note_shortcut);
				YoYo.with(Techniques.SlideInLeft)
						.duration(700)
						.playOn(medecine_shortcut);
				YoYo.with(Techniques.SlideInLeft)
						.duration(1100)
						.playOn(installment_shortcut);
				YoYo.with(Techniques.SlideInRight)
						.duration(500)
						.playOn(notif_shortcut);
				YoYo.with(Techniques.SlideInRight)
						.duration(700)
						.playOn(meeting_shortcut);
				YoYo.with(Techniques.SlideInRight)
						.duration(900)
						.playOn(check_shortcut);

				// Indexes 1 to 6 select the screens in setupMenuItem's switch, so this pairing
				// must match it.
				setupMenuItem(note_shortcut, 1);
				setupMenuItem(notif_shortcut, 2);
				setupMenuItem(medecine_shortcut, 3);
				setupMenuItem(meeting_shortcut, 4);
				setupMenuItem(installment_shortcut, 5);
				setupMenuItem(check_shortcut, 6);
			}
		});
		menuReady = true;
	}

	/**
	 * Sets the header and navigates by selectedMonth read from a new UnfoldableDetailsActivity
	 * instance. Values 1 to 12 go to day 1 of that month in today's year and 100 goes to
	 * defaultDate; any other value leaves header and pager untouched.
	 */
	private void updateTitle() {
		CalendarManager calendarUtil = CalendarManager.getInstance(getContext());
		CalendarDate2 todayDate = calendarUtil.getToday();
		String datestr = calendarUtil.formatDate(todayDate);
		// Keeps everything from the last space to the end, the space included; e.g. a formatted
		// date "5 X 1402" gives " 1402".
		String year = datestr.substring(datestr.lastIndexOf(" "), datestr.length());
		UnfoldableDetailsActivity detailsActivity = new UnfoldableDetailsActivity();

		// For one configured calendar type, a today in year 1399 is treated as 1400 for both the
		// header text and the target date.
		if(AppSettings.calendarType == AppSettings.CalendarType.REFAH_BANK_CALENDAR&&
				todayDate.getYear() == 1399){
			todayDate.setYear(1400);
			year = "1400";
		}
		switch (detailsActivity.selectedMonth) {
			case 1:
				headerTitle.setText("فروردین  " + year);
				CalendarDate2 farvardin = new CalendarDate2(todayDate.getYear(), 1, 1);
				goToDate(farvardin);
				break;
			case 2:
				headerTitle.setText("اردیبهشت  " + year);
				CalendarDate2 ordibehesht = new CalendarDate2(todayDate.getYear(), 2, 1);
				goToDate(ordibehesht);
				break;
			case 3:
				headerTitle.setText("خرداد  " + year);
				CalendarDate2 khordad = new CalendarDate2(todayDate.getYear(), 3, 1);
				goToDate(khordad);
				break;
			case 4:
				headerTitle.setText("تیر  " + year);
				CalendarDate2 tir = new CalendarDate2(todayDate.getYear(), 4, 1);
				goToDate(tir);
				break;
			case 5:
				headerTitle.setText("مرداد  " + year);
				CalendarDate2 mordad = new CalendarDate2(todayDate.getYear(), 5, 1);
				goToDate(mordad);
				break;
			case 6:
				headerTitle.setText("شهریور  " + year);
				CalendarDate2 shahrivar = new CalendarDate2(todayDate.getYear(), 6, 1);
				goToDate(shahrivar);
				break;
			case 7:
				headerTitle.setText("مهر  " + year);
				CalendarDate2 mehr = new CalendarDate2(todayDate.getYear(), 7, 1);

				goToDate(mehr);
				break;
			case 8:
				headerTitle.setText("آبان  " + year);
				CalendarDate2 aban = new CalendarDate2(todayDate.getYear(), 8, 1);
				goToDate(aban);
				break;
			case 9:
				headerTitle.setText("آذر  " + year);
				CalendarDate2 azar = new CalendarDate2(todayDate.getYear(), 9, 1);
				goToDate(azar);
				break;
			case 10:
				headerTitle.setText("دی  " + year);
				CalendarDate2 dei = new CalendarDate2(todayDate.getYear(), 10, 1);
				goToDate(dei);
				break;
			case 11:
				headerTitle.setText("بهمن  " + year);
				CalendarDate2 bahman = new CalendarDate2(todayDate.getYear(), 11, 1);
				goToDate(bahman);
				break;
			case 12:
				headerTitle.setText("اسفند  " + year);
				CalendarDate2 esfand = new CalendarDate2(todayDate.getYear(), 12, 1);
				goToDate(esfand);
				break;
			// Uses the stored defaultDate, with the header built from its own month name and year
			// rather than today's.
			case 100:
				headerTitle.setText(calendarUtil.getMonthName(defaultDate) + "  " + defaultDate.getYear());
				goToDate(defaultDate);
				break;
		}
	}

	/**
	 * Fills the eight prayer-time fields for a Gregorian date; updateDisplay passes the converted
	 * date, not the Persian one. Returns without changing the text when no coordinates are
	 * configured.
	 */
	private void updatePrayerTimes(CalendarDate selectedDate) {

		if (prayerSettings == null) {
			return;
		}

		// Calendar months are zero-based, so month 3 from CalendarDate becomes index 2.
		calendar.set(selectedDate.getYear(), selectedDate.getMonth() - 1, selectedDate.getDayOfMonth());
		Date date = calendar.getTime();
		Map<PrayerTime, Time> prayerTimes = prayerTimeCalc.getPrayerTimes(date, prayerSettings);

		fajrTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.FAJR)));
		sunriseTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.SUNRISE)));
		dhuhrTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.DHUHR)));
		asrTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.ASR)));
		sunsetTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.SUNSET)));
		maghribTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.MAGHRIB)));
		ishaTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.ISHA)));
		midnightTime.setText(calendarUtil.formatTime(prayerTimes.get(PrayerTime.MIDNIGHT)));


	}

	/**
	 * Opens the screen matching the given index when the button is clicked.
	 */
	private void setupMenuItem(FloatingActionButton button, final int index) {
		// Replaces any earlier listener on the button. Index 1 opens the notepad screen, 2 to 6
		// open the other activities, and any other index does nothing.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (index) {
					case 1:
						startActivity(new Intent(getActivity().getApplicationContext(), MainActivityNotepad.class));
						break;
					case 2:
						startActivity(new Intent(getActivity().getApplicationContext(), MainActivity.class));
						break;
					case 3:
						startActivity(new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class));
						break;
					case 4:
						startActivity(new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class));
						break;
					case 5:
						startActivity(new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class));
						break;
					case 6:
						startActivity(new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class));
						break;

				}

			}

		});
	}

	/**
	 * With "getActive" on, titles come from shift events, otherwise from regular events. Both
	 * views are hidden first and reshown only for non-empty text, so a day without entries shows
	 * nothing left over from the previous day.
	 */
	private void updateEventText(CalendarDate2 date) {


		if (prefs.getBoolean("getActive", false) == true) {


			String holidayTitleText = calendarUtil.getShiftEventsTitle(date, true);
			String eventTitleText = calendarUtil.getShiftEventsTitle(date, false);
			holidayTitle.setVisibility(View.GONE);
			eventTitle.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(holidayTitleText)) {
				holidayTitle.setText(calendarUtil.formatText(holidayTitleText));
				holidayTitle.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(eventTitleText)) {
				eventTitle.setText(calendarUtil.formatText(eventTitleText));
				eventTitle.setVisibility(View.VISIBLE);
			}
		} else {

			String holidayTitleText = calendarUtil.getEventsTitle(date, true);
			String eventTitleText = calendarUtil.getEventsTitle(date, false);
			holidayTitle.setVisibility(View.GONE);
			eventTitle.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(holidayTitleText)) {
				holidayTitle.setText(calendarUtil.formatText(holidayTitleText));
				holidayTitle.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(eventTitleText)) {
				eventTitle.setText(calendarUtil.formatText(eventTitleText));
				eventTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the system calendar's insert screen, prefilled with an all-day event and the day's
	 * description.
	 */
	@TargetApi(14)
	public void addToCalendar(CalendarDate2 date) {

		Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
		calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
		// The calendar provider works with Gregorian time, so the Persian date is converted first.
		CalendarDate gregorianDate = PersianCalendar.toCivil(date);

		calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, calendarUtil.getDayDescription(date));

		Calendar calStartDate = Calendar.getInstance();
		// set leaves the time-of-day fields at the current time. Begin and end are the same
		// instant, and the all-day extra defines the event's span.
		calStartDate.set(gregorianDate.getYear(), gregorianDate.getMonth() - 1, gregorianDate.getDayOfMonth());
		calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calStartDate.getTimeInMillis());
		calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calStartDate.getTimeInMillis());
		calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

		startActivity(calendarIntent);
	}

	/**
	 * Moves pager and panel to a date. Example: today 1402/5 and target 1401/8 give (1402-1401)*12
	 * + 5 - 8 = 9, so page 2509; a later target gives a negative offset and a page below 2500.
	 */
	public void goToDate(CalendarDate2 d) {
		CalendarDate2 today = calendarUtil.getToday();
		monthOffset = (today.getYear() - d.getYear()) * 12 + today.getMonth() - d.getMonth();
		calendarPager.setCurrentItem(monthOffset + 2500);

		// Passes the offset and the day to select to whatever listens for this action on the local
		// broadcast manager.
		Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
		intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
		intent.putExtra("BROADCAST_FIELD_SELECT_DAY", d.getDayOfMonth());
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

		updateDisplay(d);

	}

	/**
	 * Animates the pager by count pages; with this numbering a positive count moves to earlier
	 * months, and onPageSelected then updates monthOffset.
	 */
	public void scrollMonths(int count) {
		calendarPager.setCurrentItem(calendarPager.getCurrentItem() + count, true);
	}

	public int getMonthOffset() {
		return monthOffset;
	}

	/**
	 * Order matters here: the pager adapter, prefs, headerTitle and defaultDate are all assigned
	 * before updateTitle, which calls goToDate and updateDisplay and needs each of them.
	 */
	@SuppressLint("RestrictedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		parentCalendar = (CalendarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CalendarFragment.class.getName());

		setHasOptionsMenu(true);

		rootView = inflater.inflate(R.layout.fragment_calendar_ads, container, false);

		calendarUtil = CalendarManager.getInstance(getContext());
		calendarUtil.loadEvents();
		monthOffset = 0;
		headerTitle = (TextView) rootView.findViewById(R.id.changeviewpager);
		appBar = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
		scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
		Configuration config = getResources().getConfiguration();
		float f = getResources().getDisplayMetrics().density;
		float fnt = config.fontScale;

		// App bar height in pixels is font scale × density × 465. For example, density 2.0 and
		// font scale 1.15 give round(1.15 × 930) = 1070 px, so the bar grows with larger system
		// fonts.
		float original_height = 465;
		CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Math.round((fnt * (f * original_height)))
		);
		appBar.setLayoutParams(params);

		// Loaded once from assets and used for the slogan line and the first-run dialog.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "BYekan.ttf");

		fajrLayout = (RelativeLayout) rootView.findViewById(R.id.fajrLayout);
		sunriseLayout = (RelativeLayout) rootView.findViewById(R.id.sunriseLayout);
		dhuhrLayout = (RelativeLayout) rootView.findViewById(R.id.dhuhrLayout);
		asrLayout = (RelativeLayout) rootView.findViewById(R.id.asrLayout);
		sunsetLayout = (RelativeLayout) rootView.findViewById(R.id.sunsetLayout);
		maghribLayout = (RelativeLayout) rootView.findViewById(R.id.maghribLayout);
		ishaLayout = (RelativeLayout) rootView.findViewById(R.id.ishaLayout);
		midnightLayout = (RelativeLayout) rootView.findViewById(R.id.midnightLayout);

		gregorianDay = (TextView) rootView.findViewById(R.id.gregorian_date_day);
		calendarUtil.prepareTextView(gregorianDay);
		gregorianMonth = (TextView) rootView.findViewById(R.id.gregorian_date_month);
		calendarUtil.prepareTextView(gregorianMonth);
		gregorianYear = (TextView) rootView.findViewById(R.id.gregorian_date_year);
		calendarUtil.prepareTextView(gregorianYear);
		islamicDay = (TextView) rootView.findViewById(R.id.islamic_date_day);
		calendarUtil.prepareTextView(islamicDay);
		islamicMonth = (TextView) rootView.findViewById(R.id.islamic_date_month);
		calendarUtil.prepareTextView(islamicMonth);
		islamicYear = (TextView) rootView.findViewById(R.id.islamic_date_year);
		calendarUtil.prepareTextView(islamicYear);
		shamsiDay = (TextView) rootView.findViewById(R.id.shamsi_date_day);
		calendarUtil.prepareTextView(shamsiDay);
		shamsiMonth = (TextView) rootView.findViewById(R.id.shamsi_date_month);
		calendarUtil.prepareTextView(shamsiMonth);
		shamsiYear = (TextView) rootView.findViewById(R.id.shamsi_date_year);
		calendarUtil.prepareTextView(shamsiYear);
		weekDayName = (TextView) rootView.findViewById(R.id.week_day_name);
		calendarUtil.prepareTextView(weekDayName);
		todayButton = (TextView) rootView.findViewById(R.id.today);
		todayIcon = (AppCompatImageView) rootView.findViewById(R.id.today_icon);
		todayIconCard = (LinearLayout) rootView.findViewById(R.id.today_icon_card);

		fajrTime = (TextView) rootView.findViewById(R.id.fajr);
		calendarUtil.prepareTextView(fajrTime);
		TextView fajR = (TextView) rootView.findViewById(R.id.fajrText);
		calendarUtil.prepareTextView(fajR);

		dhuhrTime = (TextView) rootView.findViewById(R.id.dhuhr);
		calendarUtil.prepareTextView(dhuhrTime);
		TextView dhoR = (TextView) rootView.findViewById(R.id.dhuhrText);
		calendarUtil.prepareTextView(dhoR);

		asrTime = (TextView) rootView.findViewById(R.id.asr);
		calendarUtil.prepareTextView(asrTime);
		TextView asR = (TextView) rootView.findViewById(R.id.asrText);
		calendarUtil.prepareTextView(asR);

		maghribTime = (TextView) rootView.findViewById(R.id.maghrib);
		calendarUtil.prepareTextView(maghribTime);
		TextView maghR = (TextView) rootView.findViewById(R.id.maghribText);
		calendarUtil.prepareTextView(maghR);

		ishaTime = (TextView) rootView.findViewById(R.id.isgha);
		calendarUtil.prepareTextView(ishaTime);
		TextView isR = (TextView) rootView.findViewById(R.id.ishaText);
		calendarUtil.prepareTextView(isR);

		sunriseTime = (TextView) rootView.findViewById(R.id.sunrise);
		calendarUtil.prepareTextView(sunriseTime);
		TextView sunR = (TextView) rootView.findViewById(R.id.sunriseText);
		calendarUtil.prepareTextView(sunR);

		sunsetTime = (TextView) rootView.findViewById(R.id.sunset);
		calendarUtil.prepareTextView(sunsetTime);
		TextView soutR = (TextView) rootView.findViewById(R.id.sunsetText);
		calendarUtil.prepareTextView(soutR);

		midnightTime = (TextView) rootView.findViewById(R.id.midnight);
		calendarUtil.prepareTextView(midnightTime);
		TextView midR = (TextView) rootView.findViewById(R.id.midnightText);
		calendarUtil.prepareTextView(midR);

		eventTitle = (TextView) rootView.findViewById(R.id.event_title);
		calendarUtil.prepareTextView(eventTitle);
		holidayTitle = (TextView) rootView.findViewById(R.id.holiday_title);
		calendarUtil.prepareTextView(holidayTitle);

		// For one configured calendar type the Gregorian and Islamic date cards are hidden and an
		// event background image is shown.
		if (AppSettings.calendarType == AppSettings.CalendarType.AB_KHAK_PARS) {
			CardView gregorian_date_card = (CardView) rootView.findViewById(R.id.gregorian_date_card);
			gregorian_date_card.setVisibility(View.GONE);
			CardView islamic_date_card = (CardView) rootView.findViewById(R.id.islamic_date_card);
			islamic_date_card.setVisibility(View.GONE);

			ImageView eventBackground = (ImageView) rootView.findViewById(R.id.eventBackground);
			eventBackground.setVisibility(View.VISIBLE);
		}
		calendarPager = (ViewPager) rootView.findViewById(R.id.calendar_pager);
		floatingMenuButton = (FloatingActionButton) rootView.findViewById(R.id.floating_dialog_menu);

		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when the bar is fully expanded and grows more negative as it
				// collapses. Once it is collapsed by 10 px or more, hide() is called; otherwise show()
				// is called.
				if (verticalOffset <= (-10)) {
					floatingMenuButton.hide();
				} else {
					floatingMenuButton.show();

				}
			}
		});


		// May be null, in which case updatePrayerTimes leaves the time fields as they are.
		prayerSettings = calendarUtil.getCoordinates();

		// Prayer times calculator for the configured calculation method
		try {
			// Any exception from the calculator's constructor is printed and start-up continues.
			prayerTimeCalc = new PrayerTimesCalculator(calendarUtil.getCalculationMethod());
		} catch (Exception e) {
			e.printStackTrace();
		}

		final CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());

		calendarPager.setAdapter(pagerAdapter);
		// Page 2500 is the current month; goToDate and onPageSelected both measure offsets from
		// it.
		calendarPager.setCurrentItem(2500);
		// The listener is added after the initial setCurrentItem, so that first positioning sends
		// no broadcast.
		calendarPager.addOnPageChangeListener(this);

		todayButton.setOnClickListener(this);
		todayIcon.setOnClickListener(this);
		todayIconCard.setOnClickListener(this);

		TextView extraInfoTitle = (TextView) rootView.findViewById(R.id.event_card_title);
		calendarUtil.prepareTextView(extraInfoTitle);
		calendarUtil.prepareTextView(todayButton);
		TextView owghatTitle = (TextView) rootView.findViewById(R.id.owghat_text);
		calendarUtil.prepareTextView(owghatTitle);

		// Must be assigned before updateTitle below, because updateDisplay reads "getActive" from
		// it.
		prefs = getContext().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
		// With "getActive" on, the button's image varies by calendar type under the FILL style,
		// and the click opens either ImageActivity or a list of types; otherwise setupFabMenu
		// installs the shortcut dialog.
		if (prefs.getBoolean("getActive", false) == true) {
			String getShift = prefs.getString("getShift", "");
			if (AppSettings.fillStyle == AppSettings.FillStyle.FILL) {
				if (AppSettings.calendarType == AppSettings.CalendarType.MASHINSAZI_CALENDAR) {
					floatingMenuButton.setImageResource(R.drawable.msa_c);
				} else {
					floatingMenuButton.setImageResource(R.drawable.msa);
				}
			}
			if (AppSettings.calendarType == AppSettings.CalendarType.MASHINSAZI_CALENDAR) {
				floatingMenuButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent imageActivity = new Intent(getContext(), ImageActivity.class);
						getContext().startActivity(imageActivity);
					}
				});
			} else {
				floatingMenuButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// isAfter is true only when a user exists and the current time is before
						// the parsed token expiry; it selects which types getProductiveTypes
						// returns.
						CatalogDao catalogDao = new CatalogDao(getContext());
						boolean isAfter = false;
						User user = catalogDao.getUser();
						if (user != null) {
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date now = new Date();
							Date date = null;
							try {
								date = dateFormat.parse(user.getExpireToken());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							if (now.compareTo(date) < 0) {
								isAfter = true;
							} else {
								isAfter = false;
							}
						}
						// Each row's second and third entries become an item's title and
						// description; nothing is shown when the list is null or empty.
						List<String[]> kccs = catalogDao.getProductiveTypes(isAfter);

						String[] foo = null;
						String[] fooDescription = null;
						if (kccs != null) {
							if (kccs.size() > 0) {
								foo = new String[kccs.size()];
								fooDescription = new String[kccs.size()];
								for (int i = 0; i < kccs.size(); i++) {

									foo[i] = kccs.get(i)[1];
									fooDescription[i] = kccs.get(i)[2];
								}

								ColorItemAdapter adapter = new ColorItemAdapter(getActivity(), foo,fooDescription);

								new AlertDialog.Builder(getActivity())
										.setTitle("لیست روزها:")
										.setAdapter(adapter, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).show();
							}
						}

					}
				});
			}

		} else {
			setupFabMenu();
		}
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				screenHeight / 5);
		// When a city name is configured, it is appended in parentheses to the prayer-times
		// heading.
		String defaultParameters = calendarUtil.getCityName(true);
		if (!TextUtils.isEmpty(defaultParameters)) {


			TextView todayOwghatTextView = (TextView) rootView.findViewById(R.id.owghat_text);
			todayOwghatTextView.append(" (" + calendarUtil.formatText(defaultParameters) + ")");
		}

		// Unless another caller has set defaultDateSet, the default date becomes today, which
		// updateTitle's case 100 uses.
		if (!defaultDateSet) {
			defaultDate = calendarUtil.getToday();
		}
		calendarUtil.setActivityTitleAndSubtitle(getActivity(), "تقویم نمونه", "همگام با رویش سبز فناوری");
		updateTitle();

		final TextView foo;
		foo = (TextView) rootView.findViewById(R.id.store_slogan);
		foo.setTypeface(tf);
		CatalogDao catalogDao = new CatalogDao(getContext());
		// Active slogans are copied into an array and scrolled together in the slogan line; with
		// none, no marquee is started.
		List<String> kccs = catalogDao.getActiveSlogans();
		ArrayList<String> foo2;
		foo2 = new ArrayList<String>(kccs);
		String[] test = foo2.toArray(new String[foo2.size()]);
		if (test.length > 0) {
			TextMeasurer measurer = new TextMeasurer(getContext(), tf, foo.getTextSize());
			MarqueeText mt = new MarqueeText(foo, test, measurer);
			mt.setDuration(60000);
			mt.start();
		}

		// This local prefs is the default shared-preferences file and hides the field of the same
		// name, which holds "ProductionPrefs"; the "firstTime" flag lives here.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		boolean firstStart = prefs.getBoolean("firstTime", false);
		// 16 dp converted to pixels for the dialog title's padding; e.g. density 2.0 gives 32 px.
		int tPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		// A one-time notice about choosing a location for prayer times; the flag is stored as true
		// right after, so it does not show again.
		if (!firstStart) {
			TextView title = new TextView(getContext());
			title.setText("اوقات شرعی");
			title.setTypeface(tf);
			title.setPadding(tPadding, tPadding, tPadding, tPadding);

			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setCustomTitle(title)
					.setMessage("برای مشاهده اوقات شرعی شهر خود در بخش تنظیمات موقعیت خود را انتخاب کنید.")
					.setCancelable(false)
					.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.show();

			// The dialog's views exist only after show() has built its content, so the styling has
			// to follow it.
			TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
			messageText.setTypeface(tf);
			Button button = (Button) dialog.findViewById(android.R.id.button1);
			button.setTypeface(tf);
			button.setTextColor(Color.parseColor("#cc4b4c"));
			Button negative = (Button) dialog.findViewById(android.R.id.button2);
			negative.setTypeface(tf);
			negative.setTextColor(Color.parseColor("#4bcc8c"));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firstTime", true);
			// commit writes synchronously, so the flag is stored before onCreateView returns.
			editor.commit();
		}
		// For one configured calendar type the bottom background image drops its tint and shows
		// its own colors.
		if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR) {
			ImageView backgroundImageView = (ImageView) rootView.findViewById(R.id.background_calendar_bottom);
			ImageViewCompat.setImageTintList(backgroundImageView, null);
		}

		return rootView;
	}

	/**
	 * Date views copy their text to the clipboard, and all three today controls lead to goToToday.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gregorian_date:
			case R.id.islamic_date:
			case R.id.shamsi_date:
				calendarUtil.copyToClipboard(v);
				break;
			case R.id.today:
			case R.id.today_icon:
			case R.id.today_icon_card:
				goToToday();
				break;
			// When the flag is false, only the fajr, sunrise and dhuhr rows show and the flag
			// becomes true; when it is true, all eight rows show and the flag becomes false. Being
			// static, the state carries over to the next instance.
			case R.id.owghat:
				if (!owghatExpanded) {
					fajrLayout.setVisibility(View.VISIBLE);
					sunriseLayout.setVisibility(View.VISIBLE);
					dhuhrLayout.setVisibility(View.VISIBLE);
					asrLayout.setVisibility(View.GONE);
					sunsetLayout.setVisibility(View.GONE);
					maghribLayout.setVisibility(View.GONE);
					ishaLayout.setVisibility(View.GONE);
					midnightLayout.setVisibility(View.GONE);
					owghatExpanded = true;
				} else if (owghatExpanded) {
					fajrLayout.setVisibility(View.VISIBLE);
					sunriseLayout.setVisibility(View.VISIBLE);
					dhuhrLayout.setVisibility(View.VISIBLE);
					asrLayout.setVisibility(View.VISIBLE);
					sunsetLayout.setVisibility(View.VISIBLE);
					maghribLayout.setVisibility(View.VISIBLE);
					ishaLayout.setVisibility(View.VISIBLE);
					midnightLayout.setVisibility(View.VISIBLE);
					owghatExpanded = false;
				}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static header only while it still points at this instance's view, so a newer
		// instance that already set its own header keeps it.
		if (rootView != null && headerTitle == rootView.findViewById(R.id.changeviewpager)) {
			headerTitle = null;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Inverse of goToDate's numbering: page 2497 gives -3, the month three months after today.
		monthOffset = position - 2500;
		Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
		intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
		// A swipe selects no particular day, hence -1.
		intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		// Shown on every page change; updateDisplay hides them again only when the displayed day
		// is today.
		todayButton.setVisibility(View.VISIBLE);
		todayIcon.setVisibility(View.VISIBLE);
		todayIconCard.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Refreshes the panel for a Persian date: three date forms, week day, prayer times for the
	 * converted Gregorian date and event titles.
	 */
	public void updateDisplay(CalendarDate2 day) {
		weekDayName.setText(calendarUtil.formatText(calendarUtil.getWeekDayName(day)));
		String persianDate = calendarUtil.formatDate(day);
		persianDate = calendarUtil.formatText(persianDate);
		// Relies on formatted dates being "day month year" separated by single spaces; e.g. "12 X
		// 1402" splits into three parts.
		String[] persianDateSep = persianDate.split(" ");

		shamsiDay.setText(persianDateSep[0]);
		shamsiMonth.setText(persianDateSep[1]);
		shamsiYear.setText(persianDateSep[2]);

		CalendarDate gregorianDate = PersianCalendar.toCivil(day);
		String gregorianDateString = calendarUtil.formatDate(gregorianDate);
		gregorianDateString = calendarUtil.formatText(gregorianDateString);
		String[] gregorianDateSep = gregorianDateString.split(" ");

		gregorianDay.setText(gregorianDateSep[0]);
		gregorianMonth.setText(gregorianDateSep[1]);
		gregorianYear.setText(gregorianDateSep[2]);

		String islamicDateString = calendarUtil.formatDate(
				PersianCalendar.toIslamic(gregorianDate, calendarUtil.getIslamicOffset()));
		islamicDateString = calendarUtil.formatText(islamicDateString);
		String[] islamicDateSep = islamicDateString.split(" ");

		islamicDay.setText(islamicDateSep[0]);
		// An Islamic month name of two words gives four parts; the two middle parts are rejoined
		// as the month and the last part is the year.
		if (islamicDateSep.length == 3) {
			islamicMonth.setText(islamicDateSep[1]);
			islamicYear.setText(islamicDateSep[2]);
		} else {
			islamicMonth.setText(islamicDateSep[1] + " " + islamicDateSep[2]);
			islamicYear.setText(islamicDateSep[3]);
		}

		// The today controls are hidden only while today itself is displayed.
		if (calendarUtil.getToday().isSameDate(day)) {
			todayButton.setVisibility(View.GONE);
			todayIcon.setVisibility(View.GONE);
			todayIconCard.setVisibility(View.GONE);

			// Mark that the shown times are Iran's time
			if (calendarUtil.iranTime) {
				weekDayName.setText(weekDayName.getText() +
						calendarUtil.formatText(" (" + getString(R.string.iran_time) + ")"));
			}
		} else {
			todayButton.setVisibility(View.VISIBLE);
			todayIcon.setVisibility(View.VISIBLE);
			todayIconCard.setVisibility(View.VISIBLE);
		}

		// Prayer times take the Gregorian form of the date, and event titles take the Persian day.
		updatePrayerTimes(gregorianDate);
		updateEventText(day);
		prefs.getBoolean("getActive", true);
	}
}
