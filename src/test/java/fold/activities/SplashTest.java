/*
 * Robolectric test of Splash. It runs the main looper until Splash either starts a screen or
 * finishes, then checks that nextIntent targets CalendarActivity with getData set. The rest
 * depends on RootBeer's verdict on the machine running the test: a rooted host expects a refusal
 * toast, no started activity and a finishing Splash, otherwise CalendarActivity is started.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.scottyab.rootbeer.RootBeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import catalog.activities.CalendarActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void forwardsToTheScreenTheConstantsChooseOrRefusesWhereRootBeerFindsRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // the emulator check answers from a background thread: run the looper until Splash acts
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }

        // homeTab CALENDAR, titleMode DYNAMIC and mainAdsTheme MAIN_THEME choose the calendar home
        assertEquals(CalendarActivity.class.getName(), splash.nextIntent.getComponent().getClassName());
        assertTrue(splash.nextIntent.getBooleanExtra("getData", false));

        Intent started = shadowOf(app).getNextStartedActivity();
        // The result depends on the host the test runs on, so both outcomes are accepted.
        if (new RootBeer(app).isRooted()) {
            assertNull(started);
            assertEquals("این برنامه دستگاه های روت شده را پشتیبانی نمی کند.", ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        } else {
            assertEquals(CalendarActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
