package models;

/** The server's reply: status and its competitions. */
public class Competitions {
    Competition[] competitions;
    boolean status;

    public Competition[] getCompetitions() { return competitions; }
    public boolean getStatus() { return status; }
}
