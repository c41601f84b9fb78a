/*
 * Three static view ids, assigned in the static initializer when the class loads.
 */
package resources;

public abstract class ViewIds {
    public static int viewIdPrimary;
    public static int viewIdSecondary;
    public static int viewIdTertiary;

    static {
        viewIdPrimary = 2131362084;
        viewIdSecondary = 2131362378;
        viewIdTertiary = 2131362611;
    }
}
