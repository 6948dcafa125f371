/*
 * Holds one row of the bundled date table as strings: the short day and month that get matched
 * against today, and a Hijri day, month and year. Only the short day and month have getters, so
 * the Hijri values are stored but cannot be read back through this class.
 */
package app.widget;

public class CalendarDay {

    private String dayShort;
    private String monthShort;
    private String hyear, hday, hmonth;


    /***************************************************************************
     *                 P U B L I C   M E T H O D S                             *
     ***************************************************************************/
    //region : PUBLIC METHODS
    public String getDayShort() {
        return dayShort;
    }

    public String getMonthShort() {
        return monthShort;
    }

    public void setDayShort(String dayShort) {
        this.dayShort = dayShort;
    }

    public void setHijriDay(String day) {
        this.hday = day;
    }

    public void setHijriMonth(String month) {
        this.hmonth = month;
    }

    public void setHijriYear(String year) {
        this.hyear = year;
    }

    public void setMonthShort(String monthShort) {
        this.monthShort = monthShort;
    }


    //endregion
}
