package pl.tallevel.flota.models;

/**
 * Thrown by validators and wizard pages; the message is shown to the user.
 */
public class ValidatorException extends Exception {
    public ValidatorException(String message) {
        super(message);
    }
}
