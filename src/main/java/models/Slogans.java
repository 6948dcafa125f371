package models;

/** The server's reply: status and its slogans. */
public class Slogans {
    Slogan[] slogans;
    boolean status;

    public Slogan[] getSlogans() { return slogans; }
    public boolean getStatus() { return status; }
}
