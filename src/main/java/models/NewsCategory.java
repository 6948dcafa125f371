/*
 * Holds one news category row as text fields with getters only. A missing field stays null, and
 * rank is text, so numeric ordering needs parsing.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class NewsCategory {
    String created_at;
    String deleted_at;
    String des;
    String icon;
    String id;
    String packageId;
    String rank;
    /**
     * Text, not an int, unlike the int ids of ServicesCategory.
     */
    String subscriberGroupId;
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getDeletedAt() { return deleted_at; }
    public String getDes() { return des; }
    public String getIcon() { return icon; }
    public String getId() { return id; }
    public String getPackageId() { return packageId; }
    public String getRank() { return rank; }
    public String getSubscriberGroupId() { return subscriberGroupId; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
