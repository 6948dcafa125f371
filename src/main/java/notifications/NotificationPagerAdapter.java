/*
 * Supplies a two-page pager in which each page is a NotificationListFragment. Each fragment is
 * told which list to show through a TYPE argument.
 */
package notifications;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.sellaren.calendar.sadraholding.R;

import fragments.NotificationListFragment;

public class NotificationPagerAdapter extends FragmentPagerAdapter {
    /**
     * Only the array's length is used here, so it fixes the page count at two.
     */
    private final int[] icons = {R.drawable.selector_icon_active, R.drawable.selector_icon_inactive};

    public NotificationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {

        Bundle msg = new Bundle();
        // Position 1 gets TYPE 2 and every other position gets TYPE 1; for example, page 0 shows
        // type 1.
        if (position != 1) {
            msg.putInt("TYPE", 1);
        } else
            msg.putInt("TYPE", 2);

        //Making Fragment and pass parameter to fragment
        Fragment fragment = new NotificationListFragment();
        fragment.setArguments(msg);
        return fragment;


    }
}
