package nl.galnolix.galnolix.app.model.gson.usermanagement;

/**
 * A success flag, false by default, and a message string that goes with it.
 */
public class ResetPasswordResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
