/*
 * Runs a calendar screen built around a month ViewPager, where page 2500 is the current month and
 * other pages count months away from it. A header shows the chosen day as Persian, Gregorian and
 * Islamic dates, with prayer times, holiday and event titles, and a month picture with title.
 * Navigation goes through goToDate or goToToday: each moves the pager, tells the month pages which
 * month and day to show through a local broadcast, and then calls updateDate to refill the header.
 * Several static fields (selectedDate, selectionLocked, changeViewText, showAllPrayerTimes) hold
 * state that outlives a single fragment instance. onCreateView must bind every view and load
 * preferences before it calls updateMonthHeader, because that call reaches goToDate and updateDate
 * at once.
 */
package calendar.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CalendarPagerAdapter;
import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.sync2.CatalogDao;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import fold.activities.MenuAdsActivity;
import fold.activities.UnfoldableDetailsActivity;
import ir.sellaren.calendar.debug.notification.activities.MainActivity;
import ir.sellaren.calendar.sadraholding.R;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;
import app.widget.CalendarManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own header views and as the page listener for its pager, so
 * both taps and swipes come back into this one instance.
 */
public class CalendarFragment3 extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Months between today's month and the shown page; positive values are earlier months, because
     * goToDate subtracts the target from today and onPageSelected subtracts 2500 from the page
     * index.
     */
    private int monthOffset;
    public View rootView;
    private ViewPager calendarPager;
    private CalendarManager calendarManager;
    /**
     * Static, so other code can reach the pager's caption view without holding this fragment;
     * onDestroyView clears it only when it still belongs to this instance.
     */
    public static TextView changeViewText;
    boolean initialized = true;
    private SharedPreferences preferences;
    private PrayerTimesCalculator prayerCalculator;
    /**
     * Shared scratch Calendar that showPrayerTimes reuses for each day; only year, month and day
     * are reset, so the time of day stays at the moment the fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    private Coordinates location;
    private Display display;
    private int screenWidth;
    private int screenHeight;
    private TextView fajrText;
    private TextView dhuhrText;
    private TextView asrText;
    private TextView maghribText;
    private TextView ishaText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView midnightText;
    private RelativeLayout fajrLayout;
    private RelativeLayout sunriseLayout;
    private RelativeLayout dhuhrLayout;
    private RelativeLayout asrLayout;
    private RelativeLayout sunsetLayout;
    private RelativeLayout maghribLayout;
    private RelativeLayout ishaLayout;
    private RelativeLayout midnightLayout;
    private TextView gregorianDateText;
    private TextView islamicDateText;
    private TextView shamsiDateText;
    private TextView shamsiDateWeekText;
    private TextView shamsiDateDownText;
    private TextView eventTitle;
    private TextView holidayTitle;
    /**
     * Static day shown in the header; onCreateView resets it to today unless selectionLocked is
     * set, and updateMonthHeader reads it when no month was picked.
     */
    public static CalendarDate2 selectedDate;
    /**
     * When true, a recreated fragment keeps the earlier selectedDate instead of jumping back to
     * today.
     */
    public static boolean selectionLocked;
    public CalendarFragment3 existingFragment;
    /**
     * Static toggle state for the prayer time list, shared by all instances; onClick flips it each
     * time the prayer times header is tapped.
     */
    private static boolean showAllPrayerTimes = true;
    UnfoldableDetailsActivity activity;
    TextView seasonTitle;
    ImageView seasonBackground;
    ImageView seasonMiddle;


    /**
     * Returns to the current month and today's date in the header; used by both "today" buttons.
     */
    private void goToToday() {
        Intent intent;

        intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        // Sends Integer.MAX_VALUE in the month field rather than an offset, with day -1, so the
        // month pages get a value distinct from any real offset that goToDate or onPageSelected
        // send.
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // Moves the pager only when it is off page 2500, so no page change and no second broadcast
        // from onPageSelected happen when already on the current month.
        if (calendarPager.getCurrentItem() != 2500)
            calendarPager.setCurrentItem(2500);

        updateDate(calendarManager.getToday());
    }

    /**
     * Chooses the month title and picture and then jumps to a date, driven by
     * UnfoldableDetailsActivity.selectedMonth: any value except 100 is read as a month number,
     * while 100 falls back to selectedDate. Example: selectedMonth 7 with today in year 1402 sets
     * the title and picture for that month, hides the middle image, and goes to 1402/7/1. A value
     * outside 1 to 12 other than 100 returns before goToDate, so neither the pager nor the header
     * moves.
     */
    private void updateMonthHeader() {
        CalendarManager manager;
        CalendarDate2 targetDate;

        manager = CalendarManager.getInstance(getContext());
        CalendarDate2 date = manager.getToday();

        String monthTitle = manager.formatDate(date);

        int spaceIndex = monthTitle.lastIndexOf(" ");
        String year = monthTitle.substring(spaceIndex, monthTitle.length());
        activity = new UnfoldableDetailsActivity();
        // With REFAH_BANK_CALENDAR, a today year of 1399 becomes 1400 on this date object, so
        // month targets built below land in 1400; the else branch does not use this date, so it is
        // unaffected.
        if (AppSettings.calendarType == AppSettings.CalendarType.REFAH_BANK_CALENDAR && date.getYear() == 1399)
            date.setYear(1400);

        int selectedMonth = UnfoldableDetailsActivity.selectedMonth;
        if (selectedMonth != 100) {
            switch (selectedMonth) {
                case 1:
                    seasonTitle.setText("فروردین");
                    seasonBackground.setImageResource(R.drawable.xvision_farvardin);
                    seasonMiddle.setVisibility(View.GONE);
                    // Each month case targets the first day of that month in today's (possibly
                    // adjusted) year, not in the year of selectedDate.
                    targetDate = new CalendarDate2(date.getYear(), 1, 1);
                    break;
                case 2:
                    seasonTitle.setText("اردیبهشت");
                    seasonBackground.setImageResource(R.drawable.xvision_ordibehesht);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 2, 1);
                    break;
                case 3:
                    seasonTitle.setText("خرداد");
                    seasonBackground.setImageResource(R.drawable.xvision_khordad);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 3, 1);
                    break;
                case 4:
                    seasonTitle.setText("تیر");
                    seasonBackground.setImageResource(R.drawable.xvision_tir);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 4, 1);
                    break;
                case 5:
                    seasonTitle.setText("مرداد");
                    seasonBackground.setImageResource(R.drawable.xvision_mordad);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 5, 1);
                    break;
                case 6:
                    seasonTitle.setText("شهریور");
                    seasonBackground.setImageResource(R.drawable.xvision_shahrivar);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 6, 1);
                    break;
                case 7:
                    seasonTitle.setText("مهر");
                    seasonBackground.setImageResource(R.drawable.xvision_mehr);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 7, 1);
                    break;
                case 8:
                    seasonTitle.setText("آبان");
                    seasonBackground.setImageResource(R.drawable.xvision_aban);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 8, 1);
                    break;
                case 9:
                    seasonTitle.setText("آذر");
                    seasonBackground.setImageResource(R.drawable.xvision_azar);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 9, 1);
                    break;
                case 10:
                    seasonTitle.setText("دی");
                    seasonBackground.setImageResource(R.drawable.xvision_dey);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 10, 1);
                    break;
                case 11:
                    seasonTitle.setText("بهمن");
                    seasonBackground.setImageResource(R.drawable.xvision_bahman);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 11, 1);
                    break;
                case 12:
                    seasonTitle.setText("اسفند");
                    seasonBackground.setImageResource(R.drawable.xvision_esfand);
                    seasonMiddle.setVisibility(View.GONE);
                    targetDate = new CalendarDate2(date.getYear(), 12, 1);
                    break;
                default:
                    return;
            }
        } else {
            // Seasonal background for the month of the selected date
            switch (manager.getMonthName(selectedDate)) {
                // Months 1 to 3 share the spring pictures, 4 to 6 summer, 7 to 9 autumn and 10 to
                // 12 winter; only the title text differs within a season. An unmatched name leaves
                // title and pictures as they were.
                case "فروردین":
                    seasonTitle.setText("فروردین");
                    seasonBackground.setImageResource(R.drawable.spring);
                    seasonMiddle.setImageResource(R.drawable.spring_middle);
                    break;
                case "اردیبهشت":
                    seasonTitle.setText("اردیبهشت");
                    seasonBackground.setImageResource(R.drawable.spring);
                    seasonMiddle.setImageResource(R.drawable.spring_middle);
                    break;
                case "خرداد":
                    seasonTitle.setText("خرداد");
                    seasonBackground.setImageResource(R.drawable.spring);
                    seasonMiddle.setImageResource(R.drawable.spring_middle);
                    break;
                case "تیر":
                    seasonTitle.setText("تیر");
                    seasonBackground.setImageResource(R.drawable.summer);
                    seasonMiddle.setImageResource(R.drawable.summer_middle);
                    break;
                case "مرداد":
                    seasonTitle.setText("مرداد");
                    seasonBackground.setImageResource(R.drawable.summer);
                    seasonMiddle.setImageResource(R.drawable.summer_middle);
                    break;
                case "شهریور":
                    seasonTitle.setText("شهریور");
                    seasonBackground.setImageResource(R.drawable.summer);
                    seasonMiddle.setImageResource(R.drawable.summer_middle);
                    break;
                case "مهر":
                    seasonTitle.setText("مهر");
                    seasonBackground.setImageResource(R.drawable.autumn);
                    seasonMiddle.setImageResource(R.drawable.autumn_middle);
                    break;
                case "آبان":
                    seasonTitle.setText("آبان");
                    seasonBackground.setImageResource(R.drawable.autumn);
                    seasonMiddle.setImageResource(R.drawable.autumn_middle);
                    break;
                case "آذر":
                    seasonTitle.setText("آذر");
                    seasonBackground.setImageResource(R.drawable.autumn);
                    seasonMiddle.setImageResource(R.drawable.autumn_middle);
                    break;
                case "دی":
                    seasonTitle.setText("دی");
                    seasonBackground.setImageResource(R.drawable.winter);
                    seasonMiddle.setImageResource(R.drawable.winter_middle);
                    break;
                case "بهمن":
                    seasonTitle.setText("بهمن");
                    seasonBackground.setImageResource(R.drawable.winter);
                    seasonMiddle.setImageResource(R.drawable.winter_middle);
                    break;
                case "اسفند":
                    seasonTitle.setText("اسفند");
                    seasonBackground.setImageResource(R.drawable.winter);
                    seasonMiddle.setImageResource(R.drawable.winter_middle);
                    break;
                default:
                    break;
            }
            // Without a picked month, the jump goes to the stored selected day, so a locked
            // selection survives the fragment being recreated.
            targetDate = selectedDate;
        }
        // Goes through goToDate, not updateDate alone, so the pager page and the month pages'
        // selected day match the header.
        goToDate(targetDate);
    }

    /**
     * Fills the eight prayer and sun time rows for one Gregorian day at the coordinates read from
     * CalendarManager in onCreateView.
     */
    private void showPrayerTimes(CalendarDate gregorian) {
        Map<PrayerTime, Time> prayers;
        Date date;

        // Without coordinates nothing is computed and the rows keep whatever text they had before.
        if (location == null)
            return;

        // java.util.Calendar months start at 0, so the 1-based month is lowered by one; for
        // example 2023/3/21 is set as month index 2.
        calendar.set(gregorian.getYear(), gregorian.getMonth() - 1, gregorian.getDayOfMonth());
        date = calendar.getTime();
        // The map is looked up per PrayerTime key, and each entry is formatted by CalendarManager
        // and shown after a label taken from string resources, such as "label: time".
        prayers = prayerCalculator.getPrayerTimes(date, location);

        fajrText.setText(getResources().getString(R.string.azan1) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.FAJR)));
        sunriseText.setText(getResources().getString(R.string.aftab1) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.SUNRISE)));
        dhuhrText.setText(getResources().getString(R.string.azan2) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.DHUHR)));
        asrText.setText(getResources().getString(R.string.azan3) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.ASR)));
        sunsetText.setText(getResources().getString(R.string.aftab2) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.SUNSET)));
        maghribText.setText(getResources().getString(R.string.azan4) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.MAGHRIB)));
        ishaText.setText(getResources().getString(R.string.azan5) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.ISHA)));
        midnightText.setText(getResources().getString(R.string.owghat_midnight) + ": " + calendarManager.formatTime((Time) prayers.get(PrayerTime.MIDNIGHT)));
    }

    /**
     * Shows holiday and event titles for a Persian date, taking them from shift events when the
     * "getActive" flag in ProductionPrefs is true, otherwise from regular events; the true
     * argument asks for holidays and false for other events.
     */
    private void showEvents(CalendarDate2 date) {
        String holidays;
        String events;

        // Both branches hide both titles first and show each again only when its text is
        // non-empty, so titles from the previously shown day never remain on screen.
        if (preferences.getBoolean("getActive", false)) {

            holidays = calendarManager.getShiftEventsTitle(date, true);
            events = calendarManager.getShiftEventsTitle(date, false);

            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(holidays)) {
                holidayTitle.setText(calendarManager.formatText(holidays));
                holidayTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(events)) {
                eventTitle.setText(calendarManager.formatText(events));
                eventTitle.setVisibility(View.VISIBLE);
            }

        }   else
            {
                holidays = calendarManager.getEventsTitle(date, true);
                events = calendarManager.getEventsTitle(date, false);

                holidayTitle.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(holidays)) {
                    holidayTitle.setText(calendarManager.formatText(holidays));
                    holidayTitle.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(events)) {
                    eventTitle.setText(calendarManager.formatText(events));
                    eventTitle.setVisibility(View.VISIBLE);
                }
            }

    }

    /**
     * Opens the device calendar's insert screen with an all-day event on the given Persian date,
     * described by CalendarManager's day description.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addEventToCalendar(CalendarDate2 date) {
        Intent intent;
        Calendar beginTime;
        CalendarDate gregDate;

        intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI);
        // The calendar provider expects Gregorian time, so the Persian date is converted before
        // the begin time is built.
        gregDate = PersianCalendar.toCivil(date);

        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarManager.getDayDescription(date));

        // Calendar.getInstance starts at the current moment, and only year, month and day are
        // replaced, so the millisecond value carries the current time of day; ALL_DAY marks the
        // event as spanning the whole day.
        beginTime = Calendar.getInstance();
        beginTime.set(gregDate.getYear(), gregDate.getMonth() - 1, gregDate.getDayOfMonth());

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
        // Begin and end carry the same instant, giving a single all-day event on one date.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.getTimeInMillis());
        intent.putExtra(CalendarContract.Events.ALL_DAY, true);

        startActivity(intent);
    }

    /**
     * Moves the whole screen to a Persian date: pager page, month pages' day selection and header.
     */
    public void goToDate(CalendarDate2 date) {
        CalendarDate2 currentDate;
        Intent intent;

        currentDate = calendarManager.getToday();
        // Example: today 1402/5 and target 1401/11 give (1402 - 1401) * 12 + 5 - 11 = 6, so the
        // pager goes to page 2506; a target in a later month gives a negative offset and a page
        // below 2500.
        monthOffset = ((currentDate.getYear() - date.getYear()) * 12) + currentDate.getMonth() - date.getMonth();

        // When the page changes, onPageSelected sends its own broadcast with day -1; the broadcast
        // below is sent after it, so the chosen day reaches the month pages last.
        calendarPager.setCurrentItem(monthOffset + 2500);

        intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", date.getDayOfMonth());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // The header is refreshed last, after the pager and month pages were moved, so all three
        // show the same date.
        updateDate(date);
    }

    /**
     * Scrolls the pager by a relative number of pages with animation; onPageSelected then
     * recomputes monthOffset and notifies the month pages.
     */
    public void shiftPage(int offset) {
        calendarPager.setCurrentItem(calendarPager.getCurrentItem() + offset, true);
    }

    /**
     * Exposes the offset last set by goToDate or onPageSelected; 0 means the current month.
     */
    public int getMonthOffset() {
        return monthOffset;
    }

    /**
     * Refills the header for one Persian date: it converts the date once to Gregorian, derives the
     * Islamic date from that, and then feeds the Gregorian date to the prayer times and the
     * Persian date to the events.
     */
    public void updateDate(CalendarDate2 date) {
        String shamsiFormatted;
        String gregorianFormatted;
        String islamicFormatted;
        CalendarDate gregorian;

        shamsiFormatted = calendarManager.formatText(calendarManager.formatDate(date));
        shamsiDateText.setText(shamsiFormatted);
        shamsiDateWeekText.setText(calendarManager.formatText(calendarManager.getWeekDayName(date)));
        // Plain numeric form without zero padding, for example 1402/5/3.
        shamsiDateDownText.setText(date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());


        // The Gregorian result is kept because both the Islamic conversion and showPrayerTimes
        // need it.
        gregorian = PersianCalendar.toCivil(date);
        gregorianFormatted = calendarManager.formatText(calendarManager.formatDate(gregorian));
        gregorianDateText.setText(gregorianFormatted);



        // The Islamic date is derived from the Gregorian date, moved by the day offset set in
        // CalendarManager.
        islamicFormatted = calendarManager.formatText(calendarManager.formatDate(PersianCalendar.toIslamic(gregorian, calendarManager.getIslamicOffset())));
        islamicDateText.setText(islamicFormatted);

        calendarManager.getToday().isSameDate(date);

        // Prayer times run before events; if location is null only the prayer rows stay unchanged,
        // while events are still updated.
        showPrayerTimes(gregorian);
        showEvents(date);

        preferences.getBoolean("getActive", true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fires after a swipe or a programmatic page change and keeps monthOffset in step with the
     * visible page.
     */
    @Override
    public void onPageSelected(int position) {
        // Page 2500 is the current month, so page 2497 gives an offset of -3.
        monthOffset = position - 2500;

        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the screen; the order matters, since updateMonthHeader near the end reads
     * preferences, selectedDate, the season views and every header text view assigned above it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Typeface typeface;
        String[] slogans;
        CatalogDao catalogDao;
        TextMeasurer measurer;
        MarqueeText marquee;
        // Screen size is read from the default display; only screenHeight is used below, to size
        // layout params as one fifth of the height.
        display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Looks up a fragment registered under this class's name; it may be null when none was
        // added with that tag.
        existingFragment = (CalendarFragment3) getActivity().getSupportFragmentManager().findFragmentByTag(CalendarFragment3.class.getName());

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_calendar_slider, container, false);

        // CalendarManager is fetched and its events loaded before any view is prepared or any date
        // is shown.
        calendarManager = CalendarManager.getInstance(getContext());
        calendarManager.loadEvents();
        monthOffset = 0;
        changeViewText = rootView.findViewById(R.id.changeviewpager);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "BYekan.ttf");

        fajrLayout = rootView.findViewById(R.id.fajrLayout);
        sunriseLayout = rootView.findViewById(R.id.sunriseLayout);
        dhuhrLayout = rootView.findViewById(R.id.dhuhrLayout);
        asrLayout = rootView.findViewById(R.id.asrLayout);
        sunsetLayout = rootView.findViewById(R.id.sunsetLayout);
        maghribLayout = rootView.findViewById(R.id.maghribLayout);
        ishaLayout = rootView.findViewById(R.id.ishaLayout);
        midnightLayout = rootView.findViewById(R.id.midnightLayout);

        gregorianDateText = rootView.findViewById(R.id.gregorian_date);
        calendarManager.prepareTextView(gregorianDateText);
        islamicDateText = rootView.findViewById(R.id.islamic_date);
        calendarManager.prepareTextView(islamicDateText);
        shamsiDateText = rootView.findViewById(R.id.shamsi_date);
        calendarManager.prepareTextView(shamsiDateText);
        shamsiDateWeekText = rootView.findViewById(R.id.shamsi_date_week);
        calendarManager.prepareTextView(shamsiDateWeekText);
        shamsiDateDownText = rootView.findViewById(R.id.shamsi_date_down);
        calendarManager.prepareTextView(shamsiDateDownText);
        fajrText = rootView.findViewById(R.id.fajr);
        calendarManager.prepareTextView(fajrText);
        sunriseText = rootView.findViewById(R.id.sunrise);
        calendarManager.prepareTextView(sunriseText);
        dhuhrText = rootView.findViewById(R.id.dhuhr);
        calendarManager.prepareTextView(dhuhrText);
        asrText = rootView.findViewById(R.id.asr);
        calendarManager.prepareTextView(asrText);
        maghribText = rootView.findViewById(R.id.maghrib);
        calendarManager.prepareTextView(maghribText);
        ishaText = rootView.findViewById(R.id.isgha);
        calendarManager.prepareTextView(ishaText);
        sunsetText = rootView.findViewById(R.id.sunset);
        calendarManager.prepareTextView(sunsetText);
        midnightText = rootView.findViewById(R.id.midnight);
        calendarManager.prepareTextView(midnightText);
        eventTitle = rootView.findViewById(R.id.event_title);
        calendarManager.prepareTextView(eventTitle);
        holidayTitle = rootView.findViewById(R.id.holiday_title);
        calendarManager.prepareTextView(holidayTitle);
        calendarPager = rootView.findViewById(R.id.calendar_pager);
        // Coordinates may be null; showPrayerTimes then skips the prayer rows.
        location = calendarManager.getCoordinates();
        // If the calculator cannot be built for the chosen method, the exception is printed and
        // prayerCalculator stays unset.
        try {
            prayerCalculator = new PrayerTimesCalculator(calendarManager.getCalculationMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Child fragment manager is used because the month pages are fragments nested inside this
        // one.
        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
        calendarPager.setAdapter(calendarPagerAdapter);
        // Page 2500 is chosen before the listener is added, so this first selection sends no
        // broadcast from onPageSelected.
        calendarPager.setCurrentItem(2500);
        calendarPager.addOnPageChangeListener(this);
        calendarManager.prepareTextView((TextView) rootView.findViewById(R.id.owghat_text));
        // Must be assigned before updateMonthHeader, since showEvents reads the "getActive" flag
        // from these preferences.
        preferences = getContext().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 5);
        String metaLocation = calendarManager.getCityName(true);
        if (!TextUtils.isEmpty(metaLocation))
            ((TextView) rootView.findViewById(R.id.owghat_text)).append(
                    " (" + calendarManager.formatText(metaLocation) + ")");
        // Today becomes the selected day unless another screen locked a selection.
        if (!selectionLocked)
            selectedDate = calendarManager.getToday();

        calendarManager.setActivityTitleAndSubtitle(getActivity(), "تقویم نمونه", "هماگام با رویش سبز فناوری");

        seasonBackground = (ImageView) rootView.findViewById(R.id.season_background);
        seasonMiddle = (ImageView) rootView.findViewById(R.id.season_middle);
        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);
        seasonTitle.setTypeface(typeface);
        // Runs only after seasonTitle, seasonBackground, seasonMiddle and selectedDate are set,
        // and triggers the first goToDate and updateDate.
        updateMonthHeader();

        TextView slogans_container = (TextView) rootView.findViewById(R.id.store_slogan);
        slogans_container.setTypeface(typeface);
        catalogDao = new CatalogDao(getContext());
        // Active slogans are copied into a String array for MarqueeText; with no slogans nothing
        // scrolls and the text view keeps its layout text.
        List sloganList = catalogDao.getActiveSlogans();
        ArrayList sloganCopy = new ArrayList<>(sloganList);
        slogans = (String[]) sloganCopy.toArray(new String[sloganCopy.size()]);


        if (slogans.length > 0) {
            measurer = new TextMeasurer(getContext(), typeface, slogans_container.getTextSize());
            marquee = new MarqueeText(slogans_container, slogans, measurer);
            // Marquee duration is set to 60 * 1000, that is 60000, before the animation starts.
            marquee.setDuration(60 * 1000);
            marquee.start();
        }
        // "firstTime" lives in default shared preferences, apart from ProductionPrefs; false or
        // absent means the location hint has not been shown yet.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (!shared.getBoolean("firstTime", false)) {
            final TextView customTitle = new TextView(getContext());
            customTitle.setText("اوقات شرعی");
            customTitle.setTypeface(typeface);
            int padding = (int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16, getResources().getDisplayMetrics());
            customTitle.setPadding(padding, padding, padding, padding);
            // Non-cancelable dialog, so only its single button closes it; the empty listener
            // leaves the default dismiss on click.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setCustomTitle(customTitle)
                    .setMessage("برای مشاهده اوقات شرعی شهر خود در بخش تنظیمات موقعیت خود را انتخاب کنید.")
                    .setCancelable(false)
                    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
            ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(typeface);
            // Dialog views exist only after show(), which is why the typeface and colors are
            // applied here rather than in the builder.
            Button dialogPositiveButton = (Button) dialog.findViewById(android.R.id.button1);
            dialogPositiveButton.setTypeface(typeface);
            dialogPositiveButton.setTextColor(Color.parseColor("#cc4b4c"));
            Button dialogNegativeButton = (Button) dialog.findViewById(android.R.id.button2);
            dialogNegativeButton.setTypeface(typeface);
            dialogNegativeButton.setTextColor(Color.parseColor("#4bcc8c"));
            // The flag is written at once with commit, so the hint appears only on the first run.
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("firstTime", true);
            editor.commit();
        }

        // With BANK_MELLI_CALENDAR the tint is removed from the bottom background so the image
        // shows in its own colors.
        if (AppSettings.calendarType == AppSettings.CalendarType.BANK_MELLI_CALENDAR)
            ImageViewCompat.setImageTintList((ImageView) rootView.findViewById(R.id.background_calendar_bottom), null);
        // Each tool tile starts a separate activity from the application context.
        RelativeLayout note = (RelativeLayout) rootView.findViewById(R.id.calendar_tools_note);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity().getApplicationContext(), MainActivityNotepad.class));
            }
        });
        RelativeLayout reminder = (RelativeLayout) rootView.findViewById(R.id.calendar_tools_reminder);
        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity().getApplicationContext(), MainActivity.class));
            }
        });
        RelativeLayout weekly_task = (RelativeLayout) rootView.findViewById(R.id.calendar_tools_weekly_tasks);
        weekly_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class));
            }
        });
        RelativeLayout other = (RelativeLayout) rootView.findViewById(R.id.calendar_tools_other);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity().getApplicationContext(), MenuAdsActivity.class));
            }
        });

        // Date texts, prayer header and both today views route to onClick below, which dispatches
        // by view id.
        gregorianDateText.setOnClickListener(this);
        islamicDateText.setOnClickListener(this);
        shamsiDateText.setOnClickListener(this);
        rootView.findViewById(R.id.owghat).setOnClickListener(this);
        rootView.findViewById(R.id.today_icon).setOnClickListener(this);
        rootView.findViewById(R.id.today).setOnClickListener(this);

        return rootView;
    }

    /**
     * Clears the static caption reference only when it still points at this fragment's view, so a
     * newer instance's assignment is not wiped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && changeViewText == rootView.findViewById(R.id.changeviewpager)) {
            changeViewText = null;
        }
    }

    /**
     * Dispatches taps on the header views registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.owghat:
                // With the flag false, only the first three rows stay visible and the flag becomes
                // true; break keeps the next block from undoing this in the same tap.
                if (!showAllPrayerTimes) {

                    fajrLayout.setVisibility(View.VISIBLE);
                    sunriseLayout.setVisibility(View.VISIBLE);
                    dhuhrLayout.setVisibility(View.VISIBLE);

                    asrLayout.setVisibility(View.GONE);
                    sunsetLayout.setVisibility(View.GONE);
                    maghribLayout.setVisibility(View.GONE);
                    ishaLayout.setVisibility(View.GONE);
                    midnightLayout.setVisibility(View.GONE);

                    showAllPrayerTimes = true;
                    break;
                }
                // With the flag true, all eight rows are shown and the flag becomes false, so the
                // next tap collapses the list again.
                if (showAllPrayerTimes) {

                    fajrLayout.setVisibility(View.VISIBLE);
                    sunriseLayout.setVisibility(View.VISIBLE);
                    dhuhrLayout.setVisibility(View.VISIBLE);
                    asrLayout.setVisibility(View.VISIBLE);
                    sunsetLayout.setVisibility(View.VISIBLE);
                    maghribLayout.setVisibility(View.VISIBLE);
                    ishaLayout.setVisibility(View.VISIBLE);
                    midnightLayout.setVisibility(View.VISIBLE);
                    showAllPrayerTimes = false;
                }
                break;
            // Both today views share one action.
            case R.id.today_icon:
            case R.id.today:
                goToToday();
                break;
            // Tapping any of the three date texts passes the view to CalendarManager to copy to
            // the clipboard.
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                calendarManager.copyToClipboard(v);
                break;
        }
    }

}
