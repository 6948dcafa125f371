/*
 * Tests the password-change screen against LocalCatalogServer. Before each test, a user with a
 * unique name is registered and logged in over HTTP with OkHttp. The login reply is saved through
 * CatalogDao, so EditActivity opens as that user. submit fills the three password fields, taps
 * submit and waits for a new alert dialog, returning its message. login then asks the server which
 * password is in effect.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;
import models.Users;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The server's base URL from start(); request paths such as api/login are appended to it with
     * no separator.
     */
    private String base;
    private String userName;

    @Before
    public void logInAFreshUser() throws Exception {
        base = LocalCatalogServer.start();
        // nanoTime makes each user name unique, so registration does not collide with users that
        // earlier tests left on the server.
        userName = "edit" + System.nanoTime();
        post("api/register", "{\"appId\":\"197\",\"name\":\"Reza\",\"lastName\":\"Amini\",\"userName\":\"" + userName
                + "\",\"phoneNumber\":\"09121234567\",\"password\":\"abcdefgh\"}");
        // The saved login reply is where EditActivity gets the displayed name Reza Amini.
        new CatalogDao(RuntimeEnvironment.getApplication()).saveUser(login("abcdefgh"));
    }

    @Test
    public void passwordChangeIsStoredByTheServer() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals("Reza Amini", ((android.widget.TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("رمز عبور جدید با موفقیت به ثبت رسید.", submit(activity, "abcdefgh", "newpass123", "newpass123"));
        // Logging in with the new password proves the server stored it, not just that a message
        // was shown.
        assertTrue(login("newpass123").getStatus());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals("رمز عبور فعلی اشتباه است.", submit(activity, "wrongpass", "newpass123", "newpass123"));
    }

    @Test
    public void aNewPasswordShorterThanEightIsRefusedBeforeSending() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals("رمز عبور جدید نمی تواند کمتر از 8 حرف باشد.", submit(activity, "abcdefgh", "short12", "short12"));
        // The old password still logs in, which shows the short password never replaced it on the
        // server.
        assertTrue(login("abcdefgh").getStatus());
    }

    private String submit(EditActivity activity, String current, String next, String repeat) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.current_password)).setText(current);
        ((EditText) activity.findViewById(R.id.new_password)).setText(next);
        ((EditText) activity.findViewById(R.id.repeat_new_password)).setText(repeat);
        // The dialog shown before the tap is kept, so the loop below waits for a different one; an
        // unchanged dialog means no reply has arrived yet.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.btn_submit).performClick();
        // Up to 200 rounds of 25 ms, about five seconds, draining the main looper each time so the
        // reply's callback can show its dialog.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no new dialog appeared, this reads the earlier one, or throws when there was none.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Users login(String password) throws Exception {
        return new Gson().fromJson(post("api/login", "{\"appId\":\"197\",\"userName\":\"" + userName
                + "\",\"password\":\"" + password + "\",\"remember\":false}"), Users.class);
    }

    private String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
        // execute() runs the request synchronously, and body().string() reads the whole reply and
        // closes it.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
