/*
 * Shows a foldable list whose pages come from MonthAdapter. Up navigation is turned on in the
 * action bar, so it relies on BaseActivity providing a support action bar.
 */
package fold.activities;

import android.os.Bundle;

import com.alexvasilkov.foldablelayout.FoldableListLayout;

import ir.sellaren.calendar.sadraholding.R;

import app.season.MonthAdapter;

import utils.ViewFinder;

public class FoldableListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foldable_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FoldableListLayout foldableListLayout = (FoldableListLayout) ViewFinder.find(this, R.id.foldable_list);

        MonthAdapter monthAdapter = new MonthAdapter(this);

        foldableListLayout.setAdapter(monthAdapter);
    }

}
