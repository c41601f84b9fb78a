package res;

import app.R;

/**
 * Drawable resources the code names, each equal to its R constant.
 */
public final class ResourceDrawables {
    private ResourceDrawables() {}

    public static final int connected = R.drawable.connected;
    public static final int disconnected = R.drawable.disconnected;
    public static final int ic_fan = R.drawable.ic_fan;
    public static final int ic_heater = R.drawable.ic_heater;
    public static final int ic_light = R.drawable.ic_light;
}
