package models;

/**
 * Holds one option of a customer content item, with its price as a string and an integer status.
 * It declares getters but no setters, so a field keeps its default of 0 or null unless it is
 * assigned directly.
 */
public class CustomerContentOptions {
    String created_at;
    int creatorId;
    int customerContentId;
    String deleted_at;
    int id;
    int packageId;
    String price;
    int status;
    String title;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public int getCustomerContentId() { return customerContentId; }
    public String getDeletedAt() { return deleted_at; }
    public int getId() { return id; }
    public int getPackageId() { return packageId; }
    public String getPrice() { return price; }
    public int getStatus() { return status; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }
}
