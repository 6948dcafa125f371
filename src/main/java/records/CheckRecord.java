/*
 * Holds one cheque reminder with setters that return this, so several fields can be set in one
 * chained expression. forever is text rather than a boolean, and daysOfWeek is stored as given.
 */
package records;

/**
 * A cheque reminder as DatabaseHelper stores it. forever is the text "true" or "false"; daysOfWeek is used only for repeat type 6.
 */
public class CheckRecord {

    private int id;
    private String title;
    private String payee;
    private String bank;
    private String amount;
    private String checkNumber;
    private String transactionType;
    private String imageName;
    private String dateAndTime;
    /**
     * An int code; only type 6 uses daysOfWeek.
     */
    private int repeatType;
    /**
     * Text, so a test must compare with "true" using equals, not treat it as a boolean.
     */
    private String forever;
    /**
     * numberToShow and numberShown are separate ints; nothing here keeps numberShown at or below
     * numberToShow.
     */
    private int numberToShow;
    private int numberShown;
    private String icon;
    private String colour;
    /**
     * Stored as given; no range is checked, so 0 or a negative value is kept.
     */
    private int interval;
    /**
     * Its length is not checked here; any array, or null, is accepted.
     */
    private boolean[] daysOfWeek;

    public int getId() {
        return id;
    }

    public CheckRecord setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CheckRecord setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPayee() {
        return payee;
    }

    public CheckRecord setPayee(String payee) {
        this.payee = payee;
        return this;
    }

    public String getBank() {
        return bank;
    }

    public CheckRecord setBank(String bank) {
        this.bank = bank;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public CheckRecord setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public CheckRecord setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
        return this;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public CheckRecord setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    public String getImageName() {
        return imageName;
    }

    public CheckRecord setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public CheckRecord setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public CheckRecord setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    public String getForever() {
        return forever;
    }

    public CheckRecord setForever(String forever) {
        // Any string is accepted, not only "true" or "false".
        this.forever = forever;
        return this;
    }

    public int getNumberToShow() {
        return numberToShow;
    }

    public CheckRecord setNumberToShow(int numberToShow) {
        this.numberToShow = numberToShow;
        return this;
    }

    public int getNumberShown() {
        return numberShown;
    }

    public CheckRecord setNumberShown(int numberShown) {
        // Not counted up here; callers must set the new value.
        this.numberShown = numberShown;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public CheckRecord setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getColour() {
        return colour;
    }

    public CheckRecord setColour(String colour) {
        this.colour = colour;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public CheckRecord setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public boolean[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public CheckRecord setDaysOfWeek(boolean[] daysOfWeek) {
        // Keeps the caller's array itself, so later changes to it show up here.
        this.daysOfWeek = daysOfWeek;
        return this;
    }
}
