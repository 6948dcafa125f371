package models;

/** The server's reply: status and its changes. */
public class Changes {
    Change[] changes;
    boolean status;

    public Change[] getChanges() { return changes; }
    public boolean getStatus() { return status; }
}
