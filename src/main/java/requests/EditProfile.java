package requests;

/** A password change: the access token, the current and the new password. */
public class EditProfile {
    String token;
    String currentPassword;
    String newPassword;

    public EditProfile(String token, String currentPassword, String newPassword) {
        this.token = token;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }
}
