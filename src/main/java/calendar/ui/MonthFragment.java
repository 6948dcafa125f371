/*
 * Renders one month page of a calendar pager as a seven-column grid and keeps the host calendar
 * fragment's header and date views in step with it. Two static theme settings in AppSettings,
 * checked again in every method, decide which layout is inflated and which of three host fragments
 * is used. The page's month is today's month moved back by the OFFSET_ARGUMENT value, and the
 * ProductionPrefs flag getActive chooses between a shift grid fed AdDetails and a plain grid fed
 * AdStates. Day selection and clearing arrive later as local broadcasts filtered by offset, while
 * prev/next taps are forwarded to the host.
 */
package calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdDetails;
import app.ads.AdState;
import app.adapter.MonthGridAdapter;
import app.adapter.ProductivityGridAdapter;
import app.core.AppSettings;
import app.widget.CalendarManager;
import dates.CalendarDate2;
import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each grid adapter is handed this fragment when it is constructed.
 */
public class MonthFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from OFFSET_ARGUMENT; broadcasts must carry this same value to address this page.
     */
    private int monthOffset;
    /**
     * First day of the month shown by this page; it starts as today and is then changed in place
     * to the target month.
     */
    private CalendarDate2 currentDate;
    private CalendarDate2 todayDate;
    /**
     * Only the host reference for the active theme is looked up in onCreateView; the other two
     * stay null.
     */
    private CalendarFragment2 mainThemeFragment;
    private CalendarFragment3 sliderThemeFragment;
    private CalendarFragment defaultThemeFragment;
    private MonthGridAdapter monthAdapter;
    private ProductivityGridAdapter shiftMonthAdapter;
    /**
     * Private preferences named ProductionPrefs, read for the getActive flag and the getShift
     * string.
     */
    private SharedPreferences productionPrefs;
    private CalendarManager calendarHelper;

    /**
     * The main and default themes write the month name, two spaces and the formatted year into a
     * static text view of their host class. The slider theme instead maps the month name to a
     * title and background image.
     */
    private void refreshHeader() {

        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            CalendarFragment2.changeViewText.setText(calendarHelper
                    .getMonthName(currentDate)
                    + "  "
                    + calendarHelper.formatYear(currentDate.getYear()));
        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                // Twelve month-name literals are matched, each setting the same text as title plus
                // its own drawable. A name matching none returns early, leaving the title, image
                // and seasonMiddle view untouched.
                switch (calendarHelper.getMonthName(currentDate)) {
                    case "فروردین":
                        sliderThemeFragment.seasonTitle.setText("فروردین");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_farvardin);
                        break;
                    case "اردیبهشت":
                        sliderThemeFragment.seasonTitle.setText("اردیبهشت");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_ordibehesht);
                        break;
                    case "خرداد":
                        sliderThemeFragment.seasonTitle.setText("خرداد");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_khordad);
                        break;
                    case "تیر":
                        sliderThemeFragment.seasonTitle.setText("تیر");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_tir);
                        break;
                    case "مرداد":
                        sliderThemeFragment.seasonTitle.setText("مرداد");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_mordad);
                        break;
                    case "شهریور":
                        sliderThemeFragment.seasonTitle.setText("شهریور");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_shahrivar);
                        break;
                    case "مهر":
                        sliderThemeFragment.seasonTitle.setText("مهر");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_mehr);
                        break;
                    case "آبان":
                        sliderThemeFragment.seasonTitle.setText("آبان");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_aban);
                        break;
                    case "آذر":
                        sliderThemeFragment.seasonTitle.setText("آذر");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_azar);
                        break;
                    case "دی":
                        sliderThemeFragment.seasonTitle.setText("دی");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_dey);
                        break;
                    case "بهمن":
                        sliderThemeFragment.seasonTitle.setText("بهمن");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_bahman);
                        break;
                    case "اسفند":
                        sliderThemeFragment.seasonTitle.setText("اسفند");
                        sliderThemeFragment.seasonBackground
                                .setImageResource(R.drawable.xvision_esfand);
                        break;
                    default:
                        return;
                }
                // Reached only after one of the twelve names matched.
                sliderThemeFragment.seasonMiddle.setVisibility(View.GONE);
            } else {
                CalendarFragment.headerTitle.setText(calendarHelper
                        .getMonthName(currentDate)
                        + "  "
                        + calendarHelper.formatYear(currentDate.getYear()));
            }
        }
    }

    /**
     * Forwards the date to whichever host fragment the current theme uses; each host exposes a
     * differently named method.
     */
    public void addDateToFragment(CalendarDate2 dateObj) {
        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            mainThemeFragment.updateDateViews(dateObj);
        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                sliderThemeFragment.updateDate(dateObj);
            } else {
                defaultThemeFragment.updateDisplay(dateObj);
            }
        }
    }

    /**
     * Forwards the date to the active host's event-adding method, chosen by the same theme checks
     * as addDateToFragment.
     */
    public void removeDateFromFragment(CalendarDate2 dateObj) {

        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            mainThemeFragment.addEventToCalendar(dateObj);
        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                sliderThemeFragment.addEventToCalendar(dateObj);
            } else {
                defaultThemeFragment.addToCalendar(dateObj);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        View view;
        calendarHelper = CalendarManager.getInstance(getContext());
        // The main and default themes share fragment_month, and the slider theme has its own
        // layout, which must still hold the prev, next and RecyclerView ids used below.
        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            view = inflater.inflate(R.layout.fragment_month, container, false);
        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                view = inflater.inflate(R.layout.fragment_month_slider, container,
                        false);
            } else {
                view = inflater.inflate(R.layout.fragment_month, container, false);
            }
        }
        Bundle args = getArguments();

        // The fragment must be created with an arguments bundle; if the key is absent getInt
        // yields 0, making this the current month's page.
        monthOffset = args.getInt("OFFSET_ARGUMENT");

        productionPrefs = getContext().getSharedPreferences(
                "ProductionPrefs", Context.MODE_PRIVATE);

        // In production mode the stored shift string is pushed into the shared CalendarManager
        // before getAdDetails is called.
        if (productionPrefs.getBoolean("getActive", false)) {
            String shift = productionPrefs.getString("getShift", "");
            calendarHelper.setShift(shift);
        }

        // Both lists start empty, and only the one for the active mode is filled for this offset.
        List<AdState> adStates = new ArrayList<>();
        List<AdDetails> adDetails = new ArrayList<>();

        if (productionPrefs.getBoolean("getActive", false))
            adDetails = calendarHelper.getAdDetails(monthOffset);
        else
            adStates = calendarHelper.getAdStates(monthOffset);

        ImageView prevButton = (AppCompatImageView) view.findViewById(R.id.prev);
        ImageView nextButton = (AppCompatImageView) view.findViewById(R.id.next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        currentDate = calendarHelper.getToday();
        todayDate = calendarHelper.getToday();

        // Zero-based month index after moving back by monthOffset. Example: month 2 with offset 3
        // gives -2; month 12 with offset -2 gives 13.
        int offsetMonth = currentDate.getMonth() - monthOffset - 1;

        // Java division and remainder truncate toward zero, so a negative index leaves a remainder
        // in -11..-1 and one correction suffices. Example: -2 gives year + 0 and remainder -2,
        // corrected to the previous year and index 10, shown as month 11; 13 gives next year,
        // index 1, month 2.
        int targetYear = currentDate.getYear() + (offsetMonth / 12);
        int targetMonth = offsetMonth % 12;
        if (targetMonth < 0) {
            targetYear--;
            targetMonth += 12;
        }
        targetMonth += 1;
        currentDate.setMonth(targetMonth);
        currentDate.setYear(targetYear);
        // Day 1 so the page represents the whole month rather than today's day.
        currentDate.setDay(1);

        final RecyclerView calendarGrid = (RecyclerView) view.findViewById(R.id.RecyclerView);
        calendarGrid.setHasFixedSize(true);
        // Seven columns, one per weekday.
        final GridLayoutManager gridLayout = new GridLayoutManager(getContext(),
                7);
        calendarGrid.setLayoutManager(gridLayout);

        // Only the adapter matching the production flag is created, and the other field is
        // null. Later code must check which adapter was created before using them, as the receiver does.
        if (productionPrefs.getBoolean("getActive", false)) {
            shiftMonthAdapter = new ProductivityGridAdapter(getContext(), this, adDetails);
            calendarGrid.setAdapter(shiftMonthAdapter);
            monthAdapter = null;
        } else {
            monthAdapter = new MonthGridAdapter(getContext(), this, adStates);
            calendarGrid.setAdapter(monthAdapter);
            shiftMonthAdapter = null;
        }
        // Item animations are turned off for the grid.
        calendarGrid.setItemAnimator(null);
        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            // The host is found by its class-name tag in the activity's fragment manager and must
            // already be added under that tag, since its offset is read next.
            mainThemeFragment = (CalendarFragment2) getActivity()
                    .getSupportFragmentManager().findFragmentByTag(CalendarFragment2.class.getName());
            // At creation only the page for offset 0 pushes today's date into the host and
            // refreshes the header, and only when the host's own offset is also 0.
            if (monthOffset == 0
                    && mainThemeFragment.getMonthOffset() == monthOffset) {
                mainThemeFragment.updateDateViews(calendarHelper.getToday());
                refreshHeader();
            }
        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                sliderThemeFragment = (CalendarFragment3) getActivity()
                        .getSupportFragmentManager()
                        .findFragmentByTag(CalendarFragment3.class.getName());
                if (monthOffset == 0
                        && sliderThemeFragment.getMonthOffset() == monthOffset) {
                    sliderThemeFragment.updateDate(calendarHelper.getToday());
                    refreshHeader();
                }
            } else {
                defaultThemeFragment = (CalendarFragment) getActivity()
                        .getSupportFragmentManager().findFragmentByTag(CalendarFragment.class.getName());
                if (monthOffset == 0
                        && defaultThemeFragment.getMonthOffset() == monthOffset) {
                    defaultThemeFragment.updateDisplay(calendarHelper.getToday());
                    refreshHeader();
                }
            }
        }
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dateChangeReceiver,
                new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));

        return view;

    }

    @Override
    public void onDestroy() {

        // Unregisters the same receiver instance registered in onCreateView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dateChangeReceiver);

        super.onDestroy();
    }

    /**
     * Listens for BROADCAST_INTENT_TO_MONTH_FRAGMENT; every live page receives each broadcast and
     * decides from its extras whether to act.
     */
    private BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A value equal to this page's offset targets it; Integer.MAX_VALUE tells every page
            // to clear its selection; any other value is ignored.
            int message = intent.getExtras().getInt(
                    "BROADCAST_FIELD_TO_MONTH_FRAGMENT");
            if (message == monthOffset) {
                refreshHeader();

                int dayNum = intent.getExtras().getInt(
                        "BROADCAST_FIELD_SELECT_DAY");

                // -1 means refresh the header and year without selecting a day.
                if (dayNum != -1) {
                    // Exactly one adapter was created, so a null shift adapter means the plain
                    // grid is in use.
                    if (shiftMonthAdapter != null)
                        shiftMonthAdapter.selectDay(dayNum);
                    else
                        monthAdapter.selectDay(dayNum);
                }

                // Reports this page's year to CalendarManager after the header refresh.
                calendarHelper.updateYear(currentDate.getYear());
            } else if (message == Integer.MAX_VALUE) {
                if (shiftMonthAdapter != null)
                    shiftMonthAdapter.clearSelection();
                else
                    monthAdapter.clearSelection();
            }
        }
    };

    @Override
    public void onClick(View v) {

        // Prev and next become a move of -1 or +1 pages on the active host, each host naming that
        // method differently; other ids do nothing.
        if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            switch (v.getId()) {
                case R.id.prev:
                    mainThemeFragment.movePage(-1);
                    break;
                case R.id.next:
                    mainThemeFragment.movePage(1);
                    break;
            }

        } else {
            if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                switch (v.getId()) {
                    case R.id.prev:
                        sliderThemeFragment.shiftPage(-1);
                        break;
                    case R.id.next:
                        sliderThemeFragment.shiftPage(1);
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.prev:
                        defaultThemeFragment.scrollMonths(-1);
                        break;
                    case R.id.next:
                        defaultThemeFragment.scrollMonths(1);
                        break;
                }
            }

        }
    }
}
