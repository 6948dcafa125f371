/*
 * Lists city items from CalendarManager in a RecyclerView, one row per item with a city line and a
 * country line. The constructor pulls the item list, the language code and the shared
 * CalendarManager once and keeps them in fields that binding and the click handler both read.
 * Binding colours the row whose id equals the selected id and picks its texts by language, and a
 * tap hands the row's id back to the CityPickerHost.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdItem;
import app.widget.CalendarManager;
import ir.sellaren.calendar.sadraholding.R;
import picker.CityPickerHost;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {
    private CityPickerHost listener;
    private CalendarManager calendarManager;
    private List<AdItem> cities;
    private LayoutInflater inflater;
    private String language;
    private String selectedCity;

    /**
     * listener must be non-null, since its context is read first; the list returned by
     * getCityItems(true) is then indexed by position in every bind and click.
     */
    public CityListAdapter(CityPickerHost listener, String selectedCity) {
        Context context = listener.getContext();

        this.calendarManager = CalendarManager.getInstance(listener.getContext());
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.cities = this.calendarManager.getCityItems(true);
        this.language = this.calendarManager.getLanguage();
        this.selectedCity = selectedCity;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_city_name, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        String cityText;
        String countryText;

        // selectedCity must not be null, as equals is called on it; the matching row gets red and
        // light red text, every other row grey.
        if (selectedCity.equals(this.cities.get(position).getId())) {
            holder.cityView.setTextColor(Color.parseColor("#ff2a2a"));
            holder.countryView.setTextColor(Color.parseColor("#ff8080"));
        } else {
            holder.cityView.setTextColor(Color.parseColor("#666666"));
            holder.countryView.setTextColor(Color.parseColor("#999999"));
        }

        // Only the exact code "en" shows title and link as they are; any other value runs the
        // image-URL and link-title fields through formatText.
        if (language.equals("en")) {
            cityText = cities.get(position).getTitle();
            countryText = cities.get(position).getLink();
            holder.cityView.setText(cityText);
            holder.countryView.setText(countryText);
        } else {
            cityText = calendarManager.formatText(cities.get(position).getImageUrl());
            countryText = calendarManager.formatText(cities.get(position).getLinkTitle());
            holder.cityView.setText(cityText);
            holder.countryView.setText(countryText);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView cityView;
        private TextView countryView;

        CityViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cityView = itemView.findViewById(R.id.tvCity);
            countryView = itemView.findViewById(R.id.tvCountry);
            calendarManager.prepareTextView(cityView);
            calendarManager.prepareTextView(countryView);
        }

        @Override
        public void onClick(View view) {
            // Sends the tapped item's id to the host; selectedCity itself is not updated by the
            // tap.
            listener.onCitySelected(cities.get(getAdapterPosition()).getId());
        }
    }
}
