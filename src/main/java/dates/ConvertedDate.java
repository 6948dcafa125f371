package dates;

/**
 * A Hijri (Islamic lunar) date: year, month 1..12 (1 is Muharram) and day of month.
 */
public class ConvertedDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    public ConvertedDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
