package models;

/** The server's reply: status and its agencies. */
public class Agencies {
    Agency[] agencies;
    boolean status;

    public Agency[] getAgencies() { return agencies; }
    public boolean getStatus() { return status; }
}
