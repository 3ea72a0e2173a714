package nl.galnolix.galnolix.app.model.gson.usermanagement;

/**
 * The same customer id fields as SignUpResponse, with nothing added.
 */
public class RegisterResponse extends SignUpResponse {

}
