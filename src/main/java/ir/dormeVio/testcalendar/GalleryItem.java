package ir.dormeVio.testcalendar;

import java.io.Serializable;

/** One picture or video of a gallery, handed to the gallery screens in an Intent. */
public class GalleryItem implements Serializable {
    String id;
    String menuId;
    String galleryType;
    String albumTitle;
    String image;
    public String title;
    String thumbnail;

    public void setId(String id) { this.id = id; }
    public void setMenuId(String menuId) { this.menuId = menuId; }
    public String getGalleryType() { return galleryType; }
    public void setGalleryType(String galleryType) { this.galleryType = galleryType; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getPath() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getDescription() { return title; }
    public void setImageTitle(String imageTitle) { this.title = imageTitle; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getThumbnail() { return thumbnail; }
}
