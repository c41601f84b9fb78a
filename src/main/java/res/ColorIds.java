package res;

import app.R;

/**
 * Colour resources the code names, each equal to its R constant.
 */
public final class ColorIds {
    private ColorIds() {}

    public static final int primary = R.color.primary;
}
