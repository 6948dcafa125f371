/*
 * Holds one gallery row as text fields that only have getters, so nothing in this class ever
 * changes a value after it is set; any field the reply lacks stays null. Ids and rank are strings
 * too, so sorting or comparing them by number needs parsing first.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Gallery {
    String albumTitle;
    String created_at;
    String creatorId;
    String deleted_at;
    String galleryType;
    String id;
    String image;
    String imageTitle;
    String menuId;
    String packageId;
    /**
     * Text, not a number: sorted as a string, "10" comes before "9".
     */
    String rank;
    String thumbnail;
    String updated_at;

    public String getAlbumTitle() { return albumTitle; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getGalleryType() { return galleryType; }
    public String getId() { return id; }
    public String getImage() { return image; }
    public String getImageTitle() { return imageTitle; }
    public String getMenuId() { return menuId; }
    public String getPackageId() { return packageId; }
    public String getRank() { return rank; }
    public String getThumbnail() { return thumbnail; }
    public String getUpdatedAt() { return updated_at; }
}
