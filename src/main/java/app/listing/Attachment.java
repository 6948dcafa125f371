/*
 * Plain holder for an attachment's name and URL, with a getter for the name alone.
 */
package app.listing;

public class Attachment {
    String url;
    String name;

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
