/*
 * Adds no methods to ProcessFinishListener; usable wherever that listener is expected.
 */
package pl.tallevel.flota.utils;

public interface AsyncResponse extends ProcessFinishListener {
}
