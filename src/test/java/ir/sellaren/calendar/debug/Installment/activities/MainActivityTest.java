/*
 * Runs the message flow end to end against a local stub catalog server. The sync task fetches
 * messages into storage, and MainActivity lists them in its RecyclerView. A tap on the first row
 * starts ViewActivity, which is then built from that very intent to check that it shows the same
 * title. The order matters, because the list can only show what the sync has stored before the
 * screen is built.
 */
package ir.sellaren.calendar.debug.Installment.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sync.NotificationSyncTask;
import config.AppConfig;
import ir.sellaren.calendar.sadraholding.R;
import stubs.server.LocalCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aSyncedMessageIsListedAndATapOpensIt() throws Exception {
        LocalCatalogServer.start();
        // as Splash starts it on a first launch
        NotificationSyncTask sync = new NotificationSyncTask(RuntimeEnvironment.getApplication());
        sync.execute(AppConfig.catalogUrl + AppConfig.apiPath);
        // get blocks until the background fetch finishes, and the idle after it runs any
        // completion work the task posted to the main thread.
        sync.get();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A RecyclerView makes no view holders until it is measured and laid out, so a fixed 1080
        // by 1920 pass is forced before row 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("جلسه سالانه", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        // Building ViewActivity from the captured intent carries over whatever extras the row put
        // in it.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, opened).setup().get();
        assertEquals("جلسه سالانه", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
    }
}
