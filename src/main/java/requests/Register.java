/*
 * Holds a new account's values, each set once by the constructor without checks; the fields have
 * package access and no getters.
 */
package requests;

/** The body of a registration. */
public class Register {
    String appId;
    String name;
    String lastName;
    String userName;
    String phoneNumber;
    String password;

    public Register(String appId, String name, String lastName, String userName, String phoneNumber, String password) {
        this.appId = appId;
        this.name = name;
        this.lastName = lastName;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
