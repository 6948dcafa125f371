/*
 * Shows a month calendar with a header for the selected day's weekday and full date, plus a card
 * that names any event or holiday stored for that month and day. onCreateView does all of the
 * setup in one pass. It sizes the app bar, starts a slogan marquee and picks the first day shown:
 * today, or day 1 of a month derived from UnfoldableDetailsActivity.selectedMonth. It then fills a
 * month → day lookup from a raw JSON resource and installs the date listener that reads it. A
 * floating button is visible only while the app bar is nearly expanded, and it opens a dialog of
 * six shortcuts that each start an activity.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.core.MarqueeText;
import app.core.TextMeasurer;
import app.sync2.CatalogDao;
import app.widget.CalendarManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateLongClickListener;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.calendar.sadraholding.R;
import ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.threeten.bp.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment4 extends Fragment {

    /**
     * Argument keys read in onCreate; their values are stored in mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private MaterialCalendarView calendarView;
    /**
     * Set false and back to true inside showShortcutMenu; the replacement menu listener disables
     * the button only when it reads false.
     */
    boolean menuEnabled = true;
    AppBarLayout appBar;
    NestedScrollView scrollView;
    /**
     * Shown or hidden by the app bar offset listener; its first click listener is replaced by
     * showShortcutMenu.
     */
    private FloatingActionButton menuButton;
    private CardView todayCard;
    private TextView weekDayName;
    private TextView gregorianDate;
    private TextView eventTitle;
    private TextView holidayTitle;
    private CardView eventCard;
    /**
     * Holds the parsed "events" array; the lookup used for display is the local eventsMap built
     * from it.
     */
    private JSONArray gregorianEvents;
    /**
     * Kept so the today card and the last step of onCreateView can run the same header and
     * event-card update as a tap on a day. It is null until onCreateView reaches
     * setOnDateChangedListener.
     */
    private OnDateSelectedListener dateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The order of steps matters here: the today-card listener must exist before it is clicked,
     * and eventsMap must be filled before dateListener is first invoked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        appBar = view.findViewById(R.id.appbar_layout);
        scrollView = view.findViewById(R.id.nestedScrollView);
        menuButton = view.findViewById(R.id.floating_dialog_menu);
        todayCard = (CardView) view.findViewById(R.id.today_icon_card);
        weekDayName = (TextView) view.findViewById(R.id.week_day_name);
        gregorianDate = (TextView) view.findViewById(R.id.gregorian_date);
        eventTitle = (TextView) view.findViewById(R.id.event_title);
        holidayTitle = (TextView) view.findViewById(R.id.holiday_title);
        eventCard = (CardView) view.findViewById(R.id.cardEvent);

        // One font is used for the date header and the slogan, and it also goes to TextMeasurer so
        // measured widths match the drawn text.
        Typeface font = Typeface.createFromAsset(requireContext().getAssets(), "fonts/Roboto-Light.ttf");
        gregorianDate.setTypeface(font);

        Configuration configuration = getResources().getConfiguration();

        float fontScale = configuration.fontScale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The app bar height is 400 dp scaled by the user's font scale. For example, density 2.0
        // gives 800 px, and fontScale 1.15 turns that into 920 px.
        float dp = 400 * metrics.density;
        int appBarHeight = Math.round(dp *fontScale);
        // The new params give a full-width bar with the computed height, replacing the ones from
        // the layout.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, appBarHeight);

        appBar.setLayoutParams(params);

        // Show the menu button only while the app bar is (almost) fully expanded
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and goes negative as it
                // collapses, so -9 still shows the button and -10 hides it.
                if(verticalOffset > -10) {
                    menuButton.show();

                }else{
                    menuButton.hide();
                }
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap goes through showShortcutMenu, which puts the dialog-opening
                // listener in place of this one.
                showShortcutMenu();
            }
        });

        TextView storeSlogan = (TextView) view.findViewById(R.id.store_slogan);
        storeSlogan.setTypeface(font);

        CatalogDao catalogDao = new CatalogDao(requireContext());
        // Active slogans are copied into an array for MarqueeText.
        List<String> allSlogans = catalogDao.getActiveSlogans();
        ArrayList<String> arrayListSlogan = new ArrayList<>(allSlogans);
        String[] slogans = arrayListSlogan.toArray(new String[arrayListSlogan.size()]);

        // With no active slogans the marquee never starts, and storeSlogan only gets its font.
        if(slogans.length > 0) {
            // Text is measured with the same font and text size the view draws with.
            TextMeasurer textMeasurer = new TextMeasurer(requireContext(),font,storeSlogan.getTextSize());
            MarqueeText marqueeText = new MarqueeText(storeSlogan, slogans, textMeasurer);
            marqueeText.setDuration(60000);
            marqueeText.start();
        }

        // English formatters shared by every header update in this method: "d MMMM yyyy" gives the
        // day, full month name and year, and "EEEE" gives the full weekday name.
        SimpleDateFormat gregorianFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat weekDayformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        todayCard.setVisibility(View.VISIBLE);
        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar to today and selects it, then runs dateListener if it exists.
                // On the first call from below it is still null, so only the header is filled.
                LocalDate today = LocalDate.now();
                calendarView.setCurrentDate(today);
                calendarView.setSelectedDate(today);
                if (dateListener != null)
                    dateListener.onDateSelected(calendarView, CalendarDay.from(today), true);

                // The date is turned into text and parsed back into a java.util.Date for the
                // formatters. Day 5 of month 3 gives "5-3-" plus the year, which "dd-MM-yyyy"
                // accepts with one-digit fields.
                String s = today.getDayOfMonth()+"-"+today.getMonthValue()+ "-"+today.getYear();
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date d = null;
                try {
                    d = f.parse(s);
                    weekDayName.setText(weekDayformat.format(d));
                    gregorianDate.setText(gregorianFormat.format(d));

                } catch (ParseException e) {
                    // A parse failure only logs, and the header keeps its previous text.
                    e.printStackTrace();

                }
            }
        });


        // A selectedMonth of 100 opens the calendar on today; any other value opens it on day 1 of
        // the month chosen by the switch.
        if (UnfoldableDetailsActivity.selectedMonth ==  100)
            todayCard.callOnClick();
        else {
            int selectedMonth;
            // Values 1 to 9 map to 4 to 12, and 11 and 12 map to 2 and 3. Every other value, 10
            // included, maps to 1. For example, 5 becomes 8, so showDate opens day 1 of month 8 of
            // the current year.
            switch (UnfoldableDetailsActivity.selectedMonth) {
                case 1:
                    selectedMonth = 4;
                    break;

                case 2:
                    selectedMonth = 5;
                    break;

                case 3:
                    selectedMonth = 6;
                    break;

                case 4:
                    selectedMonth = 7;
                    break;

                case 5:
                    selectedMonth = 8;
                    break;

                case 6:
                    selectedMonth = 9;
                    break;

                case 7:
                    selectedMonth = 10;
                    break;

                case 8:
                    selectedMonth = 11;
                    break;

                case 9:
                    selectedMonth = 12;
                    break;

                case 11:
                    selectedMonth = 2;
                    break;

                case 12:
                    selectedMonth = 3;
                    break;

                default:
                    selectedMonth = 1;
                    break;

            }
            showDate(selectedMonth);

        }

        // CalendarManager supplies readRawResource, which loads the events file.
        CalendarManager settings = CalendarManager.getInstance(requireContext());
        // Nested as month (1 to 12) → day of month → {title, holiday flag as text}. All twelve
        // inner maps are created first so every loaded event finds its month.
        Map<Integer, Map<Integer, String[]>> eventsMap = new HashMap<>();

        Map<Integer, String[]> titleEventMap1urad = new HashMap<>();
        Map<Integer, String[]> titleEventMap2ordibehesht = new HashMap<>();
        Map<Integer, String[]> titleEventMap3khordad = new HashMap<>();
        Map<Integer, String[]> titleEventMap4tir= new HashMap<>();
        Map<Integer, String[]> titleEventMap5mordad = new HashMap<>();
        Map<Integer, String[]> titleEventMap6shahrivar = new HashMap<>();
        Map<Integer, String[]> titleEventMap7mehr = new HashMap<>();
        Map<Integer, String[]> titleEventMap8aban = new HashMap<>();
        Map<Integer, String[]> titleEventMap9azar = new HashMap<>();
        Map<Integer, String[]> titleEventMap10dey = new HashMap<>();
        Map<Integer, String[]> titleEventMap11bahman = new HashMap<>();
        Map<Integer, String[]> titleEventMap12esfand = new HashMap<>();

        eventsMap.put(1,titleEventMap1urad);
        eventsMap.put(2,titleEventMap2ordibehesht);
        eventsMap.put(3,titleEventMap3khordad);
        eventsMap.put(4,titleEventMap4tir);
        eventsMap.put(5,titleEventMap5mordad);
        eventsMap.put(6,titleEventMap6shahrivar);
        eventsMap.put(7,titleEventMap7mehr);
        eventsMap.put(8,titleEventMap8aban);
        eventsMap.put(9,titleEventMap9azar);
        eventsMap.put(10,titleEventMap10dey);
        eventsMap.put(11,titleEventMap11bahman);
        eventsMap.put(12,titleEventMap12esfand);

        try {
            // Read JSON file from res/raw
            String jsonString = settings.readRawResource(R.raw.gregorian_events);

            // Parse JSON
            JSONObject jsonObject = new JSONObject(jsonString);
            gregorianEvents = jsonObject.getJSONArray("events");

            // Every event needs year, month, day, title and holiday fields. A missing or mistyped
            // field throws JSONException, which stops the loop but keeps the events already
            // stored.
            for (int i = 0; i < gregorianEvents.length(); i++) {
                JSONObject event = gregorianEvents.getJSONObject(i);
                int year = event.getInt("year");
                int month = event.getInt("month");
                int day = event.getInt("day");
                String title = event.getString("title");
                boolean holiday = event.getBoolean("holiday");
                // Only months 1 to 12 have inner maps. The key is month and day alone, so a later
                // event with the same month and day replaces an earlier one.
                Map<Integer, String[]> titleEventMap = eventsMap.get(month);
                // The holiday flag is stored as "true" or "false" and read back with
                // Boolean.parseBoolean when shown.
                titleEventMap.put(day, new String[]{title, String.valueOf(holiday)});
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // The listener is stored in dateListener in the same expression so other code can call it
        // directly.
        calendarView.setOnDateChangedListener(dateListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                // eventsMap is looked up first by getMonth(), then by getDay(), mirroring its month → day
                // nesting.
                String s = date.getDay()+"-"+date.getMonth()+ "-"+date.getYear();
                // Uses the same string-and-parse route as the today card to get a Date for the
                // formatters.
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date d = null;
                try {
                    d = f.parse(s);
                    weekDayName.setText(weekDayformat.format(d));
                    gregorianDate.setText(gregorianFormat.format(d));

                    // The card appears only when the month and day exist in eventsMap; otherwise
                    // it is hidden, so no title from the previous day remains.
                    if(eventsMap.get(date.getMonth()) != null && eventsMap.get(date.getMonth()).get(date.getDay()) != null) {
                        eventCard.setVisibility(View.VISIBLE);
                        // Both titles are hidden before one is revealed, so switching between a
                        // holiday and an ordinary event never leaves the other showing.
                        holidayTitle.setVisibility(View.GONE);
                        eventTitle.setVisibility(View.GONE);

                        // Element 1 is the flag text. "true" in any letter case sends the title to
                        // holidayTitle, and anything else sends it to eventTitle.
                        if (Boolean.parseBoolean(eventsMap.get(date.getMonth()).get(date.getDay())[1])) {
                            holidayTitle.setVisibility(View.VISIBLE);
                            holidayTitle.setText(eventsMap.get(date.getMonth()).get(date.getDay())[0]);

                        } else {
                            eventTitle.setVisibility(View.VISIBLE);
                            eventTitle.setText(eventsMap.get(date.getMonth()).get(date.getDay())[0]);
                        }

                    }else{
                        eventCard.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Both branches above have already selected a date, so this fills the header and event
        // card for it now that eventsMap is ready.
        dateListener.onDateSelected(calendarView, calendarView.getSelectedDate(), true);

        calendarView.setOnDateLongClickListener(new OnDateLongClickListener() {
            @Override
            public void onDateLongClick(MaterialCalendarView widget, CalendarDay date) {
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

            }
        });
        return view;
    }

    /**
     * Moves the calendar to day 1 of selectedMonth, using the current year, and shows
     * that day in the header.
     */
    private void showDate(int selectedMonth) {
        // LocalDate.of throws DateTimeException for a month outside 1 to 12; the switch in
        // onCreateView only produces 1 to 12.
        LocalDate thisMonthFirstDay = LocalDate.of(LocalDate.now().getYear(), selectedMonth, 1);
        calendarView.setCurrentDate(thisMonthFirstDay);
        calendarView.setSelectedDate(thisMonthFirstDay);

        // Month 8 gives "1-8-" plus the year, which is shown as "1 August" with that year and that
        // day's weekday name.
        String s = 1+"-"+selectedMonth+ "-"+thisMonthFirstDay.getYear();
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat gregorianFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat weekDayformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date d = null;
        try {
            d = f.parse(s);
            weekDayName.setText(weekDayformat.format(d));
            gregorianDate.setText(gregorianFormat.format(d));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the button's click listener and runs it once. The dialog is built by that new
     * listener, so it opens on this tap and on later taps.
     */
    private void showShortcutMenu() {
        menuEnabled = false;
        Date currentTime = Calendar.getInstance().getTime();
        currentTime.getHours();

        // The new listener builds a fresh Dialog on every tap instead of reusing one.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!menuEnabled)
                    menuButton.setEnabled(false);

                final Dialog dialog = new Dialog(requireActivity());
                // With no title bar and a transparent window background, only the layout's own
                // content is visible.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.menu_dialog_layout);
                // These views are looked up after setContentView, and each id must exist in
                // menu_dialog_layout.
                final FloatingActionButton note_shortcut = (FloatingActionButton) dialog.findViewById(R.id.note_shortcut);
                final FloatingActionButton notif_shortcut = (FloatingActionButton) dialog.findViewById(R.id.notif_shortcut);
                final FloatingActionButton medecine_shortcut = (FloatingActionButton) dialog.findViewById(R.id.medecine_shortcut);
                final FloatingActionButton meeting_shortcut = (FloatingActionButton) dialog.findViewById(R.id.meeting_shortcut);
                final FloatingActionButton installment_shortcut = (FloatingActionButton) dialog.findViewById(R.id.installment_shortcut);
                final FloatingActionButton check_shortcut = (FloatingActionButton) dialog.findViewById(R.id.check_shortcut);

                dialog.show();

                // The slides start right after show. Left-side buttons take 300, 700 and 1100 ms
                // and right-side ones take 500, 700 and 900 ms, so they arrive staggered.
                YoYo.with(Techniques.SlideInLeft).duration(300).playOn(note_shortcut);
                YoYo.with(Techniques.SlideInLeft).duration(700).playOn(medecine_shortcut);
                YoYo.with(Techniques.SlideInLeft).duration(1100).playOn(installment_shortcut);
                YoYo.with(Techniques.SlideInRight).duration(500).playOn(notif_shortcut);
                YoYo.with(Techniques.SlideInRight).duration(700).playOn(meeting_shortcut);
                YoYo.with(Techniques.SlideInRight).duration(900).playOn(check_shortcut);
                // Numbers 1 to 6 choose which activity each shortcut starts in setShortcutClick.
                setShortcutClick(note_shortcut,1);
                setShortcutClick(notif_shortcut,2);
                setShortcutClick(medecine_shortcut,3);
                setShortcutClick(meeting_shortcut,4);
                setShortcutClick(installment_shortcut,5);
                setShortcutClick(check_shortcut,6);
            }
        });

        menuEnabled = true;
        // Runs the listener installed above at once, so the tap that reached showShortcutMenu also
        // opens the dialog.
        menuButton.callOnClick();
    }

    /**
     * Binds one shortcut to an activity by num: 1 starts MainActivityNotepad, and 2 to 6 start the
     * MainActivity of the notification, medicine, meeting, Installment and check packages. Any
     * other num makes the click do nothing.
     */
    private void setShortcutClick(FloatingActionButton shortcut, int num) {
        shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (num){
                    case 1:
                        // Each intent is built from the application context but started through
                        // the fragment's startActivity.
                        intent = new Intent(requireActivity().getApplicationContext(), MainActivityNotepad.class);
                        startActivity(intent);
                        break;

                    case 2:
                        intent = new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.notification.activities.MainActivity.class);
                        startActivity(intent);
                        break;

                    case 3:
                        intent = new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class);
                        startActivity(intent);
                        break;

                    case 4:
                        intent = new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class);
                        startActivity(intent);
                        break;

                    case 5:
                        intent = new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class);
                        startActivity(intent);
                        break;

                    case 6:
                        intent = new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
