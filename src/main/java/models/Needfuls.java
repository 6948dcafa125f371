package models;

/** The server's reply: status and its needfuls. */
public class Needfuls {
    Needful[] needfuls;
    boolean status;

    public Needful[] getNeedfuls() { return needfuls; }
    public boolean getStatus() { return status; }
}
