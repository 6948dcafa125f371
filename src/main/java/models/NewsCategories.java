package models;

/** The server's reply: status and its categories. */
public class NewsCategories {
    NewsCategory[] categories;
    boolean status;

    public NewsCategory[] getCategories() { return categories; }
    public boolean getStatus() { return status; }
}
