package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.core.AppSettings;

/**
 * Gives activities a context whose resources follow AppSettings.language (Persian or English),
 * whatever the device language is.
 */
public class LocaleWrapper {

    public static Context wrap(Context context) {
        Locale locale = AppSettings.language == AppSettings.Language.ENGLISH
                ? Locale.ENGLISH : new Locale("fa");
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
