/*
 * Tests answering a competition. The menu tap for menu 7 with table type 8 opens
 * CompetitionCountActivity. Tapping a row's button starts CompetitionActivity with the competition
 * id as MMenuId, and its send button asks for a phone number in a dialog before the reply goes
 * out. Sent replies are read back from competitionReplies.json under the stubs.server.data
 * directory, and device-side submissions from the competition_submit table of belcatalog.db. The
 * tests cover a full round with the answered state afterwards, trimming of the phone number, and
 * answers kept per question when rows are recycled by scrolling.
 */
package ir.dormeVio.testcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import fold.activities.OnlineActivity;
import fold.activities.OnlineActivityTest;
import ir.dormeVio.okhttp.CatalogScreens;
import ir.sellaren.calendar.sadraholding.R;
import ir.srx.widget.PullToLoadView;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

    @Test
    public void aReplyIsSentAndStoredOnceThenTheCompetitionShowsAsAnswered() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        Intent opened = CatalogScreens.openMenu(menus, "7", "8");
        CompetitionCountActivity competitions = Robolectric.buildActivity(CompetitionCountActivity.class, opened).setup().get();
        RecyclerView list = ((PullToLoadView) competitions.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        CatalogScreens.row(list, 0).findViewById(R.id.button1).performClick();
        Intent play = shadowOf(competitions).getNextStartedActivity();
        // In this data the competition's single question has the same id as the competition, so
        // this value also serves as the answer key checked below.
        String competitionId = play.getStringExtra("MMenuId");

        CompetitionActivity questions = Robolectric.buildActivity(CompetitionActivity.class, play).setup().get();
        // Idling 1.1 s of looper time lets the delayed question load run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView questionList = ((PullToLoadView) questions.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(1, questionList.getAdapter().getItemCount());
        // Option index 1, the second, is checked.
        RadioButton second = (RadioButton) ((RadioGroup) CatalogScreens.row(questionList, 0).findViewById(R.id.RGroup)).getChildAt(1);
        second.setChecked(true);
        questions.findViewById(R.id.button7).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.phone_edittext)).setText("09120000000");
        ((Button) phone.findViewById(R.id.ok_btn1)).performClick();
        // The questions screen finishing marks the end of sending. It is polled for up to 400
        // rounds of 25 ms.
        for (int i = 0; i < 400 && !questions.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(questions.isFinishing());

        // the server holds the reply: the question's id to the checked answer's id, and the phone
        JsonObject reply = lastReply();
        // The expected answer id is the question id followed by the option number. For example, an
        // id of 3 with the second option checked expects 32.
        assertEquals(competitionId + "2", reply.getAsJsonObject("answers").get(competitionId).getAsString());
        assertEquals("09120000000", reply.get("phone").getAsString());
        // stored once on the device, and the competition now shows as answered, with no way in
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menus.getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // A count of exactly one shows the submission was recorded a single time.
        try (Cursor c = db.rawQuery("select competition_id from competition_submit", null)) {
            assertEquals(1, c.getCount());
        }
        db.close();
        // The screen is built afresh from the same intent, so the answered state must come from
        // storage rather than the earlier screen.
        competitions = Robolectric.buildActivity(CompetitionCountActivity.class, opened).setup().get();
        list = ((PullToLoadView) competitions.findViewById(R.id.pullToLoadView)).getRecyclerView();
        Button answered = CatalogScreens.row(list, 0).findViewById(R.id.button1);
        assertEquals("شرکت کردید", answered.getText().toString());
        answered.performClick();
        // A null here means tapping the answered button started no activity.
        assertEquals(null, shadowOf(competitions).getNextStartedActivity());
    }

    @Test
    public void aPhoneTypedWithSpacesAroundItIsSentWithoutThem() throws Exception {
        CompetitionActivity questions = Robolectric.buildActivity(CompetitionActivity.class, playTheFirstCompetition()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView questionList = ((PullToLoadView) questions.findViewById(R.id.pullToLoadView)).getRecyclerView();
        ((RadioButton) ((RadioGroup) CatalogScreens.row(questionList, 0).findViewById(R.id.RGroup)).getChildAt(0)).setChecked(true);
        // Spaces are typed on both sides, and the stored phone must be the trimmed number.
        submit(questions, " 09120000000 ");

        assertEquals("09120000000", lastReply().get("phone").getAsString());
    }

    @Test
    public void eachQuestionSendsItsOwnAnswerAfterTheListHasBeenScrolled() throws Exception {
        Intent play = playTheFirstCompetition();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("belcatalog.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // This adds six questions, 901 to 906, to the first competition. Each gets four answers
        // with id equal to question id times 10 plus the option number, so 903 gets 9031 to 9034.
        // With the competition's own question, that makes seven rows.
        for (int q = 901; q <= 906; q++) {
            db.execSQL("insert into competition_question (id, competitionId, question, image) values (?, ?, ?, 'media/sample.png')",
                    new Object[]{q, play.getStringExtra("MMenuId"), "پرسش " + q});
            for (int a = 1; a <= 4; a++) {
                db.execSQL("insert into competition_answer (id, competitionQuestionId, answer) values (?, ?, ?)", new Object[]{q * 10 + a, q, "گزینه " + a});
            }
        }
        db.close();
        CompetitionActivity questions = Robolectric.buildActivity(CompetitionActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView questionList = ((PullToLoadView) questions.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(7, questionList.getAdapter().getItemCount());

        // a short screen: rows leave it as the list scrolls down, and each question gets option (its position % 4) + 1
        for (int q = 0; q < 7; q++) {
            // Scrolling to each row and laying out a list only 500 pixels high keeps row q on
            // screen while earlier rows leave and their holders can be reused. A checked state
            // held only in a view would then surface on the wrong question.
            questionList.scrollToPosition(q);
            questionList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            questionList.layout(0, 0, 1080, 500);
            // For rows 0 to 6, q % 4 picks options 0, 1, 2, 3, 0, 1, 2.
            RadioGroup options = questionList.findViewHolderForAdapterPosition(q).itemView.findViewById(R.id.RGroup);
            ((RadioButton) options.getChildAt(q % 4)).setChecked(true);
        }
        submit(questions, "09120000000");

        JsonObject answers = lastReply().getAsJsonObject("answers");
        // Only rows 1 to 6 are checked, the inserted questions with ids 900 + q. For q = 5 that is
        // question 905 and option 5 % 4 + 1 = 2, so the expected answer is 9052.
        for (int q = 1; q < 7; q++) {
            assertEquals((900 + q) * 10 + q % 4 + 1, answers.get(String.valueOf(900 + q)).getAsInt());
        }
    }

    /** Syncs the menus, opens the competitions menu and taps its first competition: the intent that starts its questions. */
    private static Intent playTheFirstCompetition() throws Exception {
        LocalCatalogServer.start();
        OnlineActivity menus = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        OnlineActivityTest.pull(menus);
        CompetitionCountActivity competitions = Robolectric.buildActivity(CompetitionCountActivity.class,
                CatalogScreens.openMenu(menus, "7", "8")).setup().get();
        CatalogScreens.row(((PullToLoadView) competitions.findViewById(R.id.pullToLoadView)).getRecyclerView(), 0)
                .findViewById(R.id.button1).performClick();
        // The started intent is returned without being run, and callers build CompetitionActivity
        // from it.
        return shadowOf(competitions).getNextStartedActivity();
    }

    /** Sends the checked answers with this phone and waits until the questions screen closes. */
    private static void submit(CompetitionActivity questions, String phoneNumber) {
        // The send button opens the phone dialog, which is fetched as the latest dialog.
        questions.findViewById(R.id.button7).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.phone_edittext)).setText(phoneNumber);
        phone.findViewById(R.id.ok_btn1).performClick();
        MyContentActivityTest.waitUntil(questions::isFinishing);
    }

    /** The competition reply the server stored last. */
    private static JsonObject lastReply() throws Exception {
        // This is called only after a submission, so the file is expected to exist. The last array
        // element is the newest reply.
        File store = new File(System.getProperty("stubs.server.data"), "competitionReplies.json");
        JsonArray replies = JsonParser.parseString(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("competitionReplies");
        return replies.get(replies.size() - 1).getAsJsonObject();
    }
}
