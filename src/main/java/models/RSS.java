/*
 * Holds one RSS row of a category as text fields with getters only; a missing field stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class RSS {
    String catId;
    String created_at;
    String creatorId;
    String deleted_at;
    /**
     * Read through getDes(); the name is kept as it stands.
     */
    String des;
    String id;
    String link;
    String packageId;
    String title;
    String updated_at;

    public String getCatId() { return catId; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getDes() { return des; }
    public String getId() { return id; }
    public String getLink() { return link; }
    public String getPackageId() { return packageId; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
