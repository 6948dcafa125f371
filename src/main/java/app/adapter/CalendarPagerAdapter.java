/*
 * Feeds a pager 5000 pages, each a new MonthFragment given an offset through an arguments bundle.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import calendar.ui.MonthFragment;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 5000;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MonthFragment();
        Bundle b = new Bundle();
        // Page 2500 gets offset 0, page 2499 gets -1 and page 0 gets -2500.
        b.putInt("OFFSET_ARGUMENT", position - 2500);
        fragment.setArguments(b);
        return fragment;
    }
}
