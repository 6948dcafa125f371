/*
 * Carries the server's version reply: a status flag, a message, and the offered version with its
 * url and description.
 */
package models;

/** The newest application version the server offers. */
public class ApplicationVersion {
    String description;
    String message;
    boolean status;
    String url;
    String version;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getMessage() { return message; }
    public boolean getStatus() { return status; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersion() { return version; }
    /**
     * The setter is named setAppVersion but writes the version field that getVersion reads.
     */
    public void setAppVersion(String appVersion) { this.version = appVersion; }
}
