/*
 * Mutable data holder for one settings record: a title, integer ids for the record, its creator,
 * menu and package, and creation, update and deletion times kept as strings. The getters and
 * setters copy values directly, without validation.
 */
package models;

public class Settings {
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    /**
     * menuId and packageId are plain ints, and 0 is their default when unset.
     */
    int menuId;
    int packageId;
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public int getId() { return id; }
    public int getMenuId() { return menuId; }
    public int getPackageId() { return packageId; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeletedAt(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
