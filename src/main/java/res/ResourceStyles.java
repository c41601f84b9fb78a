package res;

import app.R;

/**
 * Style resources the code names, each equal to its R constant.
 */
public final class ResourceStyles {
    private ResourceStyles() {}

    public static final int DialogTheme = R.style.DialogTheme;
}
