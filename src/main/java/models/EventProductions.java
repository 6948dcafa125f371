/*
 * One reply carrying three arrays at once, with each one null until filled.
 */
package models;

/** The server's reply: status and its productions. */
public class EventProductions {
    EventProduction[] productions;
    EventProductiveShift[] shifts;
    boolean status;
    EventProductiveType[] types;

    public EventProduction[] getProductions() { return productions; }
    public EventProductiveShift[] getShifts() { return shifts; }
    public boolean getStatus() { return status; }
    public EventProductiveType[] getTypes() { return types; }
}
