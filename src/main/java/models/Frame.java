/*
 * Read-only holder for one frame row with three nested arrays: comments, contents and frameRanks.
 * Each array stays null until filled.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Frame {
    Comment[] comments;
    Content[] contents;
    String created_at;
    String creatorId;
    String deleted_at;
    /**
     * frameNumber is text, so it must be parsed before any ordering.
     */
    String frameNumber;
    FrameRank[] frameRanks;
    String id;
    String menuId;
    String packageId;
    /**
     * rankAvg and rankCount are strings, so any math on them needs parsing first.
     */
    String rankAvg;
    String rankCount;
    String updated_at;

    public Comment[] getComments() { return comments; }
    public Content[] getContents() { return contents; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFrameNumber() { return frameNumber; }
    public FrameRank[] getFrameRanks() { return frameRanks; }
    public String getId() { return id; }
    public String getMenuId() { return menuId; }
    public String getPackageId() { return packageId; }
    public String getRankAvg() { return rankAvg; }
    public String getRankCount() { return rankCount; }
    public String getUpdatedAt() { return updated_at; }
}
