/*
 * Holder for one comment row with nested rank rows. The no-argument constructor leaves everything
 * unset. The six-argument constructor fills only the fields needed for a new comment.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. Also the comment a reader posts. */
public class Comment {
    String comment;
    /**
     * Null until filled; holds the CommentRank rows attached to this comment.
     */
    CommentRank[] commentRanks;
    String created_at;
    String creatorId;
    String deleted_at;
    /**
     * dislikes is text while likes is an int, so the two counts need different handling.
     */
    String dislikes;
    String family;
    String fatherId;
    String frameId;
    String id;
    int likes;
    String name;
    String packageId;
    String publishFlag;
    String title;
    String updated_at;
    /**
     * This class has no getter for email; it is set only through the six-argument constructor.
     */
    String email;

    public String getComment() { return comment; }
    public CommentRank[] getCommentRanks() { return commentRanks; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getDislikes() { return dislikes; }
    public String getFamily() { return family; }
    public String getFatherId() { return fatherId; }
    public String getFrameId() { return frameId; }
    public String getId() { return id; }
    public int getLikes() { return likes; }
    public String getName() { return name; }
    public String getPackageId() { return packageId; }
    public String getPublishFlag() { return publishFlag; }
    public String getTitle() { return title; }
    public String getUpdatedAt() { return updated_at; }

    public Comment() {
    }

    /**
     * Leaves id, timestamps, title, commentRanks and the other unlisted fields null.
     */
    public Comment(String name, String family, int likes, String email, String frameId, String comment) {
        this.name = name; this.family = family; this.likes = likes; this.email = email; this.frameId = frameId; this.comment = comment;
    }

}
