/*
 * A mutable holder of a title, a fragmentClass string and an Integer tag. The two-argument
 * constructor sets tag to 0, so only the three-argument one can store another value or null.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class MenuItemModel {
    public String title;
    public String fragmentClass;
    public Integer tag;

    public MenuItemModel(String title, String fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.tag = 0;
    }

    public MenuItemModel(String title, String fragmentClass, Integer tag) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }
}
