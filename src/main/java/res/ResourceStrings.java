/*
 * Mirrors string resource ids from R under the same names, so callers can pass these ints to
 * getString to get the localized text.
 */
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
    /**
     * Each param_ field is tied by name to its R.string entry; removing that resource breaks
     * compilation of this class.
     */
    public static final int param_dF3 = R.string.param_dF3;
    public static final int param_dF4 = R.string.param_dF4;
    public static final int param_dOt = R.string.param_dOt;
    public static final int param_dnI = R.string.param_dnI;
    public static final int param_dnO = R.string.param_dnO;
    public static final int param_nnI = R.string.param_nnI;
    public static final int param_nnO = R.string.param_nnO;
    public static final int toolbarTitle = R.string.toolbarTitle;
}
