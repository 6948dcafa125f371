package models;

/** The server's reply to a post. */
public class RequestResult {
    boolean status;

    public boolean getStatus() { return status; }
}
