package requests;

/** The body of a logout: the access token. */
public class Logout {
    String token;

    public Logout(String token) {
        this.token = token;
    }
}
