/*
 * Holds a login's values, each set once by the constructor; the fields have package access and no
 * getters.
 */
package requests;

/** The body of a login. */
public class Login {
    String appId;
    String userName;
    String password;
    boolean remember;

    public Login(String appId, String userName, String password, boolean remember) {
        this.appId = appId;
        this.userName = userName;
        this.password = password;
        this.remember = remember;
    }
}
