/*
 * Holds one news row: text fields plus an array of NewsGalleries attached to it, all with getters
 * only. The getters return the stored array itself, so a caller that edits an element edits this
 * news row too.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class News {
    String catId;
    String content;
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    String image;
    String link;
    /**
     * May be null when the reply has none; check before iterating. Its elements use int ids,
     * unlike the String id of this class.
     */
    NewsGalleries[] newsGalleries;
    String packageId;
    String source;
    String summary;
    String title;
    String updated_at;

    public String getCatId() { return catId; }
    public String getContent() { return content; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getImage() { return image; }
    public String getLink() { return link; }
    public NewsGalleries[] getNewsGalleries() { return newsGalleries; }
    public String getPackageId() { return packageId; }
    public String getSource() { return source; }
    public String getSummary() { return summary; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
