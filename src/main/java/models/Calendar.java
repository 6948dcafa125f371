/*
 * Holder for one calendar row, with getters plus two constructors. Its simple name is the same as
 * java.util.Calendar, so a file using both must qualify one of them.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Calendar {
    String calendarId;
    String created_at;
    int creatorId;
    String deleted_at;
    String file;
    int id;
    String name;
    int packageId;
    String updated_at;

    public String getCalendarId() { return calendarId; }
    public String getCreatedAt() { return created_at; }
    public int getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFile() { return file; }
    public int getId() { return id; }
    public String getName() { return name; }
    public int getPackageId() { return packageId; }
    public String getUpdatedAt() { return updated_at; }

    /**
     * Leaves every field at its default: null for strings and 0 for ints.
     */
    public Calendar() {
    }

    /**
     * Sets eight of the nine fields; calendarId stays null.
     */
    public Calendar(int id, int packageId, String name, String file, int creatorId, String createdAt, String updatedAt, String deletedAt) {
        this.id = id; this.packageId = packageId; this.name = name; this.file = file; this.creatorId = creatorId; this.created_at = createdAt; this.updated_at = updatedAt; this.deleted_at = deletedAt;
    }

}
