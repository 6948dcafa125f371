package models;

/** The server's reply: status and its frames. */
public class Contents {
    Frame[] frames;
    boolean status;

    public Frame[] getFrames() { return frames; }
    public boolean getStatus() { return status; }
}
