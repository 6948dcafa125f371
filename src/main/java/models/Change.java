package models;

/**
 * One row of the changes table: a table the server changed, at which version, and whether the
 * app has fetched it (getInformation: 0 pending, 1 fetched) also for the logged-in user's
 * subscriber rows (subscribers).
 */
public class Change {
    int id;
    String tableName;
    int version;
    int getInformation;
    int subscribers;

    public int getId() { return id; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getInformation() { return getInformation; }
    public void setGetInformation(int getInformation) { this.getInformation = getInformation; }
    public int getSubscribers() { return subscribers; }
    public void setSubscribers(int subscribers) { this.subscribers = subscribers; }
}
