/*
 * Robolectric test of ProfileActivity. The static logIn helper starts the server stub, fills and
 * submits the LoginFragment of LoginActivity, and returns the intent the login started. The test
 * builds the profile from that intent, checks the name and phone it shows, then taps exit and
 * expects the activity to finish and CatalogDao to hold no user.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginFragment;
import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsTheLoggedInUserAndItsExitLogsOut() throws Exception {
        // The profile is built from the intent the login produced, not from a fresh intent.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, logIn()).setup().get();
        assertEquals("مریم نمونه", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals("09120000000", ((TextView) profile.findViewById(R.id.phone_number)).getText().toString());

        profile.findViewById(R.id.exit).performClick();
        // Waits at most 200 rounds of 25 ms (5 s), running the main looper until the activity is
        // finishing.
        for (int i = 0; i < 200 && !profile.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(profile.isFinishing());
        // Logging out clears the user stored in CatalogDao.
        assertNull(new CatalogDao(profile).getUser());
    }

    /** Logs the sample account in through the login screen and the server stand-in; the profile screen it opens. */
    public static Intent logIn() throws Exception {
        LocalCatalogServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = null;
        // If no LoginFragment is found, page stays null and the findViewById calls below throw
        // NullPointerException.
        for (Fragment f : login.getSupportFragmentManager().getFragments())
            if (f instanceof LoginFragment) page = f.requireView();
        ((EditText) page.findViewById(R.id.user_name)).setText("09120000000");
        ((EditText) page.findViewById(R.id.password)).setText("12345678");
        page.findViewById(R.id.login).performClick();
        Intent opened = null;
        // Polls at most 200 rounds of 25 ms; if the login starts nothing in that time, this method
        // returns null.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(login).getNextStartedActivity();
        }
        return opened;
    }
}
