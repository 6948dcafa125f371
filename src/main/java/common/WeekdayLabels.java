package common;

import app.core.AppSettings;

/**
 * Short weekday headers of the month grids, Saturday first (the grids mirror each row so it reads
 * right to left).
 */
public class WeekdayLabels {

    public static final String[] labels = AppSettings.language == AppSettings.Language.ENGLISH
            ? new String[]{"Sa", "Su", "Mo", "Tu", "We", "Th", "Fr"}
            : new String[]{"ش", "ی", "د", "س", "چ", "پ", "ج"};
}
