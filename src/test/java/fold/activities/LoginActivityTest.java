/*
 * Drives LoginActivity's register and login fragments against LocalCatalogServer. page finds the
 * shown fragment of a given type and returns its view, and set fills an EditText. tapAndWait
 * clicks a button and polls until a new alert dialog appears, then returns its message. The tests
 * register and then log in a new user, check that a rejected login stores no user, and check that
 * logging in clears the pending events_productive change in CatalogDao.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.login.LoginFragment;
import app.login.RegisterFragment;
import app.sync2.CatalogDao;
import com.google.gson.Gson;
import models.Changes;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt before each test by openLoginScreen; page reads its fragments from this instance.
     */
    private LoginActivity activity;

    @Before
    public void openLoginScreen() throws Exception {
        LocalCatalogServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void registerThenLogInStoresTheUserAndOpensTheProfile() throws Exception {
        // nanoTime makes the user name unique, so registration succeeds even when the server
        // already holds users from earlier tests.
        String userName = "login" + System.nanoTime();
        View register = page(RegisterFragment.class);
        set(register, R.id.first_name, "Sara");
        set(register, R.id.last_name, "Karimi");
        set(register, R.id.user_name, userName);
        set(register, R.id.phone_number, "09121234567");
        set(register, R.id.password, "abcdefgh");
        set(register, R.id.repeat_password, "abcdefgh");
        assertEquals("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.", tapAndWait(register, R.id.register));

        View login = page(LoginFragment.class);
        set(login, R.id.user_name, userName);
        set(login, R.id.password, "abcdefgh");
        login.findViewById(R.id.login).performClick();
        // A successful login starts ProfileActivity instead of showing a dialog, so this polls for
        // a started activity, up to 200 times at 25 ms each, instead of using tapAndWait.
        Intent profile = null;
        for (int i = 0; i < 200 && profile == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            profile = shadowOf(activity).getNextStartedActivity();
        }
        // ProfileActivity is compared by its class name as a string.
        assertEquals("fold.activities.ProfileActivity", profile.getComponent().getClassName());
        assertEquals(userName, new CatalogDao(activity).getUser().getUserName());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        View login = page(LoginFragment.class);
        set(login, R.id.user_name, "09120000000");
        set(login, R.id.password, "wrongpass");
        assertEquals("نام کاربری یا رمز عبور اشتباه است.", tapAndWait(login, R.id.login));
        // A rejected login must leave no user stored.
        assertNull(new CatalogDao(activity).getUser());
    }

    @Test
    public void logInFetchesPendingProductionsAndMarksTheirChange() throws Exception {
        CatalogDao dao = new CatalogDao(activity);
        // Recording a pending events_productive change at version 1 gives the login a fetch to
        // make.
        dao.saveChanges(new Gson().fromJson("{\"changes\":[{\"tableName\":\"events_productive\",\"version\":1}]}", Changes.class));
        View login = page(LoginFragment.class);
        set(login, R.id.user_name, "09120000000");
        set(login, R.id.password, "12345678");
        login.findViewById(R.id.login).performClick();
        // Waits until getPendingChange returns null, which is the state the test expects once the
        // login's fetch has finished.
        for (int i = 0; i < 200 && dao.getPendingChange("events_productive") != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dao.getPendingChange("events_productive"));
    }

    private View page(Class<? extends Fragment> type) {
        // Returns the view of the first current fragment of the given type; requireView throws if
        // that fragment has no view yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.requireView();
        // Reached only when no fragment of that type is among the manager's current fragments.
        throw new AssertionError(type + " not shown");
    }

    private static void set(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String tapAndWait(View page, int button) throws InterruptedException {
        // The dialog shown before the tap is compared by identity, so the loop waits for the
        // dialog the reply itself shows.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        page.findViewById(button).performClick();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
