/*
 * Lets the user pick a year, month and day in one of three calendars and shows that date converted
 * into the other two. onCreateView wires four spinners and three result rows, then has
 * CalendarManager.setupSpinners fill the date spinners and return the offset that turns a
 * year-spinner position into a year. Changing the calendar type re-runs that setup and replaces
 * the offset. Changing the year, month or day re-renders through updateDateDisplay. Tapping any
 * result row passes that view to CalendarManager to copy.
 */
package calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.StyledArrayAdapter;
import app.widget.CalendarManager;
import dates.CalendarDate;
import dates.CalendarDate2;
import dates.ConvertedDate;
import dates.PersianCalendar;
import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves all four spinners and all three result rows, and it dispatches on the view
 * id.
 */
public class ConverterFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Shared CalendarManager instance fetched in onCreateView; every conversion format, weekday
     * lookup, spinner setup and clipboard copy here goes through it.
     */
    private CalendarManager calendarHelper;
    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private Spinner daySpinner;
    private TextView primaryDateView;
    private TextView secondaryDateView;
    private TextView tertiaryDateView;
    private Spinner calendarTypeSpinner;
    /**
     * Holds the second and third result rows; it is hidden after a failed conversion and shown
     * again at the start of the next update.
     */
    private RelativeLayout moreDateLayout;
    /**
     * Added to the year spinner's zero-based position to get the real year, e.g. offset 1300 and
     * position 95 give 1395; setupSpinners supplies it and it changes with the calendar type.
     */
    private int selectedOffset = 0;

    /**
     * Reads the currently selected spinner values, builds the date in the
     * chosen calendar, converts it to the other two calendars and shows all
     * three, the first one prefixed with the weekday name. If the date cannot
     * be built or converted, the extra rows are hidden and an error message
     * replaces the first row.
     */
    private void updateDateDisplay() {

        int year = yearSpinner.getSelectedItemPosition() + selectedOffset;
        // Month and day spinners are zero-based, so position 0 means month or day 1.
        int month = monthSpinner.getSelectedItemPosition() + 1;
        int day = daySpinner.getSelectedItemPosition() + 1;

        StringBuilder sb = new StringBuilder();

        try {

            // Shown before anything can throw so that a previous failure's hidden state is undone;
            // the catch hides it again if a later step fails.
            moreDateLayout.setVisibility(View.VISIBLE);

            List<String> dates = new ArrayList<>();

            CalendarDate date1 = null;

            // In every case the selected calendar's own date is added first and the other two
            // follow, and date1 ends up as the CalendarDate that the weekday name is taken from.
            switch (calendarHelper.getCalendarType(calendarTypeSpinner
                    .getSelectedItemPosition())) {
                case SHAMSI:
                    // SHAMSI input: the CalendarDate2 is converted to a CalendarDate and to a
                    // ConvertedDate, shown in that order after it.
                    CalendarDate2 date = new CalendarDate2(year, month, day);
                    date1 = PersianCalendar.toCivil(date);
                    ConvertedDate date2 = PersianCalendar.shamsiToConverted(date);

                    dates.add(calendarHelper.formatDate(date));
                    dates.add(calendarHelper.formatDate(date1));
                    dates.add(calendarHelper.formatDate(date2));
                    break;
                case GREGORIAN:
                    // GREGORIAN input: shown as itself, then the CalendarDate2 from toPersian,
                    // then the ConvertedDate from toIslamic called with 0 as its second argument.
                    date1 = new CalendarDate(year, month, day);
                    date2 = PersianCalendar.toIslamic(date1, 0);
                    CalendarDate2 date3 = PersianCalendar.toPersian(date1);

                    dates.add(calendarHelper.formatDate(date1));
                    dates.add(calendarHelper.formatDate(date3));
                    dates.add(calendarHelper.formatDate(date2));
                    break;
                case ISLAMIC:
                    // ISLAMIC input: built as a ConvertedDate and converted both ways; any
                    // RuntimeException from a constructor or conversion lands in the catch below.
                    date2 = new ConvertedDate(year, month, day);
                    date1 = PersianCalendar.convertedToGregorian(date2);
                    date3 = PersianCalendar.convertedToShamsi(date2);

                    dates.add(calendarHelper.formatDate(date2));
                    dates.add(calendarHelper.formatDate(date1));
                    dates.add(calendarHelper.formatDate(date3));
                    break;
            }

            // The weekday always comes from the CalendarDate, whatever calendar was selected, and
            // is joined to the first entry by the '،' character and a space.
            sb.append(calendarHelper.getWeekDayName(date1)).append('،')
                    .append(" ").append(dates.get(0));

            primaryDateView.setText(calendarHelper.formatText(sb.toString()));
            secondaryDateView.setText(calendarHelper.formatText(dates.get(1)));
            tertiaryDateView.setText(calendarHelper.formatText(dates.get(2)));
        } catch (RuntimeException e) {
            moreDateLayout.setVisibility(View.GONE);
            primaryDateView.setText(calendarHelper.formatText(getString(R.string.date_exception)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_converter,
                container, false);

        // Title is set to the converter string with an empty subtitle.
        calendarHelper = CalendarManager.getInstance(requireContext());
        calendarHelper.setActivityTitleAndSubtitle(this.requireActivity(),
                getString(R.string.date_converter), "");

        calendarTypeSpinner = (Spinner) view.findViewById(R.id.calendarTypeSpinner);
        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);
        monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
        daySpinner = (Spinner) view.findViewById(R.id.daySpinner);
        primaryDateView = (TextView) view.findViewById(R.id.date0);
        secondaryDateView = (TextView) view.findViewById(R.id.date1);
        tertiaryDateView = (TextView) view.findViewById(R.id.date2);

        primaryDateView.setOnClickListener(this);
        secondaryDateView.setOnClickListener(this);
        tertiaryDateView.setOnClickListener(this);

        moreDateLayout = (RelativeLayout) view.findViewById(R.id.more_date);

        calendarHelper.prepareTextView((TextView) view
                .findViewById(R.id.converterLabelDay));
        calendarHelper.prepareTextView((TextView) view
                .findViewById(R.id.converterLabelMonth));
        calendarHelper.prepareTextView((TextView) view
                .findViewById(R.id.converterLabelYear));
        calendarHelper.prepareTextView((TextView) view
                .findViewById(R.id.calendarTypeTitle));

        calendarHelper.prepareTextView(primaryDateView);
        calendarHelper.prepareTextView(secondaryDateView);
        calendarHelper.prepareTextView(tertiaryDateView);

        // Positions in this string array are what getCalendarType maps to SHAMSI, GREGORIAN or
        // ISLAMIC.
        calendarTypeSpinner.setAdapter(new StyledArrayAdapter(requireContext(),
                R.layout.select_dialog_item, getResources().getStringArray(
                R.array.calendar_type)));
        calendarTypeSpinner.setSelection(0);

        // This first setup runs before any listener is attached, and its return value seeds
        // selectedOffset.
        selectedOffset = calendarHelper.setupSpinners(requireContext(),
                calendarTypeSpinner, yearSpinner, monthSpinner, daySpinner);

        // Listeners are attached last, after the adapters and selectedOffset they depend on are in
        // place.
        calendarTypeSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
        daySpinner.setOnItemSelectedListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // All three result rows route here, so the tapped row decides what is copied.
        calendarHelper.copyToClipboard(v);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int index,
                               long rowId) {
        switch (adapterView.getId()) {
            // A type change rebuilds the date spinners for the new calendar and swaps in its year
            // offset; it does not call updateDateDisplay itself.
            case R.id.calendarTypeSpinner:
                selectedOffset = calendarHelper.setupSpinners(requireContext(),
                        calendarTypeSpinner, yearSpinner, monthSpinner, daySpinner);
                break;
            case R.id.yearSpinner:
            case R.id.monthSpinner:
            case R.id.daySpinner:
                // Any change of year, month or day recomputes and redraws all three results.
                updateDateDisplay();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
