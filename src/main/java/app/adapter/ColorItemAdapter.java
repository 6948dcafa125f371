/*
 * Shows a list of labels in the platform's dialog item layout, forcing each row's text to the
 * right under a right-to-left direction. When hex colours are given, each row gets a round swatch
 * of the colour at the same index; otherwise it falls back to the drawable ids in iconIds, or
 * none.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ColorItemAdapter extends ArrayAdapter<String> {
    private List<String> colorHexes;
    private List<Integer> iconIds;

    public ColorItemAdapter(Context context, String[] goals, String[] hexes) {
        super(context, android.R.layout.select_dialog_item, goals);
        this.colorHexes = Arrays.asList(hexes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(android.R.id.text1);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // 6 dp is converted to pixels and then passed as a size in sp, so at density 2 the text is
        // set to 12 sp.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        tv.setTextSize(ts);

        if (colorHexes != null && colorHexes.size() > 0) {
            int ic = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getContext().getResources().getDisplayMetrics());
            GradientDrawable iconBackgroundDrawable = new GradientDrawable();
            iconBackgroundDrawable.setShape(GradientDrawable.OVAL);
            // Hex values come without '#' and must be six digits: the stroke prefixes "80" to make
            // an ARGB colour at about half alpha, so "ff0000" fills #ff0000 and strokes #80ff0000.
            iconBackgroundDrawable.setColor(Color.parseColor("#" + colorHexes.get(position)));
            iconBackgroundDrawable.setStroke(5, Color.parseColor("#80" + colorHexes.get(position)));
            iconBackgroundDrawable.setSize(ic, ic);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconBackgroundDrawable, null);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconIds != null ? iconIds.get(position) : 0, 0);
        }
        tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

        return v;
    }
}
