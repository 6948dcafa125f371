package models;

/** The server's reply: status and its contacts. */
public class Contacts {
    Contact[] contacts;
    boolean status;

    public Contact[] getContacts() { return contacts; }
    public boolean getStatus() { return status; }
}
