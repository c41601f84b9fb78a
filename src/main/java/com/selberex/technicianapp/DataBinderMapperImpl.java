/*
 * Maps an Android layout resource id to the data-binding class that wraps a view inflated from
 * that layout. INTERNAL_LAYOUT_ID_LOOKUP turns the resource id into a small internal index, the
 * switch in getDataBinder picks the binding class for that index, and the view's tag string is
 * checked against the expected layout tag before the binding is built. Layouts missing from the
 * table yield null, and collectDependencies supplies the androidx base-adapter mapper for the data
 * binding framework to consult as well. The table and the switch are shared static data and must
 * be kept in step.
 */
package com.selberex.technicianapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityAddControllerBinding;
import app.databinding.ActivityApplyDefaultSettingBinding;
import app.databinding.ActivityChangeFdeSettingBindingImpl;
import app.databinding.ActivityChangeFfaSettingBinding;
import app.databinding.ActivityControllerReplacementBinding;
import app.databinding.ActivityHomeBinding;
import app.databinding.ActivityDashboardBinding;
import app.databinding.ParameterFieldsBinding;
import app.databinding.ActivityErrorFieldTechBinding;
import app.databinding.ActivityErrorMessageBinding;
import app.databinding.ActivityForgotPasswordBindingImpl;
import app.databinding.FragmentCalculatorBindingImpl;
import app.databinding.ItemProgressBindingImpl;
import app.databinding.DialogChangeSettingBinding;
import app.databinding.DialogResolutionSelectionBinding;
import app.databinding.FdeParameterBinding;
import app.databinding.FfaParametersBinding;
import app.databinding.ContentLabelBinding;
import app.databinding.TimelineItemBinding;
import app.databinding.ScreenWithToolbarBinding;
import app.databinding.ToolbarBinding;
import app.databinding.FragmentFormBindingImpl;
import app.databinding.ItemSettingsBindingImpl;
import app.databinding.FragmentSettingsBindingImpl;
import app.databinding.DialogBinding;

