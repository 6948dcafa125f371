/*
 * Holds one season row with its attachments, all read-only through getters. Missing fields stay
 * null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Season {
    /**
     * May be null; the getter hands out this same array.
     */
    Attachments[] attachments;
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    String image;
    String packageId;
    String record;
    String type;
    String updated_at;

    public Attachments[] getAttachments() { return attachments; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getImage() { return image; }
    public String getPackageId() { return packageId; }
    public String getRecord() { return record; }
    public String getType() { return type; }
    public String getUpdatedAt() { return updated_at; }
}
