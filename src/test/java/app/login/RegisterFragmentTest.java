/*
 * Fills RegisterFragment's form and taps register against the local catalog server, then reads the
 * AlertDialog the reply shows. One test registers the same user name twice and expects a different
 * message the second time; the other removes the fragment right after the tap and checks that the
 * late reply opens no dialog.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private AppCompatActivity host;
    private RegisterFragment fragment;

    @Before
    public void showRegisterPage() throws Exception {
        LocalCatalogServer.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new RegisterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void aUserNameRegisteredTwiceIsRefusedTheSecondTime() throws Exception {
        // nanoTime gives a name no earlier run has registered, so the first call is a fresh
        // registration.
        String userName = "reg" + System.nanoTime();
        assertEquals("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.", register(userName));
        assertEquals("این نام کاربری قبلا ثبت شده است.", register(userName));
    }

    @Test
    public void aReplyThatComesAfterThePageWasLeftShowsNothing() throws Exception {
        String userName = "left" + System.nanoTime();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tapRegister(userName);
        // The fragment is removed before the reply can arrive, so any dialog that appears
        // afterwards would come from a detached fragment.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        File users = new File(System.getProperty("stubs.server.data"), "users.json");
        // Waits up to 200 × 25 ms, about 5 s, until the server's users.json contains the name,
        // which shows the request was handled.
        for (int i = 0; i < 200 && !new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).contains(userName); i++) {
            Thread.sleep(25);
        }
        // Then gives the reply another 500 ms, idling the main looper every 25 ms so any callback
        // posted there runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Fills the form, taps register and returns the message of the dialog the reply brings. */
    private String register(String userName) throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tapRegister(userName);
        // Polls for up to about 5 s; the looper must be idled because the dialog is shown from the
        // main thread, which Robolectric does not run on its own.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void tapRegister(String userName) {
        set(R.id.first_name, "Sara");
        set(R.id.last_name, "Karimi");
        set(R.id.user_name, userName);
        set(R.id.phone_number, "09121234567");
        set(R.id.password, "abcdefgh");
        set(R.id.repeat_password, "abcdefgh");
        fragment.requireView().findViewById(R.id.register).performClick();
    }

    private void set(int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }
}
