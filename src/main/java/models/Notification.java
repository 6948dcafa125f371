/*
 * Holds one notification row and its schedules, with getters only. startDate and endDate stay
 * text, so any range check must parse them first, and a missing field stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Notification {
    String id;
    String packageId;
    String title;
    String description;
    String image;
    /**
     * Text; comparing two dates as strings orders them correctly only if both share one fixed
     * format.
     */
    String startDate;
    String endDate;
    String sendType;
    String notifType;
    String subscriberGroupId;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;
    /**
     * May be null when no schedules arrive; the getter returns this same array, not a copy.
     */
    NotificationSchedules[] schedules;

    public String getId() { return id; }
    public String getPackageId() { return packageId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImage() { return image; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getSendType() { return sendType; }
    public String getNotifType() { return notifType; }
    public String getSubscriberGroupId() { return subscriberGroupId; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
    public NotificationSchedules[] getSchedules() { return schedules; }
}
