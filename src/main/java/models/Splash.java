/*
 * Holds one splash row as text fields with getters only; a missing field stays null.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Splash {
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    /**
     * Text as received; nothing here checks that it names anything.
     */
    String name;
    String packageId;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getPackageId() { return packageId; }
    public String getUpdatedAt() { return updated_at; }
}
