/*
 * Mutable record of one category, every field kept as a string, including its rating, sort order
 * and timestamps. Values go in through setters that store exactly what they are given, so any
 * field never set stays null. Getters exist for only some fields. CategoryAdapter reads the link
 * to build the card image URL and the slug as the card caption, and openCategory uses the title to
 * look up news.
 */
package app.listing;

public class Category {

    /**
     * Fields have package access, so classes in app.listing can read fields that lack a getter,
     * such as color or status, directly.
     */
    String status;
    String color;
    String title;
    String slug;
    String subtitle;
    String link;
    String summary;
    String region;
    String createdAt;
    String updatedAt;
    String label;
    String note;
    String category;
    String parentId;
    String body;
    String author;
    String rating;
    String iconUrl;
    /**
     * Sort order is text, so comparing two values as strings orders "10" before "9".
     */
    String sortOrder;

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getRegion() {
        return region;
    }

    public String getSlug() {
        return slug;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
