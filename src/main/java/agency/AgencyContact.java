package agency;

/** One way to reach an organisation or agency: its label, its kind and its value. */
public class AgencyContact {
    String id;
    String title;
    String type;
    String value;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
