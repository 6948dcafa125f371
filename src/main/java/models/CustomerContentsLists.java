/*
 * Wraps an array of customer content items with a boolean status flag, both read through getters
 * only.
 */
package models;

public class CustomerContentsLists {
    CustomerContents[] customerContents;
    boolean status;

    public CustomerContents[] getCustomerContents() {
        return customerContents;
    }

    public boolean getStatus() {
        return status;
    }
}
