package models;

/** The server's reply: status and its seasons. */
public class Seasons {
    Season[] seasons;
    boolean status;

    public Season[] getSeasons() { return seasons; }
    public boolean getStatus() { return status; }
}
