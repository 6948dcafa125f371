/*
 * Sets up the whole process: it installs MultiDex before the app starts, then starts Flurry
 * analytics with logging on. It also installs a ViewPump Calligraphy interceptor, so inflated text
 * views use a default font asset unless a view gives its own fontPath attribute.
 */
package ir.dormeVio.okhttp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import ir.sellaren.calendar.sadraholding.R;

import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Flurry starts once per process, with its log output enabled.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "FLURRY_API_KEY");
        // Roboto-Thin from the assets "fonts" folder is the default, and a view can override it
        // through R.attr.fontPath.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Roboto-Thin.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());

    }
}
