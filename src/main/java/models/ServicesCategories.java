/*
 * Carries two arrays of the same row type, each with its own getter.
 */
package models;

/** The server's reply: status and its servicesCategories. */
public class ServicesCategories {
    /**
     * Read separately from servicesCategories; either may be null.
     */
    ServicesCategory[] categories;
    ServicesCategory[] servicesCategories;
    boolean status;

    public ServicesCategory[] getCategories() { return categories; }
    public ServicesCategory[] getServicesCategories() { return servicesCategories; }
    public boolean getStatus() { return status; }
}
