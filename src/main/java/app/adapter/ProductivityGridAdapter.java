/*
 * Lays out a 49-cell grid in a RecyclerView: a mirrored weekday header row, then day cells drawn
 * as rounded boxes. Item i of days fills logical cell 7 + firstOffset + i, and toCellIndex mirrors
 * each row so it reads right to left. Binding picks text, stroke and fill colours from the global
 * fillStyle, the selection, the item's visibility flag and a title of six or more characters read
 * as a hex colour. Taps select a day and send its date to the MonthFragment; long presses ask it
 * to remove the date.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ui.MonthFragment;

import app.ads.AdDetails;
import app.core.AppSettings;
import app.widget.CalendarManager;
import common.WeekdayLabels;
import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

public class ProductivityGridAdapter extends RecyclerView.Adapter<ProductivityGridAdapter.ProductivityViewHolder> {
    /**
     * Logical index of the first item of days below the header row; days must be non-empty for the
     * constructor to read it.
     */
    private final int firstOffset;
    private final int dayCount;
    /**
     * Selected cell as a logical index, -1 meaning none; mirrored back through toCellIndex before
     * each notifyItemChanged.
     */
    private int selectedPosition = -1;
    private Context context;
    private MonthFragment listener;
    private List<AdDetails> days;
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

    public ProductivityGridAdapter(Context context, MonthFragment listener, List<AdDetails> days) {
        firstOffset = days.get(0).getPosition(); // offset of day 1 position
        dayCount = days.size();
        this.listener = listener;
        this.context = context;
        this.days = days;
        this.settings = CalendarManager.getInstance(context);
        this.optionEnabled = this.settings.isOptionEnabled();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorHoliday, holidayColorAttr, true);
        theme.resolveAttribute(R.attr.colorPrimary, primaryColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextDayName, dayNameColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextHoliday, holidayTextColorAttr, true);
        theme.resolveAttribute(R.attr.colorTextDay, dayTextColorAttr, true);
        theme.resolveAttribute(R.attr.circleSelectHoliday, circleSelectHolidayAttr, true);
        theme.resolveAttribute(R.attr.circleSelect, circleSelectAttr, true);

        // Kept to cancel system font scaling: text sizes below are divided by it.
        fontScale = context.getResources().getConfiguration().fontScale;
    }

    /**
     * Mirrors a position within its row of seven cells, so the grid reads right to left.
     */
    private int toCellIndex(int position) {
        // Column c goes to column 6 - c, so 14 becomes 20 and 17 stays 17; since it is its own
        // inverse it converts in both directions.
        return position + (6 - (position % 7) * 2);
    }

    private boolean isHeaderCell(int position) {
        return position < 7;
    }

    public void clearSelection() {
        int unselect = selectedPosition;
        selectedPosition = -1;
        // When nothing was selected, toCellIndex(-1) is 7, so that slot is just rebound.
        notifyItemChanged(toCellIndex(unselect));
    }

    /**
     * Hides only the three views this holder looks up.
     */
    private void hideCellViews(ProductivityGridAdapter.ProductivityViewHolder holder) {
        holder.todayView.setVisibility(View.GONE);
        holder.dayText.setVisibility(View.GONE);
        holder.eventView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(final ProductivityGridAdapter.ProductivityViewHolder holder, int currentPosition) {
        final int position = toCellIndex(currentPosition);
        // Hides trailing cells: position - 7 - firstOffset at or past dayCount means no item, so
        // 31 days with firstOffset 0 leave logical cells 38 onward empty.
        if (dayCount < position - 6 - firstOffset) {
            hideCellViews(holder);
            return;
        }
        if (!isHeaderCell(position)) {

            int index = position - 7;

            if (index - firstOffset >= 0) {
                // Shows the item's getUrl text as the day label; days.get(0).getPosition() is
                // firstOffset, so this is the same item as dm.
                holder.dayText.setText(days.get(index - days.get(0).getPosition()).getUrl());
                holder.dayText.setVisibility(View.VISIBLE);
                AdDetails dm = days.get(index - firstOffset);
                boolean oe = optionEnabled;

                // At font scale 1.3 this sets round(15.4) = 15 sp, so the number stays near 20 sp
                // on screen whatever the system setting.
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.round(20 / fontScale));

                if (dm.isClicked()) {
                    holder.eventView.setVisibility(View.VISIBLE);
                } else {
                    holder.eventView.setVisibility(View.GONE);
                }

                // The if-else below belongs to this unbraced if, so todayView is shown or hidden
                // here only in STROKE style.
                if (AppSettings.fillStyle == AppSettings.FillStyle.STROKE)
                    if (dm.isVisible()) {
                        holder.todayView.setVisibility(View.VISIBLE);
                    } else {
                        holder.todayView.setVisibility(View.GONE);
                    }
                // Both sides are logical indices. A selected cell always gets a fresh rounded box
                // background with a 7-pixel stroke; the title decides the text colour and
                // fillStyle the stroke.
                if (position == selectedPosition) {

                    // The title is used as a hex colour after '#', so a title of six or more
                    // characters must be six or eight hex digits or parseColor throws.
                    if (dm.getTitle() != null && dm.getTitle().length() >= 6) {
                        // Outside FILL style the text takes the title colour inside a near-white
                        // border; in FILL style the text is white and the border transparent.
                        if (AppSettings.fillStyle != AppSettings.FillStyle.FILL) {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                            holder.dayText.setTextColor(Color.parseColor("#" + dm.getTitle()));
                            // mutate gives this view its own copy of the drawable state, so stroke
                            // and colour changes do not reach other views built from the same
                            // resource.
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#f9f9f9"));
                        } else {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                            holder.dayText.setTextColor(Color.parseColor("#FFFFFF"));
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#00000000"));
                        }
                    } else {
                        // Without a title colour the selected text uses the productive day colour,
                        // or black in FILL style.
                        if (AppSettings.fillStyle != AppSettings.FillStyle.FILL) {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.productive_text_day));
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#f9f9f9"));
                        } else {
                            holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                            holder.dayText.setTextColor(Color.parseColor("#000000"));
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#00000000"));
                        }
                    }

                } else {
                    // Unselected cells with a title colour: in FILL style the box is filled with
                    // that colour, with a red border and black text when the item is visible and a
                    // matching border and white text otherwise.
                    if (dm.getTitle() != null && dm.getTitle().length() >= 6) {
                        holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                        if (AppSettings.fillStyle == AppSettings.FillStyle.FILL) {
                            if (dm.isVisible()) {
                                holder.dayText.setTextColor(Color.parseColor("#000000"));
                                GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                                d.setStroke(7, Color.RED);
                                d.setColor(Color.parseColor("#" + dm.getTitle()));
                            } else {
                                holder.dayText.setTextColor(Color.parseColor("#FFFFFF"));
                                GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                                d.setStroke(7, Color.parseColor("#" + dm.getTitle()));
                                d.setColor(Color.parseColor("#" + dm.getTitle()));
                            }
                        } else {
                            // Outside FILL style only the border takes the title colour, around
                            // dark blue text.
                            holder.dayText.setTextColor(Color.parseColor("#004098"));
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#" + dm.getTitle()));
                        }
                    } else {
                        // Without a title colour, FILL style draws a white box with black text and
                        // a red border for visible items or a grey one for the rest.
                        if (AppSettings.fillStyle == AppSettings.FillStyle.FILL) {
                            if (dm.isVisible()) {
                                holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                                holder.dayText.setTextColor(Color.parseColor("#000000"));

                                GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                                d.setStroke(7, Color.RED);
                            } else {
                                holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                                holder.dayText.setTextColor(Color.parseColor("#000000"));

                                GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                                d.setStroke(7, Color.parseColor("#999999"));
                            }
                            // The drawable was mutated in either branch above, so this fill stays
                            // local to the cell.
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground();
                            d.setColor(Color.parseColor("#FFFFFF"));
                        } else {
                            // Other styles draw dark blue text inside a matching dark blue border.
                            holder.dayText.setBackgroundResource(R.drawable.rounded_box_productive);
                            holder.dayText.setTextColor(Color.parseColor("#004098"));
                            GradientDrawable d = (GradientDrawable) holder.dayText.getBackground().mutate();
                            d.setStroke(7, Color.parseColor("#004098"));
                        }
                    }
                }

            } else {
                // Cells before the first day are hidden.
                hideCellViews(holder);
            }
        } else {
            // header
            holder.dayText.setText(WeekdayLabels.labels[position]);
            // Header labels are indexed by logical cell, so label 0 sits in the rightmost column,
            // always in the theme's day-name colour.
            holder.dayText.setTextColor(ContextCompat.getColor(context, dayNameColorAttr.resourceId));
            holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.round(12 / fontScale));
            holder.todayView.setVisibility(View.GONE);
            holder.dayText.setBackgroundResource(0);
            holder.eventView.setVisibility(View.GONE);
            holder.dayText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ProductivityGridAdapter.ProductivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        return new ProductivityGridAdapter.ProductivityViewHolder(view);
    }

    public void selectDay(int index) {
        int unselect = selectedPosition;
        // index is a one-based day number: with firstOffset 3, selectDay(1) gives logical cell 10,
        // which stays adapter position 10.
        selectedPosition = index + 6 + firstOffset;

        notifyItemChanged(toCellIndex(unselect));
        notifyItemChanged(toCellIndex(selectedPosition));
    }

    @Override
    public int getItemCount() {
        // Fixed at seven header cells plus 42 day cells; cells beyond the month are blanked in
        // binding.
        return 49; // 7 * 7
    }

    class ProductivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView dayText;
        View todayView;
        View eventView;

        ProductivityViewHolder(View dayView) {
            super(dayView);
            dayText = dayView.findViewById(R.id.num);
            todayView = dayView.findViewById(R.id.today);
            // todayView is given the rounded box with a 7-pixel red stroke once here, and binding
            // only toggles its visibility.
            todayView.setBackgroundResource(R.drawable.rounded_box_productive);

            GradientDrawable d = (GradientDrawable) todayView.getBackground();
            d.setStroke(7, Color.RED);

            eventView = dayView.findViewById(R.id.event);

            dayView.setOnClickListener(this);
            dayView.setOnLongClickListener(this);
            settings.prepareTextView(dayText);
        }

        @Override
        public void onClick(View view) {
            // Same bounds checks as binding; headers and leading blanks fail the index test when
            // firstOffset is zero or more.
            int position = toCellIndex(getAdapterPosition());
            if (dayCount < position - 6 - firstOffset)
                return;
            int index = position - 7;
            if (index - firstOffset >= 0) {
                listener.addDateToFragment(days.get(index - firstOffset).getTarget());
                int unselect = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(toCellIndex(unselect));
                // The old selection is mirrored back to a slot, while getAdapterPosition already
                // is one.
                notifyItemChanged(getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View view) {
            int position = toCellIndex(getAdapterPosition());
            if (dayCount < position - 6 - firstOffset)
                return false;
            // Headers and leading blanks give a negative list index; the exception is caught and
            // ignored, so the press does nothing.
            try {
                listener.removeDateFromFragment(days.get((position - 7) - firstOffset).getTarget());
            } catch (Exception e) {
            }
            // false leaves the long press unconsumed, so a click may still follow when the finger
            // lifts.
            return false;
        }
    }
}
