/*
 * Shows a sign-in screen whose pager holds a login page and, unless the settings call for a single
 * page, a register page, with a tab strip above it. onCreate wires the back arrow, builds the
 * pager's adapter from the language and title settings, attaches the tabs to the pager and then
 * replaces each tab's text with an inflated custom label. setupViewPager and setupTabs branch on
 * the same settings, so they must stay in step, because the tabs being styled are the ones created
 * from the adapter's pages. Selecting a tab moves a border background onto its label and clears it
 * from the other.
 */
package fold.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.AppSettings;
import app.login.LoginFragment;
import app.login.RegisterFragment;

import fold.view.WrapContentViewPager;

import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and then read by setupTabs and the tab listener, so it must be set
     * before either of them runs.
     */
    private TabLayout tabLayout;
    private WrapContentViewPager viewPager;

    /**
     * Swaps each tab's default title for a label inflated from store_custom_tab. This only works
     * after tabLayout.setupWithViewPager, which creates the tabs that getTabAt returns. The second
     * label starts with no background, so only the first label keeps the background from its
     * layout and marks the first tab as selected.
     */
    private void setupTabs() {
        TextView custom_tab;
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            custom_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab,null);
            custom_tab.setText("Login");
            tabLayout.getTabAt(0).setCustomView(custom_tab);
            custom_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab,null);
            custom_tab.setText("Register");
            custom_tab.setBackground(null);
            tabLayout.getTabAt(1).setCustomView(custom_tab);
        }
        else {
            if (AppSettings.showTitle == AppSettings.ShowTitle.ON) {
                custom_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab,null);
                custom_tab.setText("ورود");
                tabLayout.getTabAt(0).setCustomView(custom_tab);
                custom_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab,null);
                custom_tab.setText("ثبت نام");
                custom_tab.setBackground(null);
                tabLayout.getTabAt(1).setCustomView(custom_tab);
            }
            else {
                custom_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab,null);
                custom_tab.setText("ورود");
                // With a single tab, its only label also has its background removed.
                custom_tab.setBackground(null);
                tabLayout.getTabAt(0).setCustomView(custom_tab);
            }
        }
    }

    /**
     * Adds pages in the same order and count that setupTabs expects. English, or titles switched
     * on, gives two pages with login at 0 and register at 1; otherwise only the login page is
     * added. The titles given here are what the tabs show until setupTabs replaces them.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        if (AppSettings.language == AppSettings.Language.ENGLISH) {
            adapter.addFragment(new LoginFragment(), "Login");
            adapter.addFragment(new RegisterFragment(), "Register");
        }
        else  {
            if (AppSettings.showTitle == AppSettings.ShowTitle.ON) {
                adapter.addFragment(new LoginFragment(), "ورود");
                adapter.addFragment(new RegisterFragment(), "ثبت نام");
            }
            else
                adapter.addFragment(new LoginFragment(), "ورود");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The layout draws its own header with a back arrow, so the action bar is hidden whenever
        // the theme supplies one.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        getIntent();
        ImageView back_arrow = findViewById(R.id.back);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow behaves like the system back button.
                onBackPressed();
            }
        });
        // For this one calendar type, the header shows a text label in the bundled BYekan font
        // instead of the login icon.
        if (AppSettings.calendarType == AppSettings.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR) {
            ImageView imageView = findViewById(R.id.login_icon);
            imageView.setVisibility(View.GONE);
            Typeface typeface = Typeface.createFromAsset(getAssets(),"BYekan.ttf");
            TextView textView = findViewById(R.id.login_text);
            textView.setTypeface(typeface);
            textView.setVisibility(View.VISIBLE);
        }
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // the pager wraps its content, so it is measured again for the shown page
                viewPager.remeasurePage(viewPager.getCurrentItem());
            }
        });
        // The adapter has to be set before setupWithViewPager, which builds one tab per adapter
        // page from getPageTitle. setupTabs then restyles those tabs, so these three calls must
        // keep this order.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 are handled. The chosen tab's label gets the border
                // drawable and the other label's background is removed, so one tab at a time shows
                // the border.
                switch (tab.getPosition()) {
                    case 0:
                        TextView tab_title = (TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView();
                        tab_title.setBackgroundResource(R.drawable.store_tab_background_border);
                        tab_title = (TextView) tabLayout.getTabAt(1).getCustomView();
                        tab_title.setBackground(null);
                        break;
                    case 1:
                        tab_title = (TextView) tabLayout.getTabAt(0).getCustomView();
                        tab_title.setBackground(null);
                        tab_title = (TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView();
                        tab_title.setBackgroundResource(R.drawable.store_tab_background_border);
                        break;
                }
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, so a page's fragment and its title share
     * an index. addFragment is the only way in, and it keeps both lists the same length.
     */
    class TabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list; for example, two addFragment calls give
            // two pages, at positions 0 and 1.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in setupViewPager. FragmentPagerAdapter calls this only
            // when the fragment manager holds no fragment for that position yet.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
