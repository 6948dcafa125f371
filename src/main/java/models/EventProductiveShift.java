/*
 * Read-only holder for one shift row, with every value kept as text.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class EventProductiveShift {
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    String packageId;
    /**
     * title is the only descriptive value besides the ids and timestamps.
     */
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getPackageId() { return packageId; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
