package fold.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.LocalCatalogServer;
import java.util.List;

/**
 * The README's start command: starts the app in Robolectric, its host here. The application comes
 * from the manifest, the first screen is the manifest's launcher; the main looper runs as Android
 * would (Handler delays included), and every activity the app starts is opened in turn and what
 * its screen shows is printed. The organisation's server is the loopback stand-in (stubs/server-data),
 * which the home screen syncs from. Where Splash refuses this machine, the refusal is printed and the
 * screen Splash forwards to is opened behind it. On the home screen, a tap on today's date opens
 * the month calendar, the last screen printed.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run inside Robolectric's Android (run by main above, not by the test suite). */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== application " + app.getClass().getName());
            System.out.println("== server stand-in " + LocalCatalogServer.start());
            // frames come one display interval apart, as on a device: the app's endless animations
            // (the slogan marquee, the blinking buttons) then move with the clock instead of
            // spinning the looper at one instant
            ShadowChoreographer.setPaused(true);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            Intent next = new Intent(launch).setClassName(app, launchers.get(0).activityInfo.name);

            Activity home = null;
            for (int screens = 0; next != null && screens < 6; screens++) {
                Activity activity = open(next);
                next = nextScreen(app);
                if (activity instanceof Splash && next == null && activity.isFinishing()) {
                    System.out.println("-- Splash refused this machine; opening behind it the screen it forwards to");
                    next = ((Splash) activity).nextIntent;
                }
                if (next == null && home == null && activity.findViewById(ir.sellaren.calendar.sadraholding.R.id.main_content) != null) {
                    home = activity;
                    System.out.println("-- tap on today's date");
                    activity.findViewById(ir.sellaren.calendar.sadraholding.R.id.main_content).performClick();
                    idle();
                    next = nextScreen(app);
                }
            }
        }

        /**
         * The next activity the app started; requests without a screen of the app's (a permission
         * question, a web page) are printed and passed over.
         */
        private static Intent nextScreen(Application app) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null
                        && started.getComponent().getPackageName().equals(app.getPackageName()))
                    return started;
                System.out.println("   [asks] " + started.getAction()
                        + (started.getData() != null ? " " + started.getData() : ""));
            }
            return null;
        }

        private static Activity open(Intent intent) {
            System.out.println();
            System.out.println("== " + intent.getComponent().getClassName()
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            ActivityController<? extends Activity> controller;
            try {
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            controller.setup();
            idle();
            Activity activity = controller.get();
            print(activity.getWindow().getDecorView(), "   ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   [dialog]");
                print(dialog.getWindow().getDecorView(), "     ");
                dialog.dismiss();
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            if (activity.isFinishing())
                System.out.println("   [finished]");
            return activity;
        }

        /**
         * Runs the main looper through the app's delays (Splash forwards after 3 s, closes after
         * 5 s), giving background work (the emulator check, the sync tasks) time to post back.
         */
        private static void idle() {
            for (int i = 0; i < 3; i++) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        }

        private static void print(View view, String indent) {
            if (!view.isShown())
                return;
            if (view instanceof TextView) {
                String text = text(view);
                if (!text.isEmpty())
                    System.out.println(indent + text);
                return;
            }
            if (!(view instanceof ViewGroup))
                return;
            ViewGroup group = (ViewGroup) view;
            // a group of plain texts (a day cell, a prayer-time row) is one line
            StringBuilder line = new StringBuilder();
            boolean leaves = group.getChildCount() > 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    leaves = false;
                    break;
                }
                String text = child.isShown() ? text(child) : "";
                if (!text.isEmpty())
                    line.append(line.length() > 0 ? "  " : "").append(text);
            }
            if (leaves) {
                if (line.length() > 0)
                    System.out.println(indent + line);
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // of a pager's pages only the one on screen
                if (group instanceof ViewPager && child.getLeft() != group.getScrollX())
                    continue;
                print(child, indent);
            }
        }

        private static String text(View view) {
            if (!(view instanceof TextView))
                return "";
            CharSequence text = ((TextView) view).getText();
            return text == null ? "" : text.toString().trim().replace("\n", " / ");
        }
    }
}
