/*
 * Plain value holder with a String getter and setter for each field; values stay null until set,
 * and nothing checks them.
 */
package app.forms;

/** One dynamic form of a menu (table form). */
public class ContactForm {
    String id;
    String title;
    String text;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
