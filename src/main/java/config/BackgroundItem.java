package config;

/** A season's background picture: its id and the image path on the server. */
public class BackgroundItem {
    String id;
    String url;

    public void setId(String id) { this.id = id; }
    public void setUrl(String url) { this.url = url; }
    public String getPath() { return url; }
}
