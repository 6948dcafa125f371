/*
 * Read-only holder for one attachment row, all values kept as text. It has getters only, so it is
 * filled only by code in the models package or by reflection.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Attachments {
    String attachmentId;
    String attachmentType;
    String created_at;
    String deleted_at;
    String id;
    String label;
    String multimediaTypeId;
    /**
     * tableName is a text value set alongside attachmentId.
     */
    String tableName;
    /**
     * thumbnail and url are separate strings; either can be null on its own.
     */
    String thumbnail;
    String updated_at;
    String url;

    public String getAttachmentId() { return attachmentId; }
    public String getAttachmentType() { return attachmentType; }
    public String getCreatedAt() { return created_at; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getLabel() { return label; }
    public String getMultimediaTypeId() { return multimediaTypeId; }
    public String getTableName() { return tableName; }
    public String getThumbnail() { return thumbnail; }
    public String getUpdatedAt() { return updated_at; }
    public String getUrl() { return url; }
}
