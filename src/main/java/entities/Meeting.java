/*
 * Mutable record of one meeting reminder whose setters each return this, so a caller can fill it
 * in one chained expression. Times, colour, icon and the forever flag are all strings, and no
 * setter checks format, range or how fields relate, so those rules belong to the code that reads
 * and writes the record.
 */
package entities;

/**
 * A meeting reminder as MeetingDatabase stores it. forever is the text "true" or "false"; daysOfWeek is used only for repeat type 6.
 */
public class Meeting {

    private int id;
    private String title;
    private String place;
    private String description;
    /**
     * Both time fields are free text here; no format is enforced.
     */
    private String startTime;
    private String dateAndTime;
    private int repeatType;
    /**
     * Being text rather than boolean, it has to be compared with "true" or "false" through equals,
     * not ==.
     */
    private String forever;
    /**
     * numberToShow and timesShown are independent counters; nothing here keeps timesShown at or
     * below numberToShow.
     */
    private int numberToShow;
    private int timesShown;
    private String icon;
    private String colour;
    private int repeatInterval;
    private boolean[] daysOfWeek;

    public int getId() {
        return id;
    }

    /**
     * For example new Meeting().setId(3).setTitle(t).setPlace(p) builds and fills a record in one
     * expression, because each setter hands back the same object.
     */
    public Meeting setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Meeting setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPlace() {
        return place;
    }

    public Meeting setPlace(String place) {
        this.place = place;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Meeting setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public Meeting setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public Meeting setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    /**
     * No check ties repeatType to repeatInterval or daysOfWeek; any int is accepted.
     */
    public Meeting setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    public String getForever() {
        return forever;
    }

    public Meeting setForever(String forever) {
        this.forever = forever;
        return this;
    }

    public int getNumberToShow() {
        return numberToShow;
    }

    public Meeting setNumberToShow(int numberToShow) {
        this.numberToShow = numberToShow;
        return this;
    }

    public int getTimesShown() {
        return timesShown;
    }

    public Meeting setTimesShown(int timesShown) {
        this.timesShown = timesShown;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public Meeting setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getColour() {
        return colour;
    }

    public Meeting setColour(String colour) {
        this.colour = colour;
        return this;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public Meeting setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
        return this;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this meeting.
     */
    public boolean[] getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * The array is kept by reference, not copied, so later changes to the caller's array show
     * through here.
     */
    public Meeting setDaysOfWeek(boolean[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
        return this;
    }
}
