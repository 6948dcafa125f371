/*
 * Mutable record of one news entry: text fields such as slug, title, author, summary and publish
 * time, a cover URL, and an array of NewsGalleries. Each setter stores its argument as given and
 * each getter returns the stored value. The galleries array is therefore shared by reference with
 * whoever set it, and changes through either reference show in both.
 */
package app.listing;

import models.NewsGalleries;

public class NewsItem {
    private String slug;
    private String title;
    private String coverUrl;
    private String author;
    private String summary;
    /**
     * Kept as text, so no date parsing or time zone handling happens here.
     */
    private String publishedAt;
    private String shortTitle;
    private String lead;
    private String source;

    public String getShortTitle() {
        return shortTitle;
    }

    public String getLead() {
        return lead;
    }

    public NewsGalleries[] getGalleries() {
        return galleries;
    }

    /**
     * Stays null until setGalleries is called, so getGalleries can return null.
     */
    private NewsGalleries[] galleries;


    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getSource() {
        return source;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setGalleries(NewsGalleries[] galleries) {
        this.galleries = galleries;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
