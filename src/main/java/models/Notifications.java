/*
 * Wraps a notifications reply with two separate flags, notificationEnabled and status.
 */
package models;

/** The server's reply: status and its notifications. */
public class Notifications {
    /**
     * Independent of status: a reply can succeed while this is false.
     */
    boolean notificationEnabled;
    Notification[] notifications;
    boolean status;

    public boolean isNotificationEnabled() { return notificationEnabled; }
    public Notification[] getNotifications() { return notifications; }
    public boolean getStatus() { return status; }
}
