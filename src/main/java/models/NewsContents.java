package models;

/** The server's reply: news and rss rows of a category. */
public class NewsContents {
    News[] news;
    RSS[] rss;
    boolean status;

    public News[] getNews() { return news; }
    public RSS[] getRss() { return rss; }
    public boolean getStatus() { return status; }
}
