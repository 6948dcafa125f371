/*
 * Holds one gallery item of a news row. Unlike most rows here it has setters, and its two ids are
 * ints. Those ints default to 0 when never set, so 0 cannot tell "missing" from a real id of 0.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class NewsGalleries {
    String created_at;
    String deleted_at;
    /**
     * Defaults to 0, not null, if no value arrives.
     */
    int id;
    String imagePath;
    int newsGalleryId;
    String newsGalleryType;
    String thumbnail;
    String updated_at;
    /**
     * Has a setter, unlike imagePath, which can only be read.
     */
    String url;

    public String getCreatedAt() { return created_at; }
    public void setCreatedAt(String createdAt) { this.created_at = createdAt; }
    public String getDeletedAt() { return deleted_at; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImagePath() { return imagePath; }
    public int getNewsGalleryId() { return newsGalleryId; }
    public void setNewsGalleryId(int newsGalleryId) { this.newsGalleryId = newsGalleryId; }
    public String getNewsGalleryType() { return newsGalleryType; }
    public void setNewsGalleryType(String newsGalleryType) { this.newsGalleryType = newsGalleryType; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getUpdatedAt() { return updated_at; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
