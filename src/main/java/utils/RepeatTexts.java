/*
 * Builds the repeat summaries shown in the reminder editors from plural resources and weekday
 * names, choosing English or Persian resources from AppSettings.language on each call.
 */
package utils;

import android.content.Context;

import app.core.AppSettings;
import ir.sellaren.calendar.sadraholding.R;

/**
 * The repeat labels of the reminder editors, in AppSettings.language.
 */
public final class RepeatTexts {

    private static final int[] UNITS = {R.plurals.hour, R.plurals.day, R.plurals.week, R.plurals.month, R.plurals.year};
    private static final int[] UNITS_EN = {R.plurals.hour_en, R.plurals.day_en, R.plurals.week_en, R.plurals.month_en,
            R.plurals.year_en};

    private RepeatTexts() {
    }

    /** "Repeats every 3 weeks" for repeat type 3 (1..5 = hour..year) and interval 3. */
    public static String getIntervalText(Context context, int repeatType, int interval) {
        boolean english = AppSettings.language == AppSettings.Language.ENGLISH;
        // Types 1..5 index the arrays at repeatType - 1, e.g. type 3 gives the week entry;
        // interval picks the plural form and also fills the string.
        String unit = context.getResources().getQuantityString((english ? UNITS_EN : UNITS)[repeatType - 1], interval);
        return context.getString(english ? R.string.repeats_every_en : R.string.repeats_every, interval, unit);
    }

    /** The ticked weekdays' names, in DateFormatter.getDayNames order. */
    public static String getDaysText(Context context, boolean[] days) {
        String[] names = DateFormatter.getDayNames();
        String separator = AppSettings.language == AppSettings.Language.ENGLISH ? ", " : "، ";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                // The separator goes only between names, e.g. Sunday and Tuesday ticked in English
                // give "Sunday, Tuesday"; with none ticked the result is empty.
                text.append(text.length() == 0 ? "" : separator).append(names[i]);
            }
        }
        return text.toString();
    }
}
