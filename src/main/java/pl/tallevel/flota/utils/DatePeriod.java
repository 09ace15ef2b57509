/*
 * Named date ranges, from all dates down to the current or next day.
 */
package pl.tallevel.flota.utils;

public enum DatePeriod {
  ALL,
  CURRENT_MONTH,
  CURRENT_WEEK,
  NEXT_WEEK,
  CURRENT_DAY,
  NEXT_DAY
}
