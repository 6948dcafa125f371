/*
 * Holds the logged-in user's name, contact details, avatar and access token with its expiry, read
 * through getters only.
 */
package models;

/** The logged-in user: the row user(id=1) and the user in the login reply. */
public class User {
    String name;
    String lastName;
    String userName;
    String phoneNumber;
    String avatar;
    String accessToken;
    /** When the access token expires, "yyyy-MM-dd HH:mm:ss". */
    String expireToken;

    /**
     * Leaves every field null.
     */
    public User() {
    }

    /**
     * Arguments map one-to-one onto fields in declaration order; swapping two Strings compiles
     * silently.
     */
    public User(String name, String lastName, String userName, String phoneNumber, String avatar, String accessToken, String expireToken) {
        this.name = name;
        this.lastName = lastName;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.avatar = avatar;
        this.accessToken = accessToken;
        this.expireToken = expireToken;
    }

    public String getName() { return name; }
    public String getLastName() { return lastName; }
    public String getUserName() { return userName; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getAvatar() { return avatar; }
    public String getAccessToken() { return accessToken; }
    public String getExpireToken() { return expireToken; }
}
