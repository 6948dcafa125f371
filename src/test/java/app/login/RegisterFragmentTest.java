package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

    private RegisterFragment fragment;

    @Before
    public void showRegisterPage() throws Exception {
        LocalCatalogServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new RegisterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void aUserNameRegisteredTwiceIsRefusedTheSecondTime() throws Exception {
        String userName = "reg" + System.nanoTime();
        assertEquals("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.", register(userName));
        assertEquals("این نام کاربری قبلا ثبت شده است.", register(userName));
    }

    /** Fills the form, taps register and returns the message of the dialog the reply brings. */
    private String register(String userName) throws InterruptedException {
        set(R.id.first_name, "Sara");
        set(R.id.last_name, "Karimi");
        set(R.id.user_name, userName);
        set(R.id.phone_number, "09121234567");
        set(R.id.password, "abcdefgh");
        set(R.id.repeat_password, "abcdefgh");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        fragment.requireView().findViewById(R.id.register).performClick();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void set(int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }
}
