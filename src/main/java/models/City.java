/*
 * Read-only holder for one city row. Every field is text, including fatherId and id.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class City {
    String created_at;
    String creatorId;
    String deleted_at;
    String fatherId;
    String id;
    String name;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFatherId() { return fatherId; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getUpdatedAt() { return updated_at; }
}
