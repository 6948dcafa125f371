/*
 * Holds one needful row, a titled link tied to a menu and package, as text fields with getters
 * only. Any field the reply leaves out stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Needful {
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    /**
     * Kept as raw text; no check is made that it is a usable link.
     */
    String link;
    String linkTitle;
    String menuId;
    String packageId;
    String rank;
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getLink() { return link; }
    public String getLinkTitle() { return linkTitle; }
    public String getMenuId() { return menuId; }
    public String getPackageId() { return packageId; }
    public String getRank() { return rank; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
