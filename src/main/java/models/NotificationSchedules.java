/*
 * Holds one send schedule of a notification, all text fields with getters only. A missing field
 * stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class NotificationSchedules {
    String id;
    /**
     * A String like Notification.id, so matching needs equals(), not ==.
     */
    String notificationId;
    String sendDate;
    String time;
    String gdate;
    String msgId;
    String created_at;
    String updated_at;
    String deleted_at;

    public String getId() { return id; }
    public String getNotificationId() { return notificationId; }
    public String getSendDate() { return sendDate; }
    public String getTime() { return time; }
    public String getGdate() { return gdate; }
    public String getMsgId() { return msgId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
}
