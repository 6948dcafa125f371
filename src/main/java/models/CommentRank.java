/*
 * Read-only holder for one vote on a comment, with every value kept as text and getters only.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class CommentRank {
    String commentSurveyId;
    String created_at;
    String creatorId;
    String deleted_at;
    String id;
    /**
     * The macAddress is stored as plain text.
     */
    String macAddress;
    String updated_at;
    /**
     * vote and voteType are both strings, so any numeric vote must be parsed.
     */
    String vote;
    String voteType;

    public String getCommentSurveyId() { return commentSurveyId; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getId() { return id; }
    public String getMacAddress() { return macAddress; }
    public String getUpdatedAt() { return updated_at; }
    public String getVote() { return vote; }
    public String getVoteType() { return voteType; }
}