/**
 * Holds no instance state; each lookup goes through the static table, which is filled once during
 * class initialization and afterwards only read by get calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * These constants name the same indexes that the static block writes as the literals 33 and
     * 35. Changing one side without the other sends item_error_message or t_choose_action to
     * another case or to none.
     */
    private static final int LAYOUT_ITEMERRORMESSAGE = 33;
    private static final int LAYOUT_TCHOOSEACTION = 35;

    /**
     * The initial capacity of 37 is only a size hint. Adding a layout means
     * adding both a put and a matching switch case.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

    static {
        // Internal indexes run from 1 to 38. 0 is never used, because
        // SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not this
        // module's layout". For example, an id outside this table gives localizedLayoutId = 0
        // and null is returned.
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_add_controller, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_apply_default_setting, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_change_fde_setting, 3);
        // Indexes skip some values, such as 4, 11, 14 and 16. A skipped index is never stored, so
        // it needs no case. The table holds 25 entries, and the largest index is 38.
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_change_ffa_setting, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_controller_replacement, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_controller_status, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_controller_status_v2, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_demo, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_error_field_tech, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_error_message, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_forgot_password, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_login, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_scan_controller, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.activity_scan_cooler_or_tech_id, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.choose_action_v2, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.custom_progress, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.dialog_change_setting, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.dialog_resolution_selection, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.fde_parameter, 30);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.ffa_parameters, 31);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.item_error_message, 33);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.item_timeline, 34);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.t_choose_action, 35);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.toolbar, 37);
        INTERNAL_LAYOUT_ID_LOOKUP.put(res.LayoutIds.dialog_controller_serial, 38);
    }

    /**
     * Builds a new one-element list on each call, holding the mapper from
     * androidx.databinding.library.baseAdapters, so the framework can consult that mapper
     * alongside this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, LayoutIds.t_choose_action gives 35, which selects the LAYOUT_TCHOOSEACTION
        // case. The tag must then equal layout/t_choose_action_0, or an IllegalArgumentException
        // is thrown.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is read only after the id is known to belong to this table, so a view without a
        // tag fails only for these layouts. The else branch throws a RuntimeException rather than
        // returning null.
        Object tag = view.getTag();
        if (tag != null) {
            // Every case below either returns a binding or throws, so no case falls through to the
            // next one.
            switch (localizedLayoutId) {
                case 1:
                    // The expected tag is layout/ followed by the layout name and the suffix _0.
                    // equals is called on the literal, so a tag that is not an equal String fails
                    // the comparison, and its string form appears in the exception message.
                    if ("layout/activity_add_controller_0".equals(tag)) {
                        return new ActivityAddControllerBinding(dataBindingComponent, view);
                    }
                    // For example, a view tagged layout/activity_add_controller_1 reaching index 1
                    // throws here with that tag in the message.
                    throw new IllegalArgumentException(
                            "The tag for activity_add_controller is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_apply_default_setting_0".equals(tag)) {
                        return new ActivityApplyDefaultSettingBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_apply_default_setting is invalid. Received: "
                                    + tag);
                // Both Impl-suffixed and plain binding classes are built in this switch. Each case
                // names the concrete class a caller receives and may cast to.
                case 3:
                    if ("layout/activity_change_fde_setting_0".equals(tag)) {
                        return new ActivityChangeFdeSettingBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_change_fde_setting is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_change_ffa_setting_0".equals(tag)) {
                        return new ActivityChangeFfaSettingBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_change_ffa_setting is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_controller_replacement_0".equals(tag)) {
                        return new ActivityControllerReplacementBinding(
                                dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_controller_replacement is invalid. Received: "
                                    + tag);
                case 7:
                    // activity_controller_status is bound to ActivityHomeBinding, and
                    // activity_controller_status_v2 in the next case to ActivityDashboardBinding.
                    // Casts of the result must use these class names.
                    if ("layout/activity_controller_status_0".equals(tag)) {
                        return new ActivityHomeBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_controller_status is invalid. Received: " + tag);
                case 8:
                    if ("layout/activity_controller_status_v2_0".equals(tag)) {
                        return new ActivityDashboardBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_controller_status_v2 is invalid. Received: "
                                    + tag);
                // Here too the binding class name differs from the layout name: activity_demo
                // yields ParameterFieldsBinding. Callers must cast to this class, not to a name
                // derived from the layout.
                case 9:
                    if ("layout/activity_demo_0".equals(tag)) {
                        return new ParameterFieldsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_demo is invalid. Received: " + tag);
                case 10:
                    if ("layout/activity_error_field_tech_0".equals(tag)) {
                        return new ActivityErrorFieldTechBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_error_field_tech is invalid. Received: " + tag);
                case 12:
                    if ("layout/activity_error_message_0".equals(tag)) {
                        return new ActivityErrorMessageBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_error_message is invalid. Received: " + tag);
                case 13:
                    if ("layout/activity_forgot_password_0".equals(tag)) {
                        return new ActivityForgotPasswordBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_forgot_password is invalid. Received: " + tag);
                case 15:
                    // activity_login produces FragmentFormBindingImpl.
                    if ("layout/activity_login_0".equals(tag)) {
                        return new FragmentFormBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_login is invalid. Received: " + tag);
                case 17:
                    // activity_scan_controller produces ItemSettingsBindingImpl, and
                    // activity_scan_cooler_or_tech_id in case 18 produces
                    // FragmentSettingsBindingImpl.
                    if ("layout/activity_scan_controller_0".equals(tag)) {
                        return new ItemSettingsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_scan_controller is invalid. Received: " + tag);
                case 18:
                    if ("layout/activity_scan_cooler_or_tech_id_0".equals(tag)) {
                        return new FragmentSettingsBindingImpl(
                                dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_scan_cooler_or_tech_id is invalid. Received: "
                                    + tag);
                // choose_action_v2 and custom_progress map to classes with unrelated names:
                // FragmentCalculatorBindingImpl and ItemProgressBindingImpl.
                case 19:
                    if ("layout/choose_action_v2_0".equals(tag)) {
                        return new FragmentCalculatorBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for choose_action_v2 is invalid. Received: " + tag);
                case 20:
                    if ("layout/custom_progress_0".equals(tag)) {
                        return new ItemProgressBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for custom_progress is invalid. Received: " + tag);
                case 22:
                    if ("layout/dialog_change_setting_0".equals(tag)) {
                        return new DialogChangeSettingBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_change_setting is invalid. Received: " + tag);
                case 27:
                    if ("layout/dialog_resolution_selection_0".equals(tag)) {
                        return new DialogResolutionSelectionBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_resolution_selection is invalid. Received: " + tag);
                case 30:
                    if ("layout/fde_parameter_0".equals(tag)) {
                        return new FdeParameterBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fde_parameter is invalid. Received: " + tag);
                case 31:
                    if ("layout/ffa_parameters_0".equals(tag)) {
                        return new FfaParametersBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for ffa_parameters is invalid. Received: " + tag);
                case LAYOUT_ITEMERRORMESSAGE /* 33 */:
                    // item_error_message produces ContentLabelBinding.
                    if ("layout/item_error_message_0".equals(tag)) {
                        return new ContentLabelBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for item_error_message is invalid. Received: " + tag);
                case 34:
                    if ("layout/item_timeline_0".equals(tag)) {
                        return new TimelineItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for item_timeline is invalid. Received: " + tag);
                case LAYOUT_TCHOOSEACTION /* 35 */:
                    // t_choose_action produces ScreenWithToolbarBinding.
                    if ("layout/t_choose_action_0".equals(tag)) {
                        return new ScreenWithToolbarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for t_choose_action is invalid. Received: " + tag);
                case 37:
                    if ("layout/toolbar_0".equals(tag)) {
                        return new ToolbarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for toolbar is invalid. Received: " + tag);
                case 38:
                    // dialog_controller_serial, the largest stored index, produces DialogBinding.
                    if ("layout/dialog_controller_serial_0".equals(tag)) {
                        return new DialogBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_controller_serial is invalid. Received: " + tag);
            }
        } else {
            // A layout from this table whose root view has no tag always fails here, before any
            // binding is built.
            throw new RuntimeException("view must have a tag");
        }
        // Reached only when localizedLayoutId is positive but has no case. With the table and
        // switch as they stand, every stored index has a case, so this line runs only if an entry
        // is added to the table without a case.
        return null;
    }

    /**
     * The multi-root overload never builds a binding: it returns null or throws. The checks are
     * ordered so that views is tested for null before length is read, and length before views[0]
     * is read.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Null is returned for a null or empty array, for an unknown layout id, and when the first
        // root is tagged. views[0] is dereferenced, so a non-empty array must not start with
        // null.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only for a known layout id with a non-empty array whose first view has no tag.
        // For example, views holding one untagged root with LayoutIds.toolbar looks up 37 and
        // throws here.
        throw new RuntimeException("view must have a tag");
    }

}
