/*
 * Shows a paged month calendar with a details panel for one selected day: the week day, the
 * Persian, Gregorian and Islamic dates, prayer times and events. The ViewPager treats page 2500 as
 * the current month, and higher pages are earlier months. goToDate, goToToday and onPageSelected
 * convert between dates and pages, and send the month offset and the chosen day as a local
 * broadcast under BROADCAST_INTENT_TO_MONTH_FRAGMENT. updateDateViews is the shared refresh path:
 * it fills the date texts and then calls updatePrayerTimes and updateEvents. onCreateView binds
 * the views, wires the pager and floating menu, loads preferences and then calls updateMonthTitle,
 * which depends on all of them being ready.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.adapter.CalendarPagerAdapter;
import app.adapter.ColorItemAdapter;
import app.core.AppSettings;
import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;
import astro.prayer.Coordinates;
import astro.prayer.PrayerTime;
import astro.prayer.PrayerTimesCalculator;
import astro.prayer.Time;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.PersianCalendar;
import models.User;

public class CalendarFragment2 extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Static flag read only in onCreateView: while it is false, every new view resets savedDate to
     * today.
     */
    public static boolean dateInitialized;
    /**
     * Static reference to the month title view of the most recently created view. updateMonthTitle
     * writes into it, and onDestroyView clears it only when it still belongs to the view being
     * destroyed.
     */
    public static TextView changeViewText;
    /**
     * Static, so the prayer card's toggle state outlives this instance and is shared by all
     * instances; onClick reads and flips it.
     */
    private static boolean owghatExpanded = true;
    /**
     * Date that updateMonthTitle shows and navigates to when the selected month code is 100.
     */
    public static CalendarDate2 savedDate;
    public CalendarFragment2 calendarFragment;
    public View rootView;
    AppBarLayout appBarLayout;
    NestedScrollView scrollView;
    /**
     * Reused by updatePrayerTimes, which sets only year, month and day, so the time-of-day fields
     * keep their values from when this instance was created.
     */
    private Calendar calendar = Calendar.getInstance();
    private ViewPager calendarPager;
    private CalendarManager calendarHelper;
    private Coordinates prayerSettings;
    private PrayerTimesCalculator prayerCalculator;
    private TextView fajrTime, dhuhrTime, asrTime, maghribTime, ishaTime,
            sunriseTime, sunsetTime, midnightTime, weekDayName, gregorianDate, islamicDate, shamsiDate, eventTitle, holidayTitle;
    private TextView todayButton;
    private AppCompatImageView todayIcon;
    private CardView todayIconCard;
    private RelativeLayout fajrLayout, sunriseLayout, dhuhrLayout, asrLayout, sunsetLayout, maghribLayout, ishaLayout, midnightLayout;
    private CardView owghatCard, eventCard;
    private FloatingActionButton menuButton;
    private SharedPreferences preferences;
    private Display display;
    private int screenWidth, screenHeight;
    private AppCompatImageView moreOwghatIcon;
    /**
     * Months between today's month and the page shown, always equal to page index minus 2500; a
     * positive value is an earlier month.
     */
    private int monthOffset;
    boolean listenerReady=true;

    /**
     * Returns the pager and the details panel to today. It sends Integer.MAX_VALUE in the offset
     * field instead of a page offset, with day -1 as onPageSelected does.
     */
    private void goToToday() {
        Intent i3 = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        i3.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        i3.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i3);
        // If the page changes, ViewPager calls onPageSelected, which makes the today controls
        // visible; updateDateViews runs afterwards and hides them again because the date is today.
        if (calendarPager.getCurrentItem() != 2500)
            calendarPager.setCurrentItem(2500);
        CalendarDate2 todayDate = calendarHelper.getToday();
        updateDateViews(todayDate);
    }
    /**
     * Wires the floating button to open a dialog of six shortcut buttons. It is used only when the
     * getActive preference is off.
     */
    private void setupMenuButton() {
        listenerReady=false;
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.getTime().getHours();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listenerReady)
                    menuButton.setEnabled(false);
                // Show fab menu dialog
                final Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setContentView(R.layout.menu_dialog_layout);


                FloatingActionButton note_shortcut = d.findViewById(R.id.note_shortcut);
                FloatingActionButton notif_shortcut = d.findViewById(R.id.notif_shortcut);
                FloatingActionButton medecin_shortcut = d.findViewById(R.id.medecine_shortcut);
                FloatingActionButton meeting_shortcut = d.findViewById(R.id.meeting_shortcut);
                FloatingActionButton installment_shortcut = d.findViewById(R.id.installment_shortcut);
                FloatingActionButton check_shortcut = d.findViewById(R.id.check_shortcut);
                // For this calendarType value, the six shortcut icons are replaced with custom
                // drawables before the dialog is shown.
                if (AppSettings.calendarType== AppSettings.CalendarType.SADRA_HOLDING_CALENDAR) {
                    note_shortcut.setImageResource(R.drawable.note_icon_custom);
                    notif_shortcut.setImageResource(R.drawable.ic_notifications_custom);
                    medecin_shortcut.setImageResource(R.drawable.medicine_icon_custom);
                    meeting_shortcut.setImageResource(R.drawable.meeting_icon_custom);
                    installment_shortcut.setImageResource(R.drawable.dollar_icon_custom);
                    check_shortcut.setImageResource(R.drawable.check_icon_custom);
                }

                d.show();

                // Durations are staggered: on the left side 300, 700 and 1100; on the right side
                // 500, 700 and 900. The buttons therefore slide in at different speeds from both
                // sides.
                YoYo.with(Techniques.SlideInLeft)
                        .duration(300)
                        .playOn(note_shortcut);
                YoYo.with(Techniques.SlideInLeft)
                        .duration(700)
                        .playOn(medecin_shortcut);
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


                // The indexes 1 to 6 must match the cases in setupShortcut; any other index gives
                // a button that does nothing.
                setupShortcut(note_shortcut, 1);
                setupShortcut(notif_shortcut, 2);
                setupShortcut(medecin_shortcut, 3);
                setupShortcut(meeting_shortcut, 4);
                setupShortcut(installment_shortcut, 5);
                setupShortcut(check_shortcut, 6);
            }
        });
        listenerReady=true;
    }

    /**
     * Sets the month title and moves the pager to the month chosen in
     * UnfoldableDetailsActivity.selectedMonth. It always uses today's year, so the jump stays
     * within the current Persian year.
     */
    private void updateMonthTitle() {
        CalendarManager calendarHelper = CalendarManager.getInstance(getContext());
        CalendarDate2 d = calendarHelper.getToday();
        String text = calendarHelper.formatDate(d);
        // Keeps the text from the last space to the end, so the last word of the formatted date is
        // used together with its leading space.
        int i = text.lastIndexOf(" ");
        text = text.substring(i, text.length());
        UnfoldableDetailsActivity owghat_unfoldable = new UnfoldableDetailsActivity();
        // For this calendarType value, a current year of 1399 is treated as 1400, both in the date
        // that is navigated to and in the title text.
        if(AppSettings.calendarType== AppSettings.CalendarType.REFAH_BANK_CALENDAR && d.getYear()==1399) {
            d.setYear(1400);
            text = "1400";
        }
        // 1..12 select a Persian month; 100 shows the saved date
        switch (UnfoldableDetailsActivity.selectedMonth) {
            // Each month case builds day 1 of that month. goToDate then moves the pager,
            // broadcasts day 1 and refreshes the details panel.
            case 1:
                changeViewText.setText("فروردین" + "  " + text);
                d = new CalendarDate2(d.getYear(), 1, 1);
                goToDate(d);
                break;
            case 2:
                changeViewText.setText("اردیبهشت" + "  " + text);
                d = new CalendarDate2(d.getYear(), 2, 1);
                goToDate(d);
                break;
            case 3:
                changeViewText.setText("خرداد" + "  " + text);
                d = new CalendarDate2(d.getYear(), 3, 1);
                goToDate(d);
                break;
            case 4:
                changeViewText.setText("تیر" + "  " + text);
                d = new CalendarDate2(d.getYear(), 4, 1);
                goToDate(d);
                break;
            case 5:
                changeViewText.setText("مرداد" + "  " + text);
                d = new CalendarDate2(d.getYear(), 5, 1);
                goToDate(d);
                break;
            case 6:
                changeViewText.setText("شهریور" + "  " + text);
                d = new CalendarDate2(d.getYear(), 6, 1);
                goToDate(d);
                break;
            case 7:
                changeViewText.setText("مهر" + "  " + text);
                d = new CalendarDate2(d.getYear(), 7, 1);
                goToDate(d);
                break;
            case 8:
                changeViewText.setText("آبان" + "  " + text);
                d = new CalendarDate2(d.getYear(), 8, 1);
                goToDate(d);
                break;
            case 9:
                changeViewText.setText("آذر" + "  " + text);
                d = new CalendarDate2(d.getYear(), 9, 1);
                goToDate(d);
                break;
            case 10:
                changeViewText.setText("دی" + "  " + text);
                d = new CalendarDate2(d.getYear(), 10, 1);
                goToDate(d);
                break;
            case 11:
                changeViewText.setText("بهمن" + "  " + text);
                d = new CalendarDate2(d.getYear(), 11, 1);
                goToDate(d);
                break;
            case 12:
                changeViewText.setText("اسفند" + "  " + text);
                d = new CalendarDate2(d.getYear(), 12, 1);
                goToDate(d);
                break;
            // Uses savedDate with its own day and year. A selectedMonth value not listed here
            // leaves both the title and the pager unchanged.
            case 100:
                changeViewText.setText(calendarHelper.getMonthName(savedDate) + "  " + savedDate.getYear());
                goToDate(savedDate);


        }
    }

    /**
     * Fills the eight prayer-time rows for one Gregorian date. updateDateViews passes the civil
     * date converted from the Persian one. When there are no coordinates it returns at once and
     * leaves the rows and the card untouched.
     */
    private void updatePrayerTimes(CalendarDate i) {
        if (prayerSettings == null)
            return;

        // java.util.Calendar months are zero-based, so a civil month of 7 is set as 6.
        calendar.set(i.getYear(), i.getMonth() - 1, i.getDayOfMonth());
        Date date = calendar.getTime();

        Map<PrayerTime, Time> prayers = prayerCalculator.getPrayerTimes(date, prayerSettings);
        fajrTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.FAJR)));
        sunriseTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.SUNRISE)));
        dhuhrTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.DHUHR)));
        asrTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.ASR)));
        sunsetTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.SUNSET)));
        maghribTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.MAGHRIB)));
        ishaTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.ISHA)));
        midnightTime.setText(calendarHelper.formatTime(prayers.get(PrayerTime.MIDNIGHT)));
        // This visibility does not last: updateDateViews sets the card's visibility again from the
        // getActive preference right after this call.
        owghatCard.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the launch action for one dialog button. Index 1 opens the notepad screen, 2 to 6
     * open the notification, medicine, meeting, installment and check screens, and any other index
     * does nothing.
     */
    private void setupShortcut(final FloatingActionButton fab_extend, final int index) {
        fab_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (index) {
                    default:
                        break;
                    case 1:
                        // The intent is built with the application context, but the activity is
                        // started from the fragment.
                        intent = new Intent(getActivity().getApplicationContext(), MainActivityNotepad.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class);
                        CalendarFragment2.this.startActivity(intent);
                        break;

                }

            }
        });
    }

    /**
     * Shows the holiday and event titles for a Persian date. The getActive preference chooses
     * between shift events and regular events. Then, for two calendarType values, text colors are
     * changed on specific dates.
     */
    private void updateEvents(CalendarDate2 date) {
        String holiday, event;
        // The same key in ProductionPrefs also chooses the menu button behaviour in onCreateView
        // and the prayer card visibility in updateDateViews.
        if (preferences.getBoolean("getActive", false)) {
            holiday = calendarHelper.getShiftEventsTitle(date, true);
            event = calendarHelper.getShiftEventsTitle(date, false);
            // Everything is hidden first, so the card ends up visible only when at least one title
            // is non-empty. Each non-empty title shows itself and the card.
            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(holiday)) {
                holidayTitle.setText(calendarHelper.formatText(holiday));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(event)) {
                eventTitle.setText(calendarHelper.formatText(event));
                eventTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
        } else {
            holiday = calendarHelper.getEventsTitle(date, true);
            event = calendarHelper.getEventsTitle(date, false);
            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(holiday)) {
                holidayTitle.setText(calendarHelper.formatText(holiday));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(event)) {
                eventTitle.setText(calendarHelper.formatText(event));
                eventTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
        }
        // For this calendarType value, the listed month and day pairs (three of them in month 10)
        // give both titles one shared color. Every other date resets holiday and event titles to
        // their separate colors.
        if (AppSettings.calendarType== AppSettings.CalendarType.RAMAK_CALENDAR) {
            boolean isRamakSpecial;
            isRamakSpecial = (date.getMonth() == 2 && date.getDayOfMonth() == 11) ||
                    (date.getMonth() == 3 && date.getDayOfMonth() == 11) ||
                    (date.getMonth() == 4 && date.getDayOfMonth() == 24) ||
                    (date.getMonth() == 9 && date.getDayOfMonth() == 30) ||
                    (date.getMonth() == 10 && date.getDayOfMonth() == 12) ||
                    (date.getMonth() == 12 && date.getDayOfMonth() == 15) ||
                    (date.getMonth() == 10 && date.getDayOfMonth() == 13) ||
                    (date.getMonth() == 10 && date.getDayOfMonth() == 2);
            if (isRamakSpecial) {
                holidayTitle.setTextColor(Color.parseColor("#44aa00"));
                eventTitle.setTextColor(Color.parseColor("#44aa00"));
            } else {
                holidayTitle.setTextColor(Color.parseColor("#d43644"));
                eventTitle.setTextColor(Color.parseColor("#000000"));
            }
        }
        // This type only sets colors on month 8, day 10. On other dates the colors are left as an
        // earlier call set them.
        if(AppSettings.calendarType== AppSettings.CalendarType.SADRA_HOLDING_CALENDAR)
            if (date.getMonth() == 8 && date.getDayOfMonth() == 10) {
                holidayTitle.setTextColor(Color.parseColor("#44aa00"));
                eventTitle.setTextColor(Color.parseColor("#44aa00"));
            }
    }

    /**
     * Opens the system insert-event screen for a Persian date, prefilled with that day's
     * description as an all-day event. If no app handles the intent, startActivity throws.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addEventToCalendar(CalendarDate2 date) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        CalendarDate i = PersianCalendar.toCivil(date);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarHelper.getDayDescription(date));
        Calendar beginTime = Calendar.getInstance();
        // Only the date is set, so the time keeps the current time of day. Begin and end are the
        // same instant, and the all-day flag makes the day count.
        beginTime.set(i.getYear(), i.getMonth() - 1, i.getDayOfMonth());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Do nothing
    }

    /**
     * Example: today is 1402/5 and the date is 1401/11, so the offset is 1*12 + 5 - 11 = 6 and the
     * pager goes to page 2506. A later date gives a negative offset and a lower page.
     */
    public void goToDate(CalendarDate2 date) {
        CalendarDate2 today = calendarHelper.getToday();
        monthOffset = (today.getYear() - date.getYear()) * 12 + today.getMonth() - date.getMonth();
        // If the page changes, onPageSelected first broadcasts this offset with day -1. The
        // broadcast below then repeats the offset with the real day, and updateDateViews sets the
        // today controls.
        calendarPager.setCurrentItem(monthOffset + 2500);
        Intent i3 = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        i3.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        i3.putExtra("BROADCAST_FIELD_SELECT_DAY", date.getDayOfMonth());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i3);
        updateDateViews(date);
    }

    /**
     * Scrolls the pager smoothly by the given number of pages. A positive value moves to earlier
     * months, and onPageSelected then updates monthOffset.
     */
    public void movePage(int next) {
        calendarPager.setCurrentItem(calendarPager.getCurrentItem() + next, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Do nothing
    }

    /**
     * Returns the offset from the last goToDate or page selection; it is 0 right after
     * onCreateView.
     */
    public int getMonthOffset() {
        return monthOffset;
    }

    /**
     * Sets the offset from the page index (page 2497 gives -3, three months ahead of today). It
     * broadcasts that offset with day -1, which marks that no day is chosen.
     */
    @Override
    public void onPageSelected(int i) {
        monthOffset = (i - 2500);
        Intent i3 = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        i3.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", monthOffset);
        i3.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i3);

        // Shown even when the page is 2500. goToToday and goToDate hide them afterwards through
        // updateDateViews when the date is today.
        todayButton.setVisibility(View.VISIBLE);
        todayIcon.setVisibility(View.VISIBLE);
        todayIconCard.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the whole details panel for a Persian date. The Gregorian date is computed once
     * and used both for display and for prayer times. The Islamic date uses the helper's offset.
     */
    public void updateDateViews(CalendarDate2 date) {
        weekDayName.setText(calendarHelper.formatText(calendarHelper.getWeekDayName(date)));
        shamsiDate.setText(calendarHelper.formatText(calendarHelper.formatDate(date)));
        CalendarDate gregorianDate = PersianCalendar.toCivil(date);
        this.gregorianDate.setText(calendarHelper.formatText(calendarHelper.formatDate(gregorianDate)));
        this.islamicDate.setText(calendarHelper.formatText(calendarHelper.formatDate(PersianCalendar.toIslamic(gregorianDate
                , calendarHelper.getIslamicOffset()))));
        // For this calendarType value, the Persian text shows all three dates joined by " - ",
        // because onCreateView hides the Gregorian and Islamic cards for the same type.
        if(AppSettings.calendarType== AppSettings.CalendarType.AB_KHAK_PARS){
            shamsiDate.setText(calendarHelper.formatText(calendarHelper.formatDate(date))
                    + " - " + calendarHelper.formatText(calendarHelper.formatDate(gregorianDate))
                    + " - " + calendarHelper.formatText(calendarHelper.formatDate(PersianCalendar.toIslamic(gregorianDate
                    , calendarHelper.getIslamicOffset()))));
        }
        // The today controls are hidden only when the date is today. If the helper's iranTime is
        // set, a suffix from resources is added to the week day name.
        if (calendarHelper.getToday().isSameDate(date)) {
            todayButton.setVisibility(View.GONE);
            todayIcon.setVisibility(View.GONE);
            todayIconCard.setVisibility(View.GONE);
            if (calendarHelper.iranTime) {
                weekDayName.setText(weekDayName.getText() + calendarHelper.formatText(" (" +
                        getString(R.string.iran_time) + ")"));
            }
        } else {
            todayButton.setVisibility(View.VISIBLE);
            todayIcon.setVisibility(View.VISIBLE);
            todayIconCard.setVisibility(View.VISIBLE);
        }
        // Prayer times take the civil date, while events take the Persian date.
        updatePrayerTimes(gregorianDate);
        updateEvents(date);
        // Runs after updatePrayerTimes, which makes the card visible, so this setting wins. A
        // missing key counts as false here, as in updateEvents, which shows the card.
        if (preferences.getBoolean("getActive", false))
            owghatCard.setVisibility(View.GONE);
        else
            owghatCard.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the view. The order matters: preferences, the pager and the title view must exist
     * before updateMonthTitle runs, because it reaches updateEvents through goToDate and
     * updateDateViews.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Looks up a fragment whose tag is this class's name; the result is only stored in the
        // field.
        calendarFragment = (CalendarFragment2) getActivity().getSupportFragmentManager().findFragmentByTag(CalendarFragment2.class.getName());
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        calendarHelper = CalendarManager.getInstance(getContext());
        calendarHelper.loadEvents();

        monthOffset = 0;
        changeViewText = rootView.findViewById(R.id.changeviewpager);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        scrollView = rootView.findViewById(R.id.nestedScrollView);
        // App bar height is 400dp scaled by density and font scale. Example: density 2 and font
        // scale 1.15 give round(400*2*1.15) = 920 px.
        final float scale = getResources().getConfiguration().fontScale;
        float dpHeight = 400f;
        float dpDensity = getResources().getDisplayMetrics().density;
        float px = dpHeight*dpDensity;
        int heightPx = Math.round(px*scale);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        appBarLayout.setLayoutParams(params);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(),"BYekan.ttf");
        fajrLayout = (RelativeLayout) rootView.findViewById(R.id.fajrLayout);
        sunriseLayout = (RelativeLayout) rootView.findViewById(R.id.sunriseLayout);
        dhuhrLayout = (RelativeLayout) rootView.findViewById(R.id.dhuhrLayout);
        asrLayout = (RelativeLayout) rootView.findViewById(R.id.asrLayout);
        sunsetLayout = (RelativeLayout) rootView.findViewById(R.id.sunsetLayout);
        maghribLayout = (RelativeLayout) rootView.findViewById(R.id.maghribLayout);
        ishaLayout = (RelativeLayout) rootView.findViewById(R.id.ishaLayout);
        midnightLayout = (RelativeLayout) rootView.findViewById(R.id.midnightLayout);
        gregorianDate = rootView.findViewById(R.id.gregorian_date);
        calendarHelper.prepareTextView(gregorianDate);
        islamicDate = rootView.findViewById(R.id.islamic_date);
        calendarHelper.prepareTextView(islamicDate);
        shamsiDate = rootView.findViewById(R.id.shamsi_date);
        calendarHelper.prepareTextView(shamsiDate);
        weekDayName = rootView.findViewById(R.id.week_day_name);
        calendarHelper.prepareTextView(weekDayName);
        todayButton = rootView.findViewById(R.id.today);
        todayIcon = rootView.findViewById(R.id.today_icon);
        todayIconCard = rootView.findViewById(R.id.today_icon_card);
        fajrTime = rootView.findViewById(R.id.fajr);
        calendarHelper.prepareTextView(fajrTime);
        TextView fajrText = rootView.findViewById(R.id.fajrText);
        calendarHelper.prepareTextView(fajrText);
        dhuhrTime = rootView.findViewById(R.id.dhuhr);
        calendarHelper.prepareTextView(dhuhrTime);
        TextView dhuhrText = rootView.findViewById(R.id.dhuhrText);
        calendarHelper.prepareTextView(dhuhrText);
        asrTime = rootView.findViewById(R.id.asr);
        calendarHelper.prepareTextView(asrTime);
        TextView asrText = rootView.findViewById(R.id.asrText);
        calendarHelper.prepareTextView(asrText);
        maghribTime = rootView.findViewById(R.id.maghrib);
        calendarHelper.prepareTextView(maghribTime);
        TextView maghribText = rootView.findViewById(R.id.maghribText);
        calendarHelper.prepareTextView(maghribText);
        ishaTime = rootView.findViewById(R.id.isgha);
        calendarHelper.prepareTextView(ishaTime);
        TextView ishaText = rootView.findViewById(R.id.ishaText);
        calendarHelper.prepareTextView(ishaText);
        sunriseTime = rootView.findViewById(R.id.sunrise);
        calendarHelper.prepareTextView(sunriseTime);
        TextView sunriseText = rootView.findViewById(R.id.sunriseText);
        calendarHelper.prepareTextView(sunriseText);
        sunsetTime = rootView.findViewById(R.id.sunset);
        calendarHelper.prepareTextView(sunsetTime);
        TextView sunsetText = rootView.findViewById(R.id.sunsetText);
        calendarHelper.prepareTextView(sunsetText);
        midnightTime = rootView.findViewById(R.id.midnight);
        calendarHelper.prepareTextView(midnightTime);
        TextView midnightText = rootView.findViewById(R.id.midnightText);
        calendarHelper.prepareTextView(midnightText);

        moreOwghatIcon = rootView.findViewById(R.id.more_owghat);
        eventTitle = rootView.findViewById(R.id.event_title);
        calendarHelper.prepareTextView(eventTitle);
        holidayTitle = rootView.findViewById(R.id.holiday_title);
        calendarHelper.prepareTextView(holidayTitle);
        owghatCard = rootView.findViewById(R.id.owghat);
        eventCard = rootView.findViewById(R.id.cardEvent);
        // For this calendarType value, the separate Gregorian and Islamic cards are hidden because
        // updateDateViews shows all three dates in one text, and an event background image is
        // shown.
        if(AppSettings.calendarType== AppSettings.CalendarType.AB_KHAK_PARS){
            CardView gregorianDateCard = rootView.findViewById(R.id.gregorian_date_card);
            gregorianDateCard.setVisibility(View.GONE);
            CardView islamicDateCard = rootView.findViewById(R.id.islamic_date_card);
            islamicDateCard.setVisibility(View.GONE);
            ImageView eventBack=rootView.findViewById(R.id.eventBackground);
            eventBack.setVisibility(View.VISIBLE);
        }



        calendarPager = rootView.findViewById(R.id.calendar_pager);

        menuButton = rootView.findViewById(R.id.floating_dialog_menu);
        // The menu button stays visible only while the app bar is within 10 px of fully expanded;
        // verticalOffset becomes more negative as it collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset > -10)
                    menuButton.show();
                else
                    menuButton.hide();
            }
        });

        // When this returns null, updatePrayerTimes returns early for every date.
        prayerSettings = calendarHelper.getCoordinates();
        // If the calculator cannot be built, the exception is printed and the view is still
        // created.
        try {
            prayerCalculator = new PrayerTimesCalculator(calendarHelper.getCalculationMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendarPager.setAdapter(new CalendarPagerAdapter(getChildFragmentManager()));
        // The start page is set before the listener is added, so onPageSelected does not run for
        // the initial page.
        calendarPager.setCurrentItem(2500);
        calendarPager.addOnPageChangeListener(this);

        // Only the prayer card and the three today controls are registered with this fragment's
        // onClick.
        owghatCard.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        todayIcon.setOnClickListener(this);
        todayIconCard.setOnClickListener(this);

        TextView eventCardTitle = rootView.findViewById(R.id.event_card_title);
        calendarHelper.prepareTextView(eventCardTitle);
        TextView todayTextView = rootView.findViewById(R.id.today);
        calendarHelper.prepareTextView(todayTextView);

        TextView owghatText = rootView.findViewById(R.id.owghat_text);
        calendarHelper.prepareTextView(owghatText);

        // Must be loaded before updateMonthTitle below, because updateEvents and updateDateViews
        // read getActive from it.
        preferences = getContext().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
        // With getActive on, the button icon depends on the fill style and calendar type, and the
        // click opens either an image screen or a list of day types instead of the shortcut
        // dialog.
        if (preferences.getBoolean("getActive", false)) {
            String shift = preferences.getString("getShift", "");
            if (AppSettings.fillStyle== AppSettings.FillStyle.FILL) {
                if(AppSettings.calendarType== AppSettings.CalendarType.MASHINSAZI_CALENDAR)
                    menuButton.setImageResource(R.drawable.msa_c);
                else
                    menuButton.setImageResource(R.drawable.msa);
            }
            // For this calendarType value, the click only opens ImageActivity.
            if (AppSettings.calendarType== AppSettings.CalendarType.MASHINSAZI_CALENDAR)
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ImageActivity.class);
                    getContext().startActivity(intent);
                }
            });
            else
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Premium rows are requested only when a stored user exists and the expiry
                        // token parses and is still in the future. A parse failure leaves
                        // expireDate null and showPre false.
                        CatalogDao catalogDao = new CatalogDao(getContext());
                        boolean showPre = false;
                        User user = catalogDao.getUser();
                        if (user != null) {
                            SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date expireDate = null;
                            try {
                                expireDate = simpDate.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (expireDate != null && currentDate.compareTo(expireDate) < 0)
                                showPre = true;
                        }
                        // Each row supplies index 1 as the title and index 2 as the subtitle. The
                        // dialog appears only when at least one row comes back.
                        List<String[]> cats = catalogDao.getProductiveTypes(showPre);
                        if (cats != null && cats.size() > 0) {
                            String[] strings = new String[cats.size()];
                            String[] stringsSubTitle = new String[cats.size()];
                            for (int i = 0; i < cats.size(); i++) {
                                strings[i] = cats.get(i)[1];
                                stringsSubTitle[i] = cats.get(i)[2];
                            }
                            ColorItemAdapter adapter = new ColorItemAdapter(getActivity(), strings, stringsSubTitle);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("لیست روزها:");
                            // Selecting an item runs an empty handler, so the dialog is only a
                            // list to read.
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int which) {

                                }
                            });
                            AlertDialog dialog = builder.show();
                        }
                    }
                });
        }
        else
            setupMenuButton();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 5);
        // The city name is appended to the prayer card title in parentheses only when it is
        // non-empty.
        String ownerDescription = calendarHelper.getCityName(true);
        if (!TextUtils.isEmpty(ownerDescription))
            owghatText.append(" (" + calendarHelper.formatText(ownerDescription) + ")");
        // Runs before updateMonthTitle, so selected month code 100 finds savedDate set.
        if (!dateInitialized)
            savedDate = calendarHelper.getToday();
        calendarHelper.setActivityTitleAndSubtitle(getActivity(), "تقویم نمونه", "همگام با رویش سبز فناوری");
        // Sets the initial title and pager page from UnfoldableDetailsActivity.selectedMonth, and
        // refreshes the details panel through goToDate.
        updateMonthTitle();


        final TextView storeSlogan = (TextView) rootView.findViewById(R.id.store_slogan);
        storeSlogan.setTypeface(type);
        CatalogDao catalogDao = new CatalogDao(getContext());
        // The scrolling slogan view starts only when at least one active slogan exists; otherwise
        // it keeps its layout text.
        List<String> slogans = catalogDao.getActiveSlogans();
        ArrayList<String> s = new ArrayList<>(slogans);
        String[] l = s.toArray(new String[s.size()]);
        if (l.length > 0) {
            TextMeasurer calc = new TextMeasurer(getContext(), type, storeSlogan.getTextSize());
            MarqueeText z = new MarqueeText(storeSlogan, l, calc);
            z.setDuration(60 * 1000);
            z.start();
        }
        //first dialog
        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The firstTime flag in default preferences makes this location hint appear once per
        // install. It has no cancel, and the flag is written as soon as the dialog is shown.
        if (!shared.getBoolean("firstTime", false)) {
            TextView customTitle = new TextView(getContext());
            customTitle.setText("اوقات شرعی");
            customTitle.setTypeface(type);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            customTitle.setPadding(pad, pad, pad, pad);
            AlertDialog dialog1 = new AlertDialog.Builder(getContext())
                    .setCustomTitle(customTitle)
                    .setMessage("برای مشاهده اوقات شرعی شهر خود در بخش تنظیمات موقعیت خود را انتخاب کنید.")
                    .setCancelable(false)
                    .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
            // The message and buttons are looked up only after show(), because the dialog's views
            // exist only once it has been created.
            TextView textView = dialog1.findViewById(android.R.id.message);
            textView.setTypeface(type);
            Button button1 = dialog1.findViewById(android.R.id.button1);
            button1.setTypeface(type);
            button1.setTextColor(Color.parseColor("#cc4b4c"));
            Button button2 = dialog1.findViewById(android.R.id.button2);
            button2.setTypeface(type);
            button2.setTextColor(Color.parseColor("#4bcc8c"));
            // commit writes synchronously, so the flag is stored before the method returns.
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("firstTime", true);
            editor.commit();
        }
        // For this calendarType value, the tint is removed from the bottom background image so it
        // shows in its own colors.
        if(AppSettings.calendarType== AppSettings.CalendarType.BANK_MELLI_CALENDAR){
            ImageView bottom_img=rootView.findViewById(R.id.background_calendar_bottom);
            ImageViewCompat.setImageTintList(bottom_img,null);

        }


        return rootView;
    }


    /**
     * Clears the static title reference only if it still points into this view, so a newer
     * instance's title view is not cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && changeViewText == rootView.findViewById(R.id.changeviewpager)) {
            changeViewText = null;
        }
    }

    /**
     * Handles the prayer card toggle, clipboard copy for the three date views, and the three today
     * controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owghat:
                // With the flag false, only fajr, sunrise and dhuhr stay visible and the flag
                // becomes true. With it true, all eight rows are shown and it becomes false.
                // Because the flag is static, the next click on any instance follows it.
                if (!owghatExpanded) {
                    fajrLayout.setVisibility(View.VISIBLE);
                    sunriseLayout.setVisibility(View.VISIBLE);
                    dhuhrLayout.setVisibility(View.VISIBLE);
                    asrLayout.setVisibility(View.GONE);
                    sunsetLayout.setVisibility(View.GONE);
                    maghribLayout.setVisibility(View.GONE);
                    ishaLayout.setVisibility(View.GONE);
                    midnightLayout.setVisibility(View.GONE);
                    moreOwghatIcon.setImageResource(R.drawable.ic_keyboard_arrow_down);

                    owghatExpanded = true;
                } else {
                    if (owghatExpanded) {
                        fajrLayout.setVisibility(View.VISIBLE);
                        sunriseLayout.setVisibility(View.VISIBLE);
                        dhuhrLayout.setVisibility(View.VISIBLE);
                        asrLayout.setVisibility(View.VISIBLE);
                        sunsetLayout.setVisibility(View.VISIBLE);
                        maghribLayout.setVisibility(View.VISIBLE);
                        ishaLayout.setVisibility(View.VISIBLE);
                        midnightLayout.setVisibility(View.VISIBLE);
                        moreOwghatIcon.setImageResource(R.drawable.up_arrow);

                        owghatExpanded = false;
                    }
                }
                break;
            // Copies the clicked date view through the helper.
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                calendarHelper.copyToClipboard(v);
                break;
            // Any of the three today controls returns the pager and the panel to today.
            case R.id.today:
            case R.id.today_icon:
            case R.id.today_icon_card:
                goToToday();
                break;
        }
    }
}
