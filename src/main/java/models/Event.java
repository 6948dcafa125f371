/*
 * Read-only holder for one calendar event row. Day, month and year are three separate strings, so
 * building a date needs parsing each one.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Event {
    String created_at;
    String creatorId;
    String day;
    String deleted_at;
    String eventType;
    /**
     * holiday is text, so any true or false check must compare strings.
     */
    String holiday;
    String id;
    String month;
    String packageId;
    /**
     * subscriberGroupId is text like the other ids.
     */
    String subscriberGroupId;
    String title;
    String type;
    String updated_at;
    String year;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDay() { return day; }
    public String getDeletedAt() { return deleted_at; }
    public String getEventType() { return eventType; }
    public String getHoliday() { return holiday; }
    public String getId() { return id; }
    public String getMonth() { return month; }
    public String getPackageId() { return packageId; }
    public String getSubscriberGroupId() { return subscriberGroupId; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getUpdatedAt() { return updated_at; }
    public String getYear() { return year; }
}
