/*
 * Creates the settings screen binding from an inflated tree. Static tables describe 16 slots: the
 * root ConstraintLayout at 0, the included toolbar binding at 1, and views found by id at 2 to 15.
 * The constructor casts each slot into the base-class fields, clears the root's tag and calls
 * invalidateAll. With no expressions to evaluate, executeBindings only clears the flag and runs
 * the toolbar's pending bindings. hasPendingBindings reports dirt in this binding or in the
 * toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import res.IdRes;
import res.LayoutIds;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(16);
    // The include sits directly in the root at slot 0, so its toolbar binding takes slot 1.
    sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {LayoutIds.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.guideline_end, 2);
    sViewsWithIds.put(IdRes.guideline_start, 3);
    sViewsWithIds.put(IdRes.settings_subtitle_text, 4);
    sViewsWithIds.put(IdRes.divider_top, 5);
    sViewsWithIds.put(IdRes.settings_close_button, 6);
    sViewsWithIds.put(IdRes.settings_caption_text, 7);
    sViewsWithIds.put(IdRes.settings_title_text, 8);
    sViewsWithIds.put(IdRes.option_group, 9);
    sViewsWithIds.put(IdRes.option_one_radio, 10);
    sViewsWithIds.put(IdRes.option_two_radio, 11);
    sViewsWithIds.put(IdRes.options_subtitle_text, 12);
    sViewsWithIds.put(IdRes.name_text, 13);
    sViewsWithIds.put(IdRes.divider_bottom, 14);
    sViewsWithIds.put(IdRes.save_button, 15);
  }

  /**
   * The root ConstraintLayout from slot 0 has no public field; the constructor only clears its
   * tag.
   */
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 2.
   */
  private long mDirtyFlags = -1L;

  public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Mapping by slot: titleText is 8 (settings_title_text), subtitleText is 12
    // (options_subtitle_text), captionText is 4 (settings_subtitle_text), footerText is 7
    // (settings_caption_text), and closeButton is 6.
    super(bindingComponent, root, 1, (Button) bindings[15], (ImageButton) bindings[6], (EditText) bindings[13], (Guideline) bindings[3], (Guideline) bindings[2], (RadioButton) bindings[10], (RadioButton) bindings[11], (RadioGroup) bindings[9], (ToolbarBinding) bindings[1], (TextView) bindings[8], (TextView) bindings[12], (TextView) bindings[4], (TextView) bindings[7], (View) bindings[5], (View) bindings[14]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    // This runs after all fields are set because it also invalidates toolbarBinding.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(this.toolbarBinding);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The toolbar can hold pending work of its own while this flag is 0, so both are checked.
    if (toolbarBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 2;
    }
    toolbarBinding.invalidateAll();
    requestRebind();
  }
}
