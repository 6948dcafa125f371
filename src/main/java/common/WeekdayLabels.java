package common;

/**
 * The weekday headers of the month grid, Saturday first, as the Persian week runs.
 */
public class WeekdayLabels {

    public static String[] labels = {"ش", "ی", "د", "س", "چ", "پ", "ج"};
}
