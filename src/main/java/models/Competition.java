/*
 * Read-only holder for one competition row. It nests its questions, and each question nests its
 * answers, forming a three-level tree. Start and end are split into separate date and time
 * strings.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Competition {
    String endDate;
    String id;
    String name;
    String startDate;
    String type;
    /**
     * cType is kept next to type as a second text value.
     */
    String cType;
    String menuId;
    String packageId;
    String startTime;
    String endTime;
    /**
     * status is text here, unlike the boolean status on the reply wrappers.
     */
    String status;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;
    /**
     * Null until filled; holds CompetitionQuestion rows.
     */
    CompetitionQuestion[] questions;

    public String getEndDate() { return endDate; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getStartDate() { return startDate; }
    public String getType() { return type; }
    public String getCType() { return cType; }
    public String getMenuId() { return menuId; }
    public String getPackageId() { return packageId; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public String getStatus() { return status; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
    public CompetitionQuestion[] getQuestions() { return questions; }
}
