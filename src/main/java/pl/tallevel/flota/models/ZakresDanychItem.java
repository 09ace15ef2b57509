/*
 * Pairs a title with a DatePeriod value; the constructor takes the value first and the title
 * second.
 */
package pl.tallevel.flota.models;

import pl.tallevel.flota.utils.DatePeriod;

public class ZakresDanychItem {
    public String itemTitle;
    public DatePeriod itemValue;

    public ZakresDanychItem(DatePeriod itemValue, String itemTitle) {
        this.itemTitle = itemTitle;
        this.itemValue = itemValue;
    }
}
