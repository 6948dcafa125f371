package app.listing;

/** One item of an RSS feed: its title, link and description, as RssContentActivity parses them. */
public class RssItem {
    String title;
    String link;
    String description;

    public RssItem(String title, String link, String description) {
        this.title = title;
        this.link = link;
        this.description = description;
    }
}
