/*
 * Holds one selectable topic entry with its key, name and group, keeping both a default and a user
 * selection value and reporting one of them depending on a switch.
 */
package app.data;

public class SelectionFlags {

    private boolean useDefault;
    public int getDefaultSelection() {
        return defaultSelection;
    }

    private int defaultSelection;

    public String getKey() {
        return key;
    }

    private String key;

    public String getName() {
        return name;
    }

    private final String name;

    public int getSelectable() {
        return selectable;
    }

    private int selectable;

    public String getTopicGroup() {
        return topicGroup;
    }

    private final String topicGroup;

    /**
     * Returns defaultSelection while useDefault is set, else userSelection. useDefault starts
     * false, so the user value is reported until setUseDefault(true) is called.
     */
    public int getSelection() {
        return useDefault ? defaultSelection : userSelection;
    }

    private int userSelection;


    /**
     * Only switches which stored value getSelection reports; neither selection value is
     * overwritten.
     */
    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public SelectionFlags(String key,  String name, String topicGroup, int defaultSelection, int userSelection, int selectable) {
        this.key = key;
        this.name = name;
        this.topicGroup = topicGroup;
        this.userSelection = userSelection;
        this.defaultSelection = defaultSelection;
        this.selectable = selectable;
    }

    @Override
    public String toString() {
        return "TacoFlags{" +
                "selectable=" + selectable +
                ", userSelection=" + userSelection +
                ", topicGroup='" + topicGroup + '\'' +
                ", name='" + name + '\'' +
                ", defaultSelection=" + defaultSelection +
                ", key='" + key + '\'' +
                '}';
    }
}
