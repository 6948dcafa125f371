/*
 * Read-only holder for one contact row. Its values are text, and it nests its ContactType.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Contact {
    String id;
    String rank;
    String menuId;
    /**
     * contactUsTypeId is text held next to the nested type object.
     */
    String contactUsTypeId;
    String packageId;
    String value;
    /**
     * formType is text, separate from the nested type.
     */
    String formType;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;
    ContactType type;

    public String getId() { return id; }
    public String getRank() { return rank; }
    public String getMenuId() { return menuId; }
    public String getContactUsTypeId() { return contactUsTypeId; }
    public String getPackageId() { return packageId; }
    public String getValue() { return value; }
    public String getFormType() { return formType; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
    public ContactType getType() { return type; }
}
