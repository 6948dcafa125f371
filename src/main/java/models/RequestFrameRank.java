package models;

/** The server's reply to a rank: the new average and count. */
public class RequestFrameRank {
    String rank;
    String rankCount;
    boolean status;

    public String getRank() { return rank; }
    public String getRankCount() { return rankCount; }
    public boolean getStatus() { return status; }
}
