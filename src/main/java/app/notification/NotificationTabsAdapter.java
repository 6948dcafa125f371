package app.notification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import ir.sellaren.calendar.sadraholding.R;

import reminders.ReminderListFragment;

public class NotificationTabsAdapter extends r_2 {

    private final int[] tabIcons = {
            R.drawable.selector_icon_active,
            R.drawable.selector_icon_inactive
    };

    public NotificationTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int d() {
        // Two tabs, one per icon.
        return tabIcons.length;
    }

    @Override
    public CharSequence f(int position) {
        return super.f(position);
    }

    @Override
    public Fragment t(int position) {
        Bundle args = new Bundle();
        // Position 1 gets TYPE 2, and every other position gets TYPE 1.
        if (position != 1) {
            args.putInt("TYPE", 1);
        } else {
            args.putInt("TYPE", 2);
        }

        Fragment fragment = new ReminderListFragment();
        fragment.n2(args);
        return fragment;
    }
}
