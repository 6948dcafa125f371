/*
 * Adapts a list of ContactItem objects for an AdapterView, showing each item's title in the BYekan
 * font. getView reuses recycled rows through a ContactHolder kept as the view's tag, so view
 * lookups and setting the typeface happen only when a row is first inflated.
 */
package app.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {


    private List<ContactItem> items;
    private LayoutInflater inflater;
    private Context context;

    List<Integer> positions;
    Typeface typeface;

    public ContactAdapter(Context context, List<ContactItem> items) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        positions = new ArrayList<>();
        typeface = Typeface.createFromAsset(context.getAssets(),"BYekan.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * A recycled convertView already carries its holder and typeface, so for it only the label
     * text is set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_inflater, parent, false);
            holder = new ContactHolder();

                holder.image = (ImageView) convertView.findViewById(R.id.musicimage);
                holder.label = (TextView) convertView.findViewById(R.id.title);

            holder.label.setTypeface(typeface);

            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        // A title equal to the four-letter string "null" is shown as a blank label; any other
        // title, including an empty one, is shown as is.
        if (!items.get(position).getTitle().equals("null")) {
            holder.label.setText(items.get(position).getTitle());
        } else {
            holder.label.setText("");
        }

        return convertView;
    }

    class ContactHolder {


        ImageView image;
        TextView label;
    }

}
