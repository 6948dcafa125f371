/*
 * Holds one useful link's fields as strings; id, rank, menuId and packageId have setters only, so
 * once filled only title, description and url can be read back.
 */
package entity;

/** One useful link as the list shows it. */
public class Needful2 {
    String id;
    String rank;
    String menuId;
    String packageId;
    String title;
    String description;
    String url;

    public void setId(String id) { this.id = id; }
    public void setRank(String rank) { this.rank = rank; }
    public void setMenuId(String menuId) { this.menuId = menuId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    /**
     * The url is stored as given; no scheme is added or checked.
     */
    public void setUrl(String url) { this.url = url; }
}
