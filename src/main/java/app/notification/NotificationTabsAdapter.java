/*
 * Supplies a two-page pager in which each page is a ReminderListFragment told which list to show
 * through a TYPE argument. The page count comes from the length of tabIcons.
 */
package app.notification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.sellaren.calendar.sadraholding.R;

import reminders.ReminderListFragment;

public class NotificationTabsAdapter extends FragmentPagerAdapter {

    private final int[] tabIcons = {
            R.drawable.selector_icon_active,
            R.drawable.selector_icon_inactive
    };

    public NotificationTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabIcons.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base class, which returns null, so the pages carry no text title.
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Position 0 gets TYPE 1 and position 1 gets TYPE 2.
        if (position != 1) {
            args.putInt("TYPE", 1);
        } else {
            args.putInt("TYPE", 2);
        }

        Fragment fragment = new ReminderListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
