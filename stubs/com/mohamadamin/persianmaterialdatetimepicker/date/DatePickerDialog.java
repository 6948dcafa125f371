// Stand-in for PersianMaterialDateTimePicker's date.DatePickerDialog (com.mohamadamin:
// PersianMaterialDateTimePicker), which no registry serves: a dialog that shows a Persian (Shamsi)
// month grid, pages through months, and hands the picked date to its OnDateSetListener (month
// 0-based, as newInstance takes it). Saturday starts the week.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] WEEK_DAYS = {"ش", "ی", "د", "س", "چ", "پ", "ج"};

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    /** The month the grid shows; the selection (year/month/day) may lie in another one. */
    private int shownYear;
    private int shownMonth;
    private boolean themeDark;

    private TextView title;
    private GridLayout grid;

    /**
     * This stub keeps its date and listener only in fields, unlike the library's dialog, which
     * saves the selected date in onSaveInstanceState, so a recreated stub dialog starts with zero
     * for year, month and day and with no listener.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        dialog.shownYear = year;
        dialog.shownMonth = monthOfYear;
        return dialog;
    }

    /** Dark (true) or light (false, the default) colours. */
    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    /**
     * Unlike the library's dialog, which also offers a year list and can bound the choice through
     * setMinDate and setMaxDate, this stub shows only the month grid and its two arrows, and
     * paging has no limit in either direction.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(themeDark ? Color.rgb(48, 48, 48) : Color.WHITE);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(getActivity());
        previous.setText("<");
        previous.setOnClickListener(v -> showMonth(-1));
        title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(textColor());
        Button next = new Button(getActivity());
        next.setText(">");
        next.setOnClickListener(v -> showMonth(1));
        // Right to left: the earlier month is on the right.
        header.addView(next);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(previous);
        root.addView(header);

        grid = new GridLayout(getActivity());
        grid.setColumnCount(7);
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        root.addView(grid);
        fillGrid();

        return new AlertDialog.Builder(getActivity())
                .setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, year, month, day);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private int textColor() {
        return themeDark ? Color.WHITE : Color.BLACK;
    }

    private void showMonth(int step) {
        shownMonth += step;
        if (shownMonth < 0) {
            shownMonth = 11;
            shownYear--;
        } else if (shownMonth > 11) {
            shownMonth = 0;
            shownYear++;
        }
        fillGrid();
    }

    /** Week-day heads, blanks up to the weekday of day 1, then one button per day of the month. */
    private void fillGrid() {
        title.setText(MONTH_NAMES[shownMonth] + " " + shownYear);
        grid.removeAllViews();
        for (String weekDay : WEEK_DAYS) {
            TextView head = new TextView(getActivity());
            head.setGravity(Gravity.CENTER);
            head.setTextColor(textColor());
            head.setText(weekDay);
            grid.addView(head, cell());
        }
        PersianCalendar first = new PersianCalendar();
        first.setPersianDate(shownYear, shownMonth, 1);
        // Calendar.SATURDAY is 7: Saturday -> 0, Sunday -> 1, ... Friday -> 6.
        int blanks = first.get(Calendar.DAY_OF_WEEK) % 7;
        for (int i = 0; i < blanks; i++) {
            grid.addView(new View(getActivity()), cell());
        }
        int days = PersianCalendar.getDaysInPersianMonth(shownYear, shownMonth);
        for (int d = 1; d <= days; d++) {
            final int dayOfMonth = d;
            TextView cell = new TextView(getActivity());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setText(String.valueOf(d));
            boolean selected = shownYear == year && shownMonth == month && d == day;
            cell.setTextColor(selected ? Color.WHITE : textColor());
            if (selected) {
                cell.setBackgroundColor(Color.rgb(0, 150, 136));
            }
            cell.setOnClickListener(v -> {
                year = shownYear;
                month = shownMonth;
                day = dayOfMonth;
                fillGrid();
            });
            grid.addView(cell, cell());
        }
    }

    private static GridLayout.LayoutParams cell() {
        return new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
    }
}
