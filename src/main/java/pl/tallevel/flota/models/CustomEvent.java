/*
 * An immutable object with a message string and two Integer slots, tag and simple_data. The
 * shorter constructors fill the missing slots with 0, so a getter returns null only when null was
 * passed in explicitly.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class CustomEvent {
    private final String message;
    private final Integer tag;
    private final Integer simple_data;

    public CustomEvent(String message) {
        this.tag = 0;
        this.simple_data = 0;
        this.message = message;
    }

    public CustomEvent(String message, Integer tag) {
        this.message = message;
        this.tag = tag;
        this.simple_data = 0;
    }

    public CustomEvent(String message, Integer tag, Integer simple_data) {
        this.message = message;
        this.tag = tag;
        this.simple_data = simple_data;
    }


    public String getMessage() {
        return message;
    }

    public Integer getSimpleData() { return simple_data; }

    public Integer getTag() { return tag; }
}
