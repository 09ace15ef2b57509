/*
 * Callback that receives a finished process's result as an untyped object.
 */
package pl.tallevel.flota.utils;

public interface ProcessFinishListener {
  void processFinish(Object result);
}
