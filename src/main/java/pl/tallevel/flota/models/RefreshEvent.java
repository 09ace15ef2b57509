/*
 * An immutable object with the same shape as CustomEvent: a message plus Integer tag and
 * simple_data, both 0 in the shorter constructors. Because it is a separate type, code can tell
 * the two apart by class even when their field values match.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class RefreshEvent {
    private final String message;
    private final Integer tag;
    private final Integer simple_data;

    public RefreshEvent(String message) {
        this.tag = 0;
        this.simple_data = 0;
        this.message = message;
    }

    public RefreshEvent(String message, Integer tag) {
        this.message = message;
        this.tag = tag;
        this.simple_data = 0;
    }

    public RefreshEvent(String message, Integer tag, Integer simple_data) {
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
