package res;

import app.R;

/**
 * String resources the code names, each equal to its R constant.
 */
public final class ResourceStrings {
    private ResourceStrings() {}

    public static final int app_name = R.string.app_name;
    public static final int celsius = R.string.celsius;
    public static final int controllerStatusTitle = R.string.controllerStatusTitle;
    public static final int fahrenheit = R.string.fahrenheit;
    public static final int toolbarTitle = R.string.toolbarTitle;
}
