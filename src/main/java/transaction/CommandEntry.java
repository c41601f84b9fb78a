package transaction;

/**
 * One "key=value" entry of a controller's parameter list; the value is hex text.
 */
public class CommandEntry {
    private final String key;
    private final String value;

    public CommandEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
