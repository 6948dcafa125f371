/*
 * Holds a submission result's code, message, status flag and submit id, with getters for all but
 * code.
 */
package models;

public class CustomerContentSubmitResult {
    int code;
    String message;
    boolean status;
    int submitId;

    public String getMessage() {
        return message;
    }
    public int getSubmitId() {
        return submitId;
    }
    public boolean getStatus() {
        return status;
    }
}
