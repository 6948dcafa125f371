/*
 * Carries one ad's content: id, title, image address, body text, link with its caption, and a
 * Coordinates value. Every field is set once in the constructor and only read after that, since
 * the class has no setters.
 */
package app.ads;

import astro.prayer.Coordinates;

public class AdItem {

    private Coordinates request;
    private String text;
    private String link;
    private String linkTitle;
    private String title;
    private String id;
    private String imageUrl;

    /**
     * Arguments are stored in the order given, with no null or empty checks, so callers must keep
     * the parameter order straight.
     */
    public AdItem(String id, String title, String imageUrl, String text, String link, String linkTitle, Coordinates request) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.link = link;
        this.linkTitle = linkTitle;
        this.request = request;
    }

    public Coordinates getRequest() {
        return request;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }
}
