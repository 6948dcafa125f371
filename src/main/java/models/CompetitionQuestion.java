/*
 * Read-only holder for one question row. It is nested in Competition and holds its own answers.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class CompetitionQuestion {
    String id;
    /**
     * competitionId is text, matching Competition's id type.
     */
    String competitionId;
    String question;
    String image;
    String creatorId;
    String created_at;
    String updated_at;
    String deleted_at;
    /**
     * Null until filled; holds CompetitionAnswer rows.
     */
    CompetitionAnswer[] answers;

    public String getId() { return id; }
    public String getCompetitionId() { return competitionId; }
    public String getQuestion() { return question; }
    public String getImage() { return image; }
    public String getCreatorId() { return creatorId; }
    public String getCreatedAt() { return created_at; }
    public String getUpdatedAt() { return updated_at; }
    public String getDeletedAt() { return deleted_at; }
    public CompetitionAnswer[] getAnswers() { return answers; }
}
