package res;

import app.R;

/**
 * Menu resources the code names, each equal to its R constant.
 */
public final class MenuRes {
    private MenuRes() {}

    public static final int main_menu = R.menu.main_menu;
    public static final int technician = R.menu.technician;
}
