package requests;

/** The body that asks for the logged-in user's rows: the access token. */
public class UserToken {
    String token;

    public UserToken(String token) {
        this.token = token;
    }
}
