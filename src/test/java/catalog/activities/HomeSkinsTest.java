package catalog.activities;

import static org.junit.Assert.assertEquals;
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

/** The other skins of the home screen: each starts and shows today's Persian month and year. */
@RunWith(RobolectricTestRunner.class)
public class HomeSkinsTest {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static void showsToday(Class<? extends Activity> skin) {
        Activity activity = Robolectric.buildActivity(skin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        today.setTime(new Date());
        String month = ((TextView) activity.findViewById(R.id.time_month)).getText().toString();
        assertTrue(skin.getSimpleName() + ": " + month, month.contains(MONTHS[today.get(Calendar.MONTH)]));
        StringBuilder year = new StringBuilder();
        for (char c : ((TextView) activity.findViewById(R.id.time_year)).getText().toString().trim().toCharArray()) {
            year.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        }
        assertEquals(skin.getSimpleName(), String.valueOf(today.get(Calendar.YEAR)), year.toString());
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
