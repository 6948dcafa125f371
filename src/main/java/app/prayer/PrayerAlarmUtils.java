/*
 * Static helpers for the prayer alarm: posting and cancelling notifications, reading and writing
 * the private "prayer_alarm_prefs" SharedPreferences file, file-name and directory utilities, a
 * brief screen wake, and level-filtered logging tagged "prayer_alarm". Each preference accessor
 * opens the same file by name, and when the context is null it does nothing or returns a fallback.
 * Logging goes through log, which checks LogConfig.level and, at verbose level, appends the
 * calling location found by walking the current stack.
 */
package app.prayer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import ir.sellaren.calendar.sadraholding.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class PrayerAlarmUtils {
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String stripExtension(String fileName) {
        // The regex splits only at the last dot followed by one or more non-dot characters up to
        // the end, so "a.b.mp3" gives "a.b", while "noext" and "name." come back unchanged.
        String[] splits = fileName.split("\\.(?=[^\\.]+$)");
        return splits[0];
    }

    // Returns "[class:method():line]" of the first stack frame outside this class
    private static String callerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // found turns on at the first frame belonging to this class, so frames above it, such as
        // Thread.getStackTrace itself, are skipped.
        boolean found = false;
        if (stackTraceElements != null && stackTraceElements.length > 1) {
            for (StackTraceElement ste : stackTraceElements) {
                String className = ste.getClassName();
                if (className != null && className.equals(PrayerAlarmUtils.class.getName())) {
                    found = true;
                }
                // Returns the first frame after that which belongs to another class. A call from
                // PrayerAlarmScheduler.startAlarm through logDebug and log yields
                // "[app.prayer.PrayerAlarmScheduler:startAlarm():N]", where N is the source line;
                // if no such frame exists, the result is empty.
                if (found && className != null && !className.equals(PrayerAlarmUtils.class.getName())) {
                    return  "[" + ste.getClassName() + ":"
                            + ste.getMethodName() + "():"
                            + ste.getLineNumber() + "]";
                }
            }
        }
        return "";
    }

    public static String getPrefString(Context mContext, String key) {
        if (mContext == null)
            return null;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static boolean getPrefBoolean(Context mContext, String key) {
        if (mContext == null)
            return false;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * A null context yields 0, but a missing key yields -1, so callers see different values for
     * those two cases.
     */
    public static long getPrefLong(Context mContext, String key) {
        if (mContext == null)
            return 0;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        return prefs.getLong(key, -1);
    }

    // Lists readable files in the directory whose extension is one of LogConfig.allowedExtensions
    public static List<String> listFilesByExtension(String directoryName) {
        List<String> results = new ArrayList<String>();
        File[] files = new File(directoryName).listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (!file.isDirectory() && file.canRead()) {
                    String[] parts = file.getName().split("\\.(?=[^\\.]+$)");
                    // A name with no dot before a non-dot tail, such as "README", splits into one
                    // part and is rejected.
                    if (parts.length < 2) {
                        return false;
                    }
                    String ext = parts[1];
                    for (String e : LogConfig.allowedExtensions) {
                        // Matching uses equals, so the extension must match an entry of
                        // LogConfig.allowedExtensions exactly, including case.
                        if (ext.equals(e)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // listFiles returns null when the path is not a readable directory, which leaves the
        // result empty; subdirectories are not searched.
        if (files != null) {
            for (File f : files) {
                results.add(f.getAbsolutePath());
            }
        }
        return results;
    }

    private static void log(Object object, LogConfig.LogLevel logLevel) {
        String msg = object != null ? object.toString() : null;
        if (object != null && LogConfig.level == LogConfig.LogLevel.VERBOSE) {
            msg += " " + callerLocation();
        }
        try {
            // Enum compareTo follows declaration order, so a message is emitted only when its
            // level is declared at or after the configured LogConfig.level.
            if (LogConfig.level.compareTo(logLevel) <= 0)
                switch (logLevel) {
                    case DEBUG:
                        Log.d("prayer_alarm", msg);
                        break;
                    case INFO:
                        Log.i("prayer_alarm", msg);
                        break;
                    case WARN:
                        Log.w("prayer_alarm", msg);
                        break;
                    case ERROR:
                        Log.e("prayer_alarm", msg);
                        break;
                }
        } catch (Exception e) {
            // If the Log call throws, the message is printed to standard output instead.
            System.out.println("prayer_alarm" + " :: " + msg);
        }
    }

    public static void logDebug(Object object) {
        log(object, LogConfig.LogLevel.DEBUG);
    }

    public static void putPrefLong(Context mContext, String key, long value) {
        if (mContext == null)
            return;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not checked here.
        editor.commit();
    }

    public static void putPrefString(Context mContext, String key, String value) {
        if (mContext == null)
            return;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static void putPrefBoolean(Context mContext, String key, boolean value) {
        if (mContext == null)
            return;

        SharedPreferences prefs = mContext.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void wakeScreen(Context mContext) {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock screenLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE,
                "ScreenWakeupTag");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on during acquire, and ON_AFTER_RELEASE keeps it
        // on for a while after the immediate release, so no lock stays held.
        screenLock.acquire();
        screenLock.release();
    }

    public static void showAthanNotification(Context context, int id, boolean isOngoing, String txt) {
        // On Android 8 and later the notification appears only if a channel with id "203" exists.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "203");
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pray_large);
        builder.setSmallIcon(R.drawable.ic_pray);
        builder.setLargeIcon(largeIconBitmap);
        // An ongoing notification cannot be swiped away by the user, so it has to be removed by
        // id, as cancelAlarm does.
        builder.setOngoing(isOngoing);
        builder.setContentTitle("اذان");
        builder.setContentText(txt);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the existing notification instead of adding
        // another.
        mNotificationManager.notify(id, builder.build());
    }
    public static void showNotification(Context context, int id, String txt) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "203");
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pray_large);
        builder.setSmallIcon(R.drawable.ic_pray);
        builder.setLargeIcon(largeIconBitmap);
        // Differs from showAthanNotification only in being always dismissible.
        builder.setOngoing(false);
        builder.setContentTitle("اذان");
        builder.setContentText(txt);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

}
