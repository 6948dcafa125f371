/*
 * Tests the message inbox and its ad card. Before each test, NotificationSyncTask runs against the
 * local server's catalog URL and is waited on with get(). The main looper is then idled so its
 * completion runs before OneSignalActivity is built. The tests check which message is listed and
 * that tapping it opens MessageViewActivity and marks it read in a way a new activity sees. They
 * also check that deleting it empties both the list and the database, and that a stored ad with a
 * current date range shows a card opening AdsActivity.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.Gson;

import app.sync.NotificationSyncTask;
import app.sync2.CatalogDao;
import config.AppConfig;
import models.Ads;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class OneSignalActivityTest {

    @Before
    public void syncTheMessages() throws Exception {
        LocalCatalogServer.start();
        NotificationSyncTask task = new NotificationSyncTask(RuntimeEnvironment.getApplication());
        task.execute(AppConfig.catalogUrl + AppConfig.apiPath);
        // get() blocks until the background work ends, so the idle that follows runs its
        // completion on the main thread.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This uses the same fixed 1080 by 1920 layout as CatalogScreens.row, always for position 0.
     */
    private static View row(OneSignalActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerID);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theInboxListsTheDueMessageMarksItReadAndDeletesIt() {
        OneSignalActivity activity = Robolectric.buildActivity(OneSignalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerID);
        // the public message that is due; the members' one and the future one are not listed
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(activity);
        assertEquals("عنوان 1", ((TextView) row.findViewById(R.id.mtitle)).getText().toString());
        assertEquals("خوانده نشده", ((TextView) row.findViewById(R.id.time_view)).getText().toString());

        // The row's clickable view has id 1, parsed from a string. Its click starts the message
        // view with the message's description as the messageViewData extra.
        row.findViewById(Integer.parseInt("1")).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("توضیح 1", opened.getStringExtra("messageViewData"));
        // read in the database too: a new inbox shows it read
        activity = Robolectric.buildActivity(OneSignalActivity.class).setup().get();
        assertEquals("خوانده شده", ((TextView) row(activity).findViewById(R.id.time_view)).getText().toString());

        // Tapping the flag image brings up a confirmation dialog. Its positive button is pressed,
        // and idling lets the list update.
        row(activity).findViewById(R.id.imageViewflage).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list = activity.findViewById(R.id.recyclerID);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty result from getDueNotifications(false) shows the message is gone from storage
        // as well as from the list.
        assertEquals(0, new CatalogDao(activity).getDueNotifications(false).size());
    }

    @Test
    public void aCurrentMessagesAdShowsItsCardThatOpensTheAd() {
        // The ad's start lies in the past and its end far ahead, so it counts as current. The JSON
        // is parsed by Gson into Ads and stored through CatalogDao.saveAds before the activity is
        // built.
        new CatalogDao(RuntimeEnvironment.getApplication()).saveAds(new Gson().fromJson("{\"status\":true,\"ads\":[{\"id\":9,"
                + "\"packageId\":1,\"type\":4,\"image\":\"media/sample.png\",\"content\":\"تخفیف ویژه\",\"link\":\"http://127.0.0.1/\","
                + "\"startDate\":\"2024-01-01\",\"endDate\":\"2099-12-29\",\"creatorId\":1,\"created_at\":\"2024-01-01 10:00:00\","
                + "\"updated_at\":\"2024-01-01 10:00:00\",\"deleted_at\":null}]}", Ads.class));
        OneSignalActivity activity = Robolectric.buildActivity(OneSignalActivity.class).setup().get();

        View card = activity.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("تخفیف ویژه", ((TextView) activity.findViewById(R.id.ads_txt)).getText().toString());
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // AdsActivity is named by string, and the ad content travels as the txt extra.
        assertEquals("fold.activities.AdsActivity", opened.getComponent().getClassName());
        assertEquals("تخفیف ویژه", opened.getStringExtra("txt"));
    }

    @Test
    public void aTappedMessageStaysReadWhenItsRowIsShownAgain() {
        OneSignalActivity activity = Robolectric.buildActivity(OneSignalActivity.class).setup().get();
        row(activity).findViewById(Integer.parseInt("1")).performClick();

        ((RecyclerView) activity.findViewById(R.id.recyclerID)).getAdapter().notifyItemChanged(0);
        assertEquals("خوانده شده", ((TextView) row(activity).findViewById(R.id.time_view)).getText().toString());
    }
}
