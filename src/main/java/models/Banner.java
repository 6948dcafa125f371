/*
 * Mutable data holder for one banner: title, link and url strings, integer ids for the banner, its
 * content, creator and package, a rank, and timestamps kept as strings. The accessors only copy
 * fields, with no checks.
 */
package models;

public class Banner {
    int contentId;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    /**
     * link, title and url are private while the other fields are package-private, so other code in
     * models can read the rest directly but can reach these only through the accessors.
     */
    private String link;
    int packageId;
    /**
     * rank is stored as given; nothing here sorts by it or bounds it.
     */
    int rank;
    private String title;
    String updated_at;
    private String url;

    public int getContentId() { return contentId; }
    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public int getId() { return id; }
    public String getLink() { return link; }
    public int getPackageId() { return packageId; }
    public int getRank() { return rank; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
    public String getUrl() { return url; }

    public void setContentId(int contentId) {
        this.contentId = contentId;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
