/*
 * Exercises the request form opened through menu 4 with table type 5. Setup opens
 * FormCreatorActivity from the menu tap's intent, checks that the form list holds one entry, and
 * taps it to show its fields. The fields are looked up by ids 1 to 4: three text inputs and a date
 * button. The same numbers are the keys the tests read in the answers stored in forms.json, under
 * the directory named by the stubs.server.data property. Tests cover a full submission, a refused
 * one with the first field empty, and the date text the picker fills in.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class FormCreatorActivityTest {

    private FormCreatorActivity form;

    @Before
    public void openTheRequestForm() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        Intent opened = CatalogScreens.openMenu(menus, "4", "5");
        form = Robolectric.buildActivity(FormCreatorActivity.class, opened).setup().get();
        ViewGroup forms = form.findViewById(R.id.mainLayoutForm);
        assertEquals(1, forms.getChildCount());
        // Tapping the only form entry puts its fields on screen, where the tests find them by ids
        // 1 to 4.
        forms.getChildAt(0).performClick();
    }

    @Test
    public void theAnswersReachTheServer() throws Exception {
        Button date = pickTheDateThePickerOpensOn();
        ((EditText) form.findViewById(1)).setText("Sara Ahmadi");
        ((EditText) form.findViewById(2)).setText("sara@example.org");
        ((EditText) form.findViewById(3)).setText("09120000000");
        form.findViewById(R.id.sendbutton2).performClick();
        // This waits up to 400 rounds of 25 ms for the success toast, and the real sleeps give the
        // send time to finish.
        for (int i = 0; i < 400 && !form.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(form.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        JsonArray sent = forms();
        // The newest stored entry is the last element of the forms array, and its answer keys are
        // the field ids as strings.
        JsonObject answers = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("Sara Ahmadi", answers.get("1").getAsString());
        assertEquals("sara@example.org", answers.get("2").getAsString());
        assertEquals("09120000000", answers.get("3").getAsString());
        // The date is compared as a JSON string equal to the button's text, so the stored value
        // must be the text shown rather than a reformatted date.
        assertEquals(new JsonPrimitive(date.getText().toString()), answers.get("4"));
        // After sending, the form list still shows its single entry.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.mainLayoutForm)).getChildCount());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        // Field 1 is left empty, and comparing this count with the one taken afterwards shows that
        // no entry was stored.
        int before = forms().size();
        ((EditText) form.findViewById(2)).setText("sara@example.org");
        ((EditText) form.findViewById(3)).setText("09120000000");
        form.findViewById(R.id.sendbutton2).performClick();
        // The fixed wait gives any send time to happen, so an unchanged count means nothing was
        // stored.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(form.getString(R.string.fillReq), ShadowToast.getTextOfLatestToast());
        assertEquals(before, forms().size());
    }

    @Test
    public void aDateFieldTakesTheDatePickedOnThePersianCalendar() {
        Button date = pickTheDateThePickerOpensOn();

        // today, as the picker opens on it
        PersianCalendar today = new PersianCalendar();
        // getPersianMonth is zero-based here, as the + 1 shows. Joining ints adds no leading
        // zeros, so a month index of 2 and day 5 end the text in /3/5.
        assertEquals(today.getPersianYear() + "/" + (today.getPersianMonth() + 1) + "/" + today.getPersianDay(), date.getText().toString());
    }

    /** Opens the date field's picker and confirms the day it opens on; the date field. */
    private Button pickTheDateThePickerOpensOn() {
        Button date = form.findViewById(4);
        date.performClick();
        // Idling lets the picker dialog show before it is fetched as the latest dialog. Its
        // positive button accepts the day the picker opened on.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return date;
    }

    /** The forms the server has stored. */
    private static JsonArray forms() throws Exception {
        // A missing store file counts as no forms, so a count taken before any submission is zero.
        File store = new File(System.getProperty("stubs.server.data"), "forms.json");
        if (!store.isFile()) return new JsonArray();
        return JsonParser.parseString(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("forms");
    }
}
