package utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Puts the given context in the Persian locale before a calendar screen is opened from it.
 */
public class ContextUtils {

    public static void applyLocale(Context context) {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
