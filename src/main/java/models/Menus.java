package models;

/** The server's reply: status and its menus. */
public class Menus {
    Menu[] menus;
    boolean status;

    public Menu[] getMenus() { return menus; }
    public boolean getStatus() { return status; }
}
