package catalog.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import ir.sellaren.calendar.sadraholding.R;

/** The other skins of the home screen: each starts and shows today's Persian month and year (in its month and year views). */
@RunWith(RobolectricTestRunner.class)
public class HomeSkinsTest {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static void showsToday(Class<? extends Activity> skin) {
        Activity activity = Robolectric.buildActivity(skin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        today.setTime(new Date());
        StringBuilder shown = new StringBuilder();
        for (char c : (((TextView) activity.findViewById(R.id.time_month)).getText() + " "
                + ((TextView) activity.findViewById(R.id.time_year)).getText()).toCharArray()) {
            shown.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        }
        assertTrue(skin.getSimpleName() + ": " + shown, shown.indexOf(MONTHS[today.get(Calendar.MONTH)]) >= 0
                && shown.indexOf(String.valueOf(today.get(Calendar.YEAR))) >= 0);
    }

    @Test
    public void theAdsSkinShowsToday() {
        showsToday(CalendarAdsActivity.class);
    }

    @Test
    public void theAdsBoxSkinShowsToday() {
        showsToday(CalendarAdsBoxActivity.class);
    }

    @Test
    public void theDrawerSkinShowsToday() {
        showsToday(CalendarSliderActivity.class);
    }
}
