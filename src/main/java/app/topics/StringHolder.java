/*
 * Mutable holder for a single string, null until setValue is called.
 */
package app.topics;

// Holds a string value
public class StringHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void onUpdate(String newValue) {
    }
}
