package models;

/** The server's reply: status and its events. */
public class Events {
    Event[] events;
    boolean status;

    public Event[] getEvents() { return events; }
    public boolean getStatus() { return status; }
}
