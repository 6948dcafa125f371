package models;

/** One synced row; timestamps stay text as the server sends them. Also the rank a reader posts. */
public class FrameRank {
    String created_at;
    String creatorId;
    String deleted_at;
    String frameId;
    String hardwareIdentity;
    String id;
    int rank;
    String updated_at;

    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFrameId() { return frameId; }
    public String getHardwareIdentity() { return hardwareIdentity; }
    public String getId() { return id; }
    public int getRank() { return rank; }
    public String getUpdatedAt() { return updated_at; }

    public FrameRank() {
    }

    public FrameRank(int rank, String hardwareIdentity) {
        this.rank = rank; this.hardwareIdentity = hardwareIdentity;
    }

}
