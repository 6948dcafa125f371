package messages;

/** One scheduled showing of a message (notif_schedule). */
public class NotificationEntry {
    String id;
    String notificationId;
    /** When to show it, "yyyy-MM-dd HH:mm". */
    String dateTime;
    String time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public void setTime(String time) { this.time = time; }
}
