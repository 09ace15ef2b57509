/*
 * Callback pair for moving to the next or the previous page.
 */
package pl.tallevel.flota.utils;

public interface PageNavigator {
  void nextPage();
  void previousPage();
}
