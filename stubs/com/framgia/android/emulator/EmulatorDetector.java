// Stand-in for android-emulator-detector's EmulatorDetector (com.github.framgia:
// android-emulator-detector), which no registry serves: judges on a background thread whether the
// device is an emulator from its android.os.Build values (fingerprint, model, manufacturer, brand
// and device, hardware, product) and, with setCheckTelephony(true), from the network operator name
// emulators report; the answer goes to OnEmulatorDetectorListener.onResult on that thread. Called
// in fold/activities/Splash.
package com.framgia.android.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private static final String TAG = "EmulatorDetector";

    private final Context context;
    private boolean checkTelephony;
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    /** Logs what each check found. */
    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void detect(final OnEmulatorDetectorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(isEmulator());
            }
        }).start();
    }

    private boolean isEmulator() {
        boolean build = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MODEL.startsWith("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86")
                || Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.startsWith("sdk_")
                || Build.PRODUCT.equals("vbox86p");
        log("Build values: " + build + " (" + Build.FINGERPRINT + ", " + Build.MODEL + ", "
                + Build.MANUFACTURER + ", " + Build.HARDWARE + ", " + Build.PRODUCT + ")");
        if (build || !checkTelephony) {
            return build;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The emulators' radio reports "Android" as its network operator.
        boolean operator = telephony != null && "android".equalsIgnoreCase(telephony.getNetworkOperatorName());
        log("Telephony: " + operator);
        return operator;
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
