package models;

/** The server's reply: status and the calendar file. */
public class Calendars {
    Calendar calendar;
    boolean status;

    public Calendar getCalendar() { return calendar; }
    public boolean getStatus() { return status; }
}
