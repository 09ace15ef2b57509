/*
 * Pairs a display title with the field name it sorts by, both set in the constructor.
 */
package pl.tallevel.flota.models;

public class SortByItem {
    public String fieldTitle;
    public String fieldName;

    public SortByItem(String fieldTitle, String fieldName) {
        this.fieldTitle = fieldTitle;
        this.fieldName = fieldName;
    }
}
