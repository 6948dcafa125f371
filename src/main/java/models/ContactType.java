/*
 * Read-only holder for one contact type row. Every value is text and it has getters only.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class ContactType {
    String id;
    String name;
    String type;
    String itemKind;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getItemKind() { return itemKind; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
}
