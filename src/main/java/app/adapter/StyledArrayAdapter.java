package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.widget.CalendarManager;

import ir.sellaren.calendar.sadraholding.R;

/**
 * Array adapter that passes every row and dropdown row that is a TextView through the shared
 * CalendarManager styling.
 */
public class StyledArrayAdapter <T> extends ArrayAdapter<T> {

    int dropdownPadding;
    private CalendarManager styler;

    public StyledArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        this.styler = CalendarManager.getInstance(context);

        // getDimension returns pixels as a float, and the cast drops any fraction.
        this.dropdownPadding = (int) getContext().getResources().
                getDimension(R.dimen.listPreferredItemPadding);


    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Styling runs on every bind because recycled convertViews come back through here as well.
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof TextView) {
            this.styler.prepareTextView((TextView) view);
        }

        // Only horizontal padding is set, and top and bottom are forced to 0, replacing any
        // vertical padding from the row layout.
        view.setPadding(this.dropdownPadding, 0, this.dropdownPadding, 0);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            this.styler.prepareTextView((TextView) view);
        }

        return view;
    }
}
