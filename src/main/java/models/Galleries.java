package models;

/** The server's reply: status and its galleries. */
public class Galleries {
    Gallery[] galleries;
    boolean status;

    public Gallery[] getGalleries() { return galleries; }
    public boolean getStatus() { return status; }
}
