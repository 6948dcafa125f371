package models;

/** The server's reply: status and its aboutUs. */
public class AboutUsLists {
    AboutUs[] aboutUs;
    boolean status;

    public AboutUs[] getAboutUs() { return aboutUs; }
    public boolean getStatus() { return status; }
}
