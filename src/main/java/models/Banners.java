package models;

/** The server's reply: status and its banners. */
public class Banners {
    Banner[] banners;
    boolean status;

    public Banner[] getBanners() { return banners; }
    public boolean getStatus() { return status; }
}
