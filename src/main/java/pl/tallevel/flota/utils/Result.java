/*
 * Mutable pair of a success flag and an accompanying message.
 */
package pl.tallevel.flota.utils;

public class Result {
    public boolean success;
    public String message;
    public Result(boolean success, String message){
        this.success = success;
        this.message = message;
    }
}
