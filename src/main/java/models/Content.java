/*
 * Read-only holder for one content row of a frame. Its values are text except the nested
 * attachments array. Frame holds an array of these, and each one also carries the frameId text.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Content {
    /**
     * Null until filled; holds Attachments rows.
     */
    Attachments[] attachments;
    String commentStatus;
    String created_at;
    String creatorId;
    String deleted_at;
    /**
     * fileLocation is a single string, separate from the attachment urls.
     */
    String fileLocation;
    String frameId;
    String id;
    String multimediaTypeId;
    String name;
    String packageId;
    String rankStatus;
    String summary;
    String tableTypeId;
    /**
     * textually is kept as text like every other scalar here.
     */
    String textually;
    String title;
    String updated_at;

    public Attachments[] getAttachments() { return attachments; }
    public String getCommentStatus() { return commentStatus; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFileLocation() { return fileLocation; }
    public String getFrameId() { return frameId; }
    public String getId() { return id; }
    public String getMultimediaTypeId() { return multimediaTypeId; }
    public String getName() { return name; }
    public String getPackageId() { return packageId; }
    public String getRankStatus() { return rankStatus; }
    public String getSummary() { return summary; }
    public String getTableTypeId() { return tableTypeId; }
    public String getTextually() { return textually; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
