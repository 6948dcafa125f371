/*
 * Builds a launcher screen listing the app's other activities. createActivityAdapter reads the
 * activities declared for this package from the package manager, leaves out this class, and hands
 * them to an ActivityAdapter that shows each label in a plain one-line row. Tapping a row starts
 * that row's activity by explicit component name.
 */
package fold.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

import adapters.BaseListAdapter;

import utils.ViewFinder;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_foldable);
        ListView mainListView = ViewFinder.find(this,R.id.main_list);
        mainListView.setAdapter(createActivityAdapter());
        mainListView.setOnItemClickListener(this);
    }

    // lists every activity of this package except this one
    private BaseAdapter createActivityAdapter() {
        List<ActivityInfo> activities = new ArrayList<>();
        try {
            // GET_ACTIVITIES is needed for the activities array to be filled. ai.name is a fully
            // qualified class name, which is why it is compared with getClass().getName().
            for (ActivityInfo ai : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (!MainActivity.this.getClass().getName().equals(ai.name)) {
                    activities.add(ai);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the error is only printed and the list stays empty,
            // so the screen shows no rows.
            e.printStackTrace();
        }
        return new ActivityAdapter(activities);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

        // The adapter's items are ActivityInfo objects, so the row's item is cast back to one.
        ActivityInfo ai = (ActivityInfo) parent.getItemAtPosition(position);

        Intent intent = new Intent();
        // The explicit component names this app's package and the chosen class, so no intent
        // filter is needed to launch it.
        intent.setComponent(new ComponentName(this, ai.name));
        startActivity(intent);
    }

    private static class ActivityViewHolder extends BaseListAdapter.BaseViewHolder {

        final TextView label;

        ActivityViewHolder(ViewGroup parent) {
            // simple_list_item_1 inflates a bare TextView, so the row's root view itself serves as
            // the label.
            super(ViewFinder.inflate(parent, android.R.layout.simple_list_item_1));
            label = (TextView) itemView;
        }
    }

    private static class ActivityAdapter extends BaseListAdapter<ActivityInfo, ActivityViewHolder> {

        ActivityAdapter(List<ActivityInfo> values) {
            setItems(values);
        }

        @Override
        protected void onBindViewHolder(ActivityViewHolder holder, int position) {
            ActivityInfo ai = getItem(position);

            // A plain label set in the manifest is used directly. Otherwise loadLabel resolves the
            // label resource and falls back to other names when none is set.
            if (TextUtils.isEmpty(ai.nonLocalizedLabel)) {
                holder.label.setText(ai.loadLabel(holder.label.getContext().getPackageManager()));
            } else {
                holder.label.setText(ai.nonLocalizedLabel);
            }
        }

        @Override
        protected ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActivityViewHolder(parent);
        }
    }
}
