/*
 * Pairs a display title with a sort direction string, both set in the constructor.
 */
package pl.tallevel.flota.models;

public class SortDirectionItem {
    public String title;
    public String direction;

    public SortDirectionItem(String title, String direction) {
        this.title = title;
        this.direction = direction;
    }
}
