package models;

/** The server's reply to login, register and logout. */
public class Users {
    String message;
    User user;
    boolean status;

    public String getMessage() { return message; }
    public User getUser() { return user; }
    public boolean getStatus() { return status; }
}
