/*
 * Adds no methods to ProcessCallbackListener; usable wherever that listener is expected.
 */
package pl.tallevel.flota.utils;

public interface DialogCallback extends ProcessCallbackListener {
}
