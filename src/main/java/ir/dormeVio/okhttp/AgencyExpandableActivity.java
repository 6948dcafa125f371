/*
 * Shows one menu's agencies in an ExpandableListView with their contacts as children. Each
 * CatalogDao query returns a TreeMap from agency id to its contacts, while the agency list itself
 * is read afterwards through getCachedAgencies, so show must run right after a query for the two
 * to match. Every change of the search text replaces both, and a child click builds an intent from
 * the contact's type.
 */
package ir.dormeVio.okhttp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import agency.Agency2;
import agency.AgencyContact;
import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;

/**
 * The agencies of a menu (extra "menuId"), each a group showing its agency name, representative,
 * code and city, that opens onto its contacts (address, phones, site, telegram, instagram, email).
 * Typing a city name lists the agencies of the matching cities. A tap on a phone dials it, on a
 * site or social link opens it, on an email writes to it.
 */
public class AgencyExpandableActivity extends AppCompatActivity {

    CatalogDao database;
    String menuId;
    /**
     * Replaced together with contacts only in show; the adapter reads both on every call.
     */
    List<Agency2> agencies = new ArrayList<>();
    /**
     * Keyed by agency id; an agency with no entry shows no children.
     */
    TreeMap<String, List<AgencyContact>> contacts = new TreeMap<>();
    AgencyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_expandable);
        menuId = getIntent().getStringExtra("menuId");
        database = new CatalogDao(this);
        ExpandableListView list = findViewById(R.id.agencyList);
        adapter = new AgencyAdapter();
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                // Returns openContact's result, so a contact of an unknown kind leaves the click
                // unhandled.
                return openContact(adapter.getChild(group, child));
            }
        });
        // The full menu list is loaded before the search watcher is attached, so it is what
        // appears first.
        show(database.getAgencyMapByMenu(menuId));
        ((EditText) findViewById(R.id.agencySearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only text count as empty, so typing "  " brings back
                // the whole menu's list.
                String city = s.toString().trim();
                // The city search passes only the city, not menuId.
                show(city.equals("") ? database.getAgencyMapByMenu(menuId) : database.getAgencyMapBySearch(city));
            }
        });
    }

    /** The agencies in the order the last query ranked them, with their contacts. */
    private void show(TreeMap<String, List<AgencyContact>> byAgency) {
        contacts = byAgency;
        // A new list is made so that later changes to the cached list do not alter the rows
        // already shown.
        agencies = new ArrayList<>(database.getCachedAgencies());
        // Notified only after both fields are replaced, so group counts and children come from the
        // same query.
        adapter.notifyDataSetChanged();
    }

    /** The contact's kind is the column it came from: 7 phones, 8 site, 9 telegram, 10 instagram, 11 email. */
    boolean openContact(AgencyContact contact) {
        String value = contact.getValue();
        Intent intent;
        switch (contact.getType()) {
            case "7":
                // The value goes into the tel: URI unchanged; ACTION_DIAL only opens the dialer
                // with the number filled in.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                break;
            case "8":
            case "9":
            case "10":
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.startsWith("http://") || value.startsWith("https://") ? value : "http://" + value));
                break;
            case "11":
                // Opens a mail app with the value as the recipient.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                break;
            default:
                return false;
        }
        startActivity(intent);
        return true;
    }

    class AgencyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return agencies.size();
        }

        @Override
        public int getChildrenCount(int group) {
            // A group whose agency id has no map entry counts as having 0 children instead of
            // throwing.
            List<AgencyContact> of = contacts.get(agencies.get(group).getId());
            return of == null ? 0 : of.size();
        }

        @Override
        public Agency2 getGroup(int group) {
            return agencies.get(group);
        }

        @Override
        public AgencyContact getChild(int group, int child) {
            // Unlike getChildrenCount this does not guard a missing entry; it relies on being
            // asked only for children that getChildrenCount reported.
            return contacts.get(agencies.get(group).getId()).get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are plain positions, which change whenever show replaces the data, which is why
            // hasStableIds returns false.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            // A recycled view is reused, and every text below is set again, so no earlier agency's
            // values remain.
            if (view == null)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agency_group, parent, false);
            Agency2 agency = getGroup(group);
            ((TextView) view.findViewById(R.id.agencyName)).setText(agency.getAgencyName());
            ((TextView) view.findViewById(R.id.agencyPerson)).setText(getString(R.string.agency_person,
                    agency.getName(), agency.getFamily(), agency.getCode()));
            ((TextView) view.findViewById(R.id.agencyCity)).setText(agency.getCity());
            return view;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            if (view == null)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agency_contact, parent, false);
            AgencyContact contact = getChild(group, child);
            ((TextView) view.findViewById(R.id.agencyContactTitle)).setText(contact.getTitle());
            ((TextView) view.findViewById(R.id.agencyContactValue)).setText(contact.getValue());
            return view;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // Returning true lets child clicks reach the OnChildClickListener set in onCreate.
            return true;
        }
    }
}
