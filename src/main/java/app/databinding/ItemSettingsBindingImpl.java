/*
 * Creates the settings item binding from an inflated tree. Static tables describe 12 slots: the
 * root ConstraintLayout at 0, the included toolbar binding at 1, and views found by id at 2 to 11.
 * The constructor casts each slot into the base-class fields, then calls invalidateAll to schedule
 * a first pass. With no expressions of its own, executeBindings clears the flag and forwards to
 * the toolbar, and hasPendingBindings checks both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import res.IdRes;
import res.LayoutIds;

public class ItemSettingsBindingImpl extends ItemSettingsBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(12);
    // The include sits directly in the root at slot 0, so its toolbar binding takes slot 1.
    sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {LayoutIds.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.guideline_end, 2);
    sViewsWithIds.put(IdRes.guideline_start, 3);
    sViewsWithIds.put(IdRes.settings_subtitle_text, 4);
    sViewsWithIds.put(IdRes.divider_top, 5);
    sViewsWithIds.put(IdRes.close_button, 6);
    sViewsWithIds.put(IdRes.settings_caption_text, 7);
    sViewsWithIds.put(IdRes.item_title_text, 8);
    sViewsWithIds.put(IdRes.name_text, 9);
    sViewsWithIds.put(IdRes.divider_bottom, 10);
    sViewsWithIds.put(IdRes.save_button, 11);
  }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ItemSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Mapping examples: titleText is slot 8 (item_title_text), subtitleText slot 4
    // (settings_subtitle_text), captionText slot 7, closeButton slot 6 (close_button) and
    // saveButton slot 11.
    super(bindingComponent, root, 1, (Button) bindings[11], (ImageButton) bindings[6], (EditText) bindings[9], (Guideline) bindings[3], (Guideline) bindings[2], (ToolbarBinding) bindings[1], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[7], (View) bindings[5], (View) bindings[10]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    // This runs last because it invalidates toolbarBinding, which must already be assigned; it
    // moves the flags from -1 to 2.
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
    // Pending toolbar work counts as pending here too, even when this binding's own flag is 0.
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
