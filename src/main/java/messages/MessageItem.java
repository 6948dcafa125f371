/*
 * Holds one server message and the list of its scheduled showings as plain mutable fields with
 * getters and setters, with no logic of its own.
 */
package messages;

import java.util.List;

/** One message from the server (notification) with its schedule. */
public class MessageItem {
    String id;
    String title;
    String message;
    String image;
    String startDate;
    String endDate;
    String sendType;
    /**
     * A new instance starts with read set to false until setRead is called.
     */
    boolean read;
    /**
     * Stays null until setEntries is called; holds the NotificationEntry showings of this message.
     */
    List<NotificationEntry> entries;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    /**
     * setDescription stores into the message field, the same value getMessage returns.
     */
    public void setDescription(String description) { this.message = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    /**
     * endDate can be set but this class has no getter for it.
     */
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getSendType() { return sendType; }
    public void setSendType(String sendType) { this.sendType = sendType; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public List<NotificationEntry> getEntries() { return entries; }
    public void setEntries(List<NotificationEntry> entries) { this.entries = entries; }
}
