/*
 * Mutable data holder for one ad record: text content, image and link strings, start and end
 * dates, and creation, update and deletion times, all kept as plain strings, plus integer ids for
 * the ad, its creator and package, and a type. The getters and setters only copy fields, with no
 * validation or parsing.
 */
package models;

public class Ad {
    String  content;
    /**
     * Timestamps are stored as plain strings; the getters use camelCase names while the fields are
     * snake_case, so field and accessor names differ.
     */
    String  created_at;
    int     creatorId;
    String  deleted_at;
    String  endDate;
    int     id;
    String  image;
    String  link;
    int     packageId;
    String  startDate;
    /**
     * type is a bare int; nothing here limits its values.
     */
    int     type;
    String  updated_at;

    public String getContent() { return content; }
    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getEndDate() { return endDate; }
    public int getId() { return id; }
    public String getImage() { return image; }
    public String getLink() { return link; }
    public int getPackageId() { return packageId; }
    public String getStartDate() { return startDate; }
    public int getType() { return type; }
    public String getUpdatedAt() { return updated_at; }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeletedAt(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
