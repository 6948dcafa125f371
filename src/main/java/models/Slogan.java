/*
 * Holds one slogan row with a start and end date, as text fields with getters only. A missing
 * field stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Slogan {
    String content;
    String created_at;
    String creatorId;
    String deleted_at;
    /**
     * Text: checking whether a slogan is current means parsing startDate and endDate first.
     */
    String endDate;
    String id;
    String packageId;
    String startDate;
    String title;
    String updated_at;

    public String getContent() { return content; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getEndDate() { return endDate; }
    public String getId() { return id; }
    public String getPackageId() { return packageId; }
    public String getStartDate() { return startDate; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
