/*
 * Mutable data holder for one customer content item: title, hint, link and price strings; integer
 * ids for the item, its content, creator, package and chosen option; display, optional, sort,
 * status and type stored as ints; timestamps as strings; and an array of its options. Every field
 * except options has both a getter and a setter, and no value is validated.
 */
package models;

public class CustomerContents {
    int contentId;
    String created_at;
    int creatorId;
    String deleted_at;
    int display;
    String hint;
    int id;
    String link;
    /**
     * optionId is kept apart from the options array, and nothing here checks that it matches one
     * of their ids.
     */
    int optionId;
    /**
     * optional, display and status are plain ints with no range enforced here.
     */
    int optional;
    /**
     * options has only a getter, which returns the stored array itself, so a caller that changes
     * its elements changes this object's data.
     */
    CustomerContentOptions[] options;
    int packageId;
    String price;
    int sort;
    int status;
    String title;
    int type;
    String updated_at;

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setOptional(int optional) {
        this.optional = optional;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getContentId() { return contentId; }
    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public int getDisplay() { return display; }
    public String getHint() { return hint; }
    public int getId() { return id; }
    public String getLink() { return link; }
    public int getOptionId() { return optionId; }
    public int getOptional() { return optional; }
    public CustomerContentOptions[] getOptions() { return options; }
    public int getPackageId() { return packageId; }
    public String getPrice() { return price; }
    public int getSort() { return sort; }
    public int getStatus() { return status; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public String getUpdatedAt() { return updated_at; }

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

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
