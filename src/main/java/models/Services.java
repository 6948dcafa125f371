package models;

/** The server's reply: status and its services. */
public class Services {
    Service[] services;
    boolean status;

    public Service[] getServices() { return services; }
    public boolean getStatus() { return status; }
}
