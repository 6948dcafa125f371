/*
 * Checks that the DashClock extension service publishes today's date when asked for an update. The
 * test plays the host itself: it binds the service, calls onInitialize with its own
 * IExtensionHost, then calls onUpdate. publishUpdate stores the data and counts down a latch, and
 * the test awaits that latch because the publish may come from another thread. The expected texts
 * come from CalendarManager for today.
 */
package ir.galnelia.mahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.widget.CalendarManager;
import app.widget.WidgetUpdater;

/** The DashClock host app can't be had: this test does its part over the extension's binder. */
@RunWith(RobolectricTestRunner.class)
public class DashClockUpdateTest {

    /**
     * Written by the host callback and read only after the latch has opened.
     */
    private ExtensionData published;
    /**
     * Opened by the first publish; the wait for it gives up after 20 seconds.
     */
    private final CountDownLatch publishedOnce = new CountDownLatch(1);

    /** A fresh WidgetUpdater, as in a process that DashClock has just started for the extension. */
    @Before
    public void freshUpdater() throws Exception {
        // The static field can't be reached directly, so reflection clears it; the next
        // getInstance then builds a new updater.
        Field instance = WidgetUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The caller is a package signed with DashClock's key, as the library requires. */
    private void callFromDashClock(Application app) throws Exception {
        // The library's own expected signature is read by reflection, so the fake host matches it
        // exactly.
        Field key = DashClockExtension.class.getDeclaredField("DASHCLOCK_SIGNATURE");
        key.setAccessible(true);
        PackageInfo host = new PackageInfo();
        host.packageName = "dashclock.host";
        host.signatures = new Signature[]{(Signature) key.get(null)};
        shadowOf(app.getPackageManager()).installPackage(host);
        // Binder.getCallingUid is the uid seen by these in-process calls, so mapping it to the
        // fake package makes every call appear to come from the signed host.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), host.packageName);
    }

    @Test
    public void hostReceivesTodaysDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        callFromDashClock(app);
        DashClockUpdate service = Robolectric.buildService(DashClockUpdate.class).create().get();
        // onBind with ACTION_EXTENSION returns the extension's binder; asInterface wraps it, so
        // the calls below go through the AIDL interface as the host's would.
        IExtension extension = IExtension.Stub.asInterface(
                service.onBind(new Intent(DashClockExtension.ACTION_EXTENSION)));

        extension.onInitialize(new IExtensionHost.Stub() {
            @Override
            public void publishUpdate(ExtensionData data) {
                published = data;
                publishedOnce.countDown();
            }

            // The remaining host callbacks are not checked and do nothing.
            @Override
            public void addWatchContentUris(String[] uris) {
            }

            @Override
            public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
            }

            @Override
            public void removeAllWatchContentUris() {
            }
        }, true);
        // Must follow onInitialize, since the publish goes to the host registered there.
        extension.onUpdate(DashClockExtension.UPDATE_REASON_INITIAL);

        assertTrue(publishedOnce.await(20, TimeUnit.SECONDS));
        assertNotNull(published);
        CalendarManager calendar = CalendarManager.getInstance(app);
        assertTrue(published.visible());
        // The status is the headline for today's date, and the expanded title contains the
        // formatted date.
        assertEquals(calendar.getDateHeadline(calendar.getToday()), published.status());
        assertTrue(published.expandedTitle().contains(calendar.formatDate(calendar.getToday())));
    }
}
