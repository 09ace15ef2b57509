package app.fleet.api.auth;

/**
 * Values the auth API sends in "exception" when the password has to be changed.
 */
public class AuthErrors {
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    public static final String PASSWORD_EXPIRED = "PASSWORD_EXPIRED";
}
