package errors;

/**
 * One row of a fault list: a label and its content.
 */
public class ErrorDetailItem {
    private final String label;
    private final String content;

    public ErrorDetailItem(String label, String content) {
        this.label = label;
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
