/*
 * Runs its checks in order and returns the first failure: length, then any Unicode letter, then
 * any digit. For example, "abc1" with minLength 6 fails only on length. The password must not be
 * null, since its length is read first.
 */
package pl.tallevel.flota.utils;

public class PasswordValidator {
    /**
     * The password needs at least minLength characters, a letter and a digit.
     */
    public static Result validate(String password, int minLength) {
        if (password.length() < minLength) {
            return new Result(false, "Hasło musi mieć co najmniej " + minLength + " znaków");
        }
        if (!password.matches(".*\\p{L}.*")) {
            return new Result(false, "Hasło musi zawierać co najmniej jedną literę");
        }
        if (!password.matches(".*\\d.*")) {
            return new Result(false, "Hasło musi zawierać co najmniej jedną cyfrę");
        }
        return new Result(true, "");
    }
}
