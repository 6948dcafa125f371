/*
 * Holds one reminder's row as plain fields with no checks, filled through setters that return this
 * so that NotificationDb can chain them while it reads a cursor.
 */
package reminder;

/**
 * A local reminder made from a server message: what its notification shows, when it is due
 * (dateTime, in DateFormatter's stored form "yyyyMMddHHmm") and how often it has fired.
 */
public class NotificationItem {
    private int id;
    private String title;
    private String body;
    private String summary;
    private String category;
    /**
     * Stored as text; its fixed width lets getDayKey take the first eight characters and lets the
     * database sort and compare it as text.
     */
    private String dateTime;
    private int repeatType;
    private String done;
    /**
     * ReminderScheduler turns on vibration only when this is 1, and sound likewise only when sound
     * is 1.
     */
    private int vibrate;
    private int sound;
    private String icon;
    /**
     * Parsed with Color.parseColor when the notification is built, so it must be colour text such
     * as "#FF0000".
     */
    private String color;
    /**
     * ReminderScheduler uses this as both the on and the off time of the light, in milliseconds.
     */
    private int ledDuration;
    private int count;
    private int maxCount;
    private String repeatFlag;

    public int getId() { return id; }
    public NotificationItem setId(int id) { this.id = id; return this; }
    public String getTitle() { return title; }
    public NotificationItem setTitle(String title) { this.title = title; return this; }
    /**
     * Getter names differ from the field names for body, dateTime, icon and color;
     * NotificationDb.values calls them by these names.
     */
    public String getContent() { return body; }
    public NotificationItem setBody(String body) { this.body = body; return this; }
    public String getSummary() { return summary; }
    public NotificationItem setSummary(String summary) { this.summary = summary; return this; }
    public String getCategory() { return category; }
    public NotificationItem setCategory(String category) { this.category = category; return this; }
    public String getTimestamp() { return dateTime; }
    public NotificationItem setDateTime(String dateTime) { this.dateTime = dateTime; return this; }
    /** The day part of the due time, "yyyyMMdd": the list puts a header where it changes. */
    public String getDayKey() { return dateTime.substring(0, 8); }
    public int getRepeatType() { return repeatType; }
    public NotificationItem setRepeatType(int repeatType) { this.repeatType = repeatType; return this; }
    public String getDone() { return done; }
    public NotificationItem setDone(String done) { this.done = done; return this; }
    public int getVibrate() { return vibrate; }
    public NotificationItem setVibrate(int vibrate) { this.vibrate = vibrate; return this; }
    public int getSound() { return sound; }
    public NotificationItem setSound(int sound) { this.sound = sound; return this; }
    public String getIconName() { return icon; }
    public NotificationItem setIcon(String icon) { this.icon = icon; return this; }
    public String getColorHex() { return color; }
    public NotificationItem setColor(String color) { this.color = color; return this; }
    public int getLedDuration() { return ledDuration; }
    public NotificationItem setLedDuration(int ledDuration) { this.ledDuration = ledDuration; return this; }
    public int getCount() { return count; }
    public NotificationItem setCount(int count) { this.count = count; return this; }
    public int getMaxCount() { return maxCount; }
    /**
     * Package access: only code in package reminder, such as NotificationDb.query, can set
     * maxCount and repeatFlag.
     */
    NotificationItem setMaxCount(int maxCount) { this.maxCount = maxCount; return this; }
    public String getRepeatFlag() { return repeatFlag; }
    NotificationItem setRepeatFlag(String repeatFlag) { this.repeatFlag = repeatFlag; return this; }
}
