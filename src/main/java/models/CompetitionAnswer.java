/*
 * Read-only holder for one answer row, every value kept as text.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class CompetitionAnswer {
    String id;
    /**
     * This is text that CompetitionQuestion also uses for its id.
     */
    String competitionQuestionId;
    /**
     * correctId is stored as text next to answer.
     */
    String correctId;
    String answer;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;

    public String getId() { return id; }
    public String getCompetitionQuestionId() { return competitionQuestionId; }
    public String getCorrectId() { return correctId; }
    public String getAnswer() { return answer; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
}
