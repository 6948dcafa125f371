/*
 * Plain data holder for one about-us row. Every field has a getter and a setter, and no method
 * holds any logic. The numeric ids are ints here, while several other row classes keep their ids
 * as text.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class AboutUs {
    String content;
    /**
     * The field keeps its snake_case name while its accessors use camelCase names such as
     * getCreatedAt.
     */
    String created_at;
    /**
     * Being ints, creatorId, id and packageId read as 0 until set, never null.
     */
    int creatorId;
    String deleted_at;
    int id;
    String image;
    int packageId;
    String title;
    String updated_at;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreatedAt() { return created_at; }
    public void setCreatedAt(String createdAt) { this.created_at = createdAt; }
    public int getCreatorId() { return creatorId; }
    public void setCreatorId(int creatorId) { this.creatorId = creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public void setDeletedAt(String deletedAt) { this.deleted_at = deletedAt; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getPackageId() { return packageId; }
    public void setPackageId(int packageId) { this.packageId = packageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUpdatedAt() { return updated_at; }
    public void setUpdatedAt(String updatedAt) { this.updated_at = updatedAt; }
}
