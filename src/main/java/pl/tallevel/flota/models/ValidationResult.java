/*
 * Plain holder for a success flag and a message; both stay null until assigned.
 */
package pl.tallevel.flota.models;

public class ValidationResult {
    public Boolean success;
    public String message;
}
