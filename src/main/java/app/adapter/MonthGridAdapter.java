/*
 * Draws a 7 by 7 grid: the first row holds weekday names and the rest hold day cells, with every
 * row mirrored by toCellIndex so it reads right to left. Item i of days fills logical cell 7 +
 * firstOffset + i; cells before and after that run are blanked. Binding styles each day from the
 * item's flags, the current selection and, for the ZAHRAVI calendar type, a per-month holiday
 * table, then adds civil and Islamic day numbers. A tap selects a day and passes its date to the
 * MonthFragment; a long press asks it to remove that date.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ui.MonthFragment;

import app.ads.AdState;
import app.core.AppSettings;
import app.widget.CalendarManager;
import common.WeekdayLabels;
import dates.CalendarDate;
import dates.ConvertedDate;
import dates.PersianCalendar;
import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

public class MonthGridAdapter extends RecyclerView.Adapter<MonthGridAdapter.DayViewHolder> {
    /**
     * Logical grid index, counted from the first cell below the header row, at which the first
     * item of days sits.
     */
    private final int firstOffset;
    private final int dayCount;
    /**
     * Selected cell as a logical (mirrored) index, or -1 for none; it is passed through
     * toCellIndex before any notifyItemChanged.
     */
    private int selectedPosition = -1;
    private Context context;
    private MonthFragment listener;
    private List<AdState> days;
    private boolean optionEnabled;
    private CalendarManager settings;

    private TypedValue holidayColorAttr = new TypedValue();
    private TypedValue primaryColorAttr = new TypedValue();
    private TypedValue dayNameColorAttr = new TypedValue();
    private TypedValue holidayTextColorAttr = new TypedValue();
    private TypedValue dayTextColorAttr = new TypedValue();
    private TypedValue circleSelectAttr = new TypedValue();
    private TypedValue circleSelectHolidayAttr = new TypedValue();

    private float fontScale;

    private int[][] holidayDaysByMonth;

    public MonthGridAdapter(Context context, MonthFragment listener, List<AdState> days) {
        // days must be non-empty; its first item's position fixes the leading blanks for the
        // adapter's lifetime.
        firstOffset = days.get(0).getPosition(); // offset of day 1 position
        dayCount = days.size();
        this.listener = listener;
        this.context = context;
        this.days = days;
        this.settings = CalendarManager.getInstance(context);
        this.optionEnabled = this.settings.isOptionEnabled();

        Resources.Theme theme = context.getTheme();
        // Attributes are resolved once with references followed, so each resourceId names a colour
        // resource that binding passes to ContextCompat.getColor.
        theme.resolveAttribute(R.attr.colorHoliday, holidayColorAttr, true);
        theme.resolveAttribute(R.attr.colorPrimary, primaryColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextDayName, dayNameColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextHoliday, holidayTextColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextDay, dayTextColorAttr, true);
        theme.resolveAttribute(R.attr.circleSelectHoliday, circleSelectHolidayAttr, true);
        theme.resolveAttribute(R.attr.circleSelect, circleSelectAttr, true);

        fontScale = context.getResources().getConfiguration().fontScale;

        // Twelve rows indexed by month minus one, each listing day-of-month numbers; read only for
        // the ZAHRAVI calendar type, so getMonth must return 1 to 12 there.
        holidayDaysByMonth = new int[][]{
                new int[]{5, 6, 7, 8, 9, 11},
                new int[]{6, 13, 20, 27},
                new int[]{3, 10, 24, 31},
                new int[]{2, 3, 4, 6, 7, 21, 28},
                new int[]{4, 11, 18, 25},
                new int[]{1},
                new int[]{5, 19, 26},
                new int[]{3, 10, 17},
                new int[]{1, 8, 22, 29},
                new int[]{6, 13, 20},
                new int[]{4, 18, 25},
                new int[]{2, 9, 23, 25, 26, 27, 28},
        };
    }

    /**
     * Mirrors a position within its row of seven cells, so the grid reads right to left.
     */
    private int toCellIndex(int position) {
        // Column c goes to column 6 - c: 7 becomes 13 and 10 stays 10. Applying it twice gives
        // back the input, so the same call converts adapter positions to logical indices and back.
        return position + (6 - (position % 7) * 2);
    }

    private boolean isHeaderCell(int position) {
        return position < 7;
    }

    public void clearSelection() {
        int unselect = selectedPosition;
        selectedPosition = -1;
        // If nothing was selected, -1 maps to position 7 (-1 % 7 is -1 in Java, so -1 + 8), which
        // only rebinds that cell.
        notifyItemChanged(toCellIndex(unselect));
    }

    /**
     * Hides every part of a cell, used for blanks before the first day and after the last.
     */
    private void hideCellViews(DayViewHolder holder) {
        holder.todayView.setVisibility(View.GONE);
        holder.dayText.setVisibility(View.GONE);
        holder.eventView.setVisibility(View.GONE);
        holder.secondaryText.setVisibility(View.GONE);
        holder.tertiaryText.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, int currentPosition) {
        // Everything below works on the logical index; currentPosition is only the RecyclerView
        // slot.
        final int position = toCellIndex(currentPosition);
        // Blanks trailing cells: the test holds once position - 7 - firstOffset reaches dayCount,
        // so with 30 days and firstOffset 2, logical cells 39 onward are empty.
        if (dayCount < position - 6 - firstOffset) {
            hideCellViews(holder);
            return;
        }
        if (!isHeaderCell(position)) {
            int index = position - 7;

            // Cells before the first day give a negative list index and are hidden in the else
            // branch.
            if (index - firstOffset >= 0) {
                CalendarDate mCal;
                ConvertedDate convertedDate;
                // days.get(0).getPosition() equals firstOffset, so this reads the same item as dm
                // below.
                holder.dayText.setText(days.get(index - days.get(0).getPosition()).getLabel());
                holder.dayText.setVisibility(View.VISIBLE);
                AdState dm = days.get(index - firstOffset);
                boolean oe = optionEnabled;
                // Dividing by the font scale cancels the system's sp scaling: at scale 1.3 the
                // size becomes round(15.4) = 15 sp, shown close to 20 sp at scale 1.
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.round(20 / fontScale));

                if (dm.isVisited()) {
                    holder.eventView.setVisibility(View.VISIBLE);
                } else
                    holder.eventView.setVisibility(View.GONE);

                // Loaded days get the today marker and white text; the others start in black,
                // which the later branches may override.
                if (dm.isLoaded()) {
                    holder.todayView.setVisibility(View.VISIBLE);
                    holder.dayText.setTextColor(Color.WHITE);
                    holder.secondaryText.setTextColor(Color.WHITE);
                    holder.tertiaryText.setTextColor(Color.WHITE);
                } else {
                    holder.todayView.setVisibility(View.GONE);
                    holder.dayText.setTextColor(Color.BLACK);
                    holder.secondaryText.setTextColor(Color.BLACK);
                    holder.tertiaryText.setTextColor(Color.BLACK);

                }

                // selectedPosition and position are both logical indices, so no mirroring is
                // needed for this comparison.
                if (position == selectedPosition) {
                    // selected position
                    if (AppSettings.calendarType == AppSettings.CalendarType.ZAHRAVI_CALENDAR) {
                        // A day listed in its month's row gets the customization background in
                        // place of the two choices below.
                        final int[] currentMonthHolidays = holidayDaysByMonth[(dm.getTarget().getMonth() - 1)];
                        boolean isHoliday = false;
                        for (int monthDay : currentMonthHolidays) {
                            if (monthDay == dm.getTarget().getDayOfMonth()) {
                                holder.dayText.setBackgroundResource(R.drawable.rounded_customization_day);
                                holder.dayText.setTextColor(Color.WHITE);
                                holder.secondaryText.setTextColor(Color.WHITE);
                                holder.tertiaryText.setTextColor(Color.WHITE);
                                isHoliday = true;
                            }
                        }
                        if (!isHoliday) {
                            // isEnabled picks the holiday background and its absence the plain
                            // selected one; text turns white in every selected case.
                            if (!dm.isEnabled()) {
                                holder.dayText.setBackgroundResource(R.drawable.rounded_selected_day);
                            } else {
                                holder.dayText.setBackgroundResource(R.drawable.rounded_holiday_day);
                            }
                            holder.dayText.setTextColor(Color.WHITE);
                            holder.secondaryText.setTextColor(Color.WHITE);
                            holder.tertiaryText.setTextColor(Color.WHITE);
                        }
                    } else {
                        if (!dm.isEnabled()) {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_selected_day);
                        } else {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_holiday_day);
                        }
                        holder.dayText.setTextColor(Color.WHITE);
                        holder.secondaryText.setTextColor(Color.WHITE);
                        holder.tertiaryText.setTextColor(Color.WHITE);
                    }
                } else {
                    // unselected positions
                    holder.dayText.setBackgroundResource(0);
                    // Loaded days keep the white text set above; only the others get a day,
                    // holiday or customization colour here.
                    if (!dm.isLoaded()) {
                        if (AppSettings.calendarType == AppSettings.CalendarType.ZAHRAVI_CALENDAR) {

                            // Table matches get the customization text colour; otherwise isEnabled
                            // selects the theme's holiday colour over the plain day colour.
                            final int[] currentMonthHolidays = holidayDaysByMonth[(dm.getTarget().getMonth() - 1)];

                            boolean isHoliday = false;
                            for (int monthDay : currentMonthHolidays) {
                                if (monthDay == dm.getTarget().getDayOfMonth()) {
                                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.dark_text_customization));
                                    isHoliday = true;
                                }
                            }
                            if (!isHoliday) {
                                if (!dm.isEnabled()) {
                                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.dark_text_day));
                                } else {
                                    holder.dayText.setTextColor(ContextCompat.getColor(context, holidayColorAttr.resourceId));
                                }
                            }
                        } else {
                            if (!dm.isEnabled()) {
                                holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.dark_text_day));
                            } else {
                                holder.dayText.setTextColor(ContextCompat.getColor(context, holidayColorAttr.resourceId));
                            }
                        }
                    }
                }

                holder.lineView.setVisibility(View.VISIBLE);
                // Converts the item's target date with PersianCalendar and shows the civil day in
                // the second line and the Islamic day, shifted by the configured Islamic offset,
                // in the third.
                mCal = PersianCalendar.toCivil(days.get(index - days.get(0).getPosition()).getTarget());
                convertedDate = PersianCalendar.toIslamic(mCal, settings.getIslamicOffset());
                holder.secondaryText.setVisibility(View.VISIBLE);
                holder.secondaryText.setText(String.valueOf(mCal.getDayOfMonth()));
                holder.tertiaryText.setVisibility(View.VISIBLE);
                holder.tertiaryText.setText(String.valueOf(convertedDate.getDayOfMonth()));
            } else {
                hideCellViews(holder);
            }
        } else {
            // header
            holder.dayText.setText(WeekdayLabels.labels[position]);
            // Header labels are indexed by logical cell, so label 0 lands in the rightmost column.
            // Names turn white only when the main theme is not MAIN_THEME and ads use
            // SLIDER_ADS_THEME; otherwise the theme's day-name colour applies.
            if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME || AppSettings.adsTheme != AppSettings.AdsTheme.SLIDER_ADS_THEME) {
                holder.dayText.setTextColor(ContextCompat.getColor(context, dayNameColorAttr.resourceId));
            } else {
                holder.dayText.setTextColor(Color.WHITE);
            }
            // Same font-scale correction as the day numbers, at a base of 12 sp.
            holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.round(12 / fontScale));
            holder.todayView.setVisibility(View.GONE);
            holder.dayText.setBackgroundResource(0);
            holder.eventView.setVisibility(View.GONE);
            holder.secondaryText.setVisibility(View.GONE);
            holder.tertiaryText.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.dayText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        return new DayViewHolder(view);
    }

    public void selectDay(int index) {
        int unselect = selectedPosition;
        // index is a one-based day number: with firstOffset 2, selectDay(5) gives logical cell 13,
        // which toCellIndex turns into adapter position 7.
        selectedPosition = index + 6 + firstOffset;

        notifyItemChanged(toCellIndex(unselect));
        notifyItemChanged(toCellIndex(selectedPosition));
    }

    @Override
    public int getItemCount() {
        // Always seven header cells plus 42 day cells, whatever dayCount is; unused cells are
        // blanked in binding.
        return 49; // 7 * 7
    }

    /**
     * Holds the six views of a day cell and handles taps; it reads the adapter's days, offsets and
     * selection directly.
     */
    class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView dayText;
        TextView secondaryText;
        TextView tertiaryText;
        View todayView;
        View eventView;
        View lineView;

        DayViewHolder(View dayView) {
            super(dayView);
            dayText = dayView.findViewById(R.id.num);
            secondaryText = dayView.findViewById(R.id.num_g);
            tertiaryText = dayView.findViewById(R.id.num_i);
            lineView = dayView.findViewById(R.id.num_line);
            todayView = dayView.findViewById(R.id.today);
            eventView = dayView.findViewById(R.id.event);

            dayView.setOnClickListener(this);
            dayView.setOnLongClickListener(this);
            settings.prepareTextView(dayText);
        }

        @Override
        public void onClick(View view) {
            // Repeats the binding's bounds checks on the logical index; header taps and leading
            // blanks fail the index test when firstOffset is zero or more and are ignored.
            int position = toCellIndex(getAdapterPosition());
            if (dayCount < position - 6 - firstOffset)
                return;
            int index = position - 7;
            if (index - firstOffset >= 0) {
                listener.addDateToFragment(days.get(index - firstOffset).getTarget());
                int unselect = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(toCellIndex(unselect));
                // getAdapterPosition is already a RecyclerView slot, so it is refreshed without
                // mirroring; the old selection is mirrored back first.
                notifyItemChanged(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = toCellIndex(getAdapterPosition());
            if (dayCount < position - 6 - firstOffset)
                return false;
            // For headers and leading blanks the list index is negative; the exception this throws
            // is caught and ignored, leaving the press with no effect.
            try {
                listener.removeDateFromFragment(days.get((position - 7) - firstOffset).getTarget());
            } catch (Exception e) {
            }
            // Returning false leaves the long press unconsumed, so the framework can still deliver
            // a click when the finger lifts.
            return false;
        }
    }
}
