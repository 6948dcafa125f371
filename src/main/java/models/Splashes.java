package models;

/** The server's reply: status and its splashes. */
public class Splashes {
    Splash[] splashes;
    boolean status;

    public Splash[] getSplashes() { return splashes; }
    public boolean getStatus() { return status; }
}
