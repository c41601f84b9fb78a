/*
 * Re-exports the app's layout resource ids as static constants, so code can name layouts through
 * this class instead of R. Each constant holds the same int as the R.layout field of the same
 * name. Passing either one to setContentView or an inflater therefore gives the same layout.
 */
package res;

import app.R;

/**
 * Layout resources the code names, each equal to its R constant.
 */
public final class LayoutIds {
    /**
     * No instances are made; the class only groups constants.
     */
    private LayoutIds() {}

    /**
     * Each field name matches a layout file name. Renaming or removing a layout file means
     * changing the matching field here, or this class no longer compiles.
     */
    public static final int activity_add_controller = R.layout.activity_add_controller;
    public static final int activity_apply_default_setting = R.layout.activity_apply_default_setting;
    public static final int activity_change_fde_setting = R.layout.activity_change_fde_setting;
    public static final int activity_change_ffa_setting = R.layout.activity_change_ffa_setting;
    public static final int activity_controller_replacement = R.layout.activity_controller_replacement;
    public static final int activity_controller_status = R.layout.activity_controller_status;
    public static final int activity_controller_status_v2 = R.layout.activity_controller_status_v2;
    public static final int activity_demo = R.layout.activity_demo;
    public static final int activity_error_field_tech = R.layout.activity_error_field_tech;
    public static final int activity_error_message = R.layout.activity_error_message;
    public static final int activity_forgot_password = R.layout.activity_forgot_password;
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_scan_controller = R.layout.activity_scan_controller;
    public static final int activity_scan_cooler_or_tech_id = R.layout.activity_scan_cooler_or_tech_id;
    public static final int choose_action_v2 = R.layout.choose_action_v2;
    public static final int custom_progress = R.layout.custom_progress;
    public static final int dialog_change_setting = R.layout.dialog_change_setting;
    public static final int dialog_controller_serial = R.layout.dialog_controller_serial;
    public static final int dialog_resolution_selection = R.layout.dialog_resolution_selection;
    public static final int fde_parameter = R.layout.fde_parameter;
    public static final int ffa_parameters = R.layout.ffa_parameters;
    public static final int item_error_message = R.layout.item_error_message;
    public static final int item_timeline = R.layout.item_timeline;
    public static final int parameter_field = R.layout.parameter_field;
    public static final int t_choose_action = R.layout.t_choose_action;
    public static final int toolbar = R.layout.toolbar;
}
