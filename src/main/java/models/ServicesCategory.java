/*
 * Holds one service category row with getters and setters. id, packageId and rank are ints that
 * read 0 when unset, and text fields read null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class ServicesCategory {
    String created_at;
    String deleted_at;
    String description;
    String icon;
    int id;
    int packageId;
    /**
     * An int here, unlike the text rank of the other rows, so it sorts numerically without
     * parsing.
     */
    int rank;
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    /**
     * Timestamps stay text even though setters exist; nothing here parses or validates them.
     */
    public void setCreatedAt(String createdAt) { this.created_at = createdAt; }
    public String getDeletedAt() { return deleted_at; }
    public void setDeletedAt(String deletedAt) { this.deleted_at = deletedAt; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getPackageId() { return packageId; }
    public void setPackageId(int packageId) { this.packageId = packageId; }
    public int getRank() { return rank; }
    /**
     * Any int is accepted; no range is checked.
     */
    public void setRank(int rank) { this.rank = rank; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUpdatedAt() { return updated_at; }
    public void setUpdatedAt(String updatedAt) { this.updated_at = updatedAt; }
}
