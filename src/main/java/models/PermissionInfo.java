package models;

/**
 * A permission a screen needs: the name the technician is shown, and its icon (0 for none).
 */
public class PermissionInfo {
    private final String label;
    private final int icon;

    public PermissionInfo(String label, int icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
