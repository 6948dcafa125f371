package ir.dormeVio.okhttp;

import android.app.Application;
import android.content.Context;

import g4.b_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import ir.sellaren.calendar.sadraholding.R;

import y0.a_2;

import z9.f_2;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext, once the base context is attached.
        a_2.l(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        new b_2.a_2()
                .b(true)
                .a(this, "FLURRY_API_KEY");
        // Sets the default font once for the whole process. A view's fontPath attribute overrides
        // it for that view.
        f_2.e(f_2.c()
                .a(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Roboto-Thin.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .b());

    }
}
