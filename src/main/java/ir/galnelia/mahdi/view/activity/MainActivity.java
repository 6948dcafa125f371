package ir.galnelia.mahdi.view.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.AppSettings;
import calendar.ui.CalendarFragment;
import calendar.ui.CalendarFragment2;
import calendar.ui.CalendarFragment3;
import calendar.ui.CompassFragment;
import calendar.ui.ConverterFragment;
import calendar.ui.SettingsFragment;
import fold.activities.UnfoldableDetailsActivity;
import ir.sellaren.calendar.sadraholding.R;

/**
 * Host of the calendar screens. It shows the month calendar of the theme AppSettings names, tagged
 * with its class name as MonthFragment looks it up, or, when a menu has set
 * UnfoldableDetailsActivity.pendingFlag, the screen its pendingCount names: 2 the date converter,
 * 4 the settings. Its action bar's menu shows the qibla compass in the same holder.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_host);
        if (savedInstanceState != null)
            return;

        Fragment fragment;
        if (UnfoldableDetailsActivity.pendingFlag && UnfoldableDetailsActivity.pendingCount == 2) {
            fragment = new ConverterFragment();
        } else if (UnfoldableDetailsActivity.pendingFlag && UnfoldableDetailsActivity.pendingCount == 4) {
            fragment = new SettingsFragment();
        } else if (AppSettings.mainAdsTheme == AppSettings.MainAdsTheme.MAIN_THEME) {
            fragment = new CalendarFragment2();
        } else if (AppSettings.adsTheme == AppSettings.AdsTheme.SLIDER_ADS_THEME) {
            fragment = new CalendarFragment3();
        } else {
            fragment = new CalendarFragment();
        }
        UnfoldableDetailsActivity.pendingFlag = false;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment, fragment.getClass().getName())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_host, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.qibla_compass)
            return super.onOptionsItemSelected(item);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, new CompassFragment(), CompassFragment.class.getName())
                .addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Asks for a runtime permission that is not granted yet; the answer goes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
