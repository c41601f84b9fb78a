/*
 * Builds the calculator screen binding from an inflated view tree. Static tables describe 31
 * slots, mapBindings fills an array from the hierarchy, and the private constructor casts each
 * slot into the fields of FragmentCalculatorBinding. The layout binds no expressions of its own,
 * so the rebind cycle only tracks a dirty flag and forwards work to the included toolbar binding.
 * invalidateAll marks both bindings dirty and schedules a rebind. executeBindings clears the flag
 * and runs the toolbar's pending work, and hasPendingBindings reports dirt in either binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import res.IdRes;
import res.LayoutIds;

public class FragmentCalculatorBindingImpl extends FragmentCalculatorBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * The inner ConstraintLayout from slot 1 has no public field; the constructor only clears its
   * tag.
   */
  private final ConstraintLayout mboundView1;

  /**
   * Starts with every bit set, and the constructor's invalidateAll replaces it with 2. Any nonzero
   * value means hasPendingBindings reports true.
   */
  private long mDirtyFlags = -1L;

  private final ScrollView mboundView0;

  static {
    // The include sits inside the view at slot 1, and its toolbar binding takes slot 2. Root 0,
    // that layout, the toolbar and the id slots 3 to 30 give 31 entries.
    sIncludes = new IncludedLayouts(31);
    sIncludes.setIncludes(1, new String[] {"toolbar"}, new int[] {2}, new int[] {LayoutIds.toolbar});
    // Each entry pairs a view id with a slot, and mapBindings stores the view with that id there.
    // Slots must be unique and below the size passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.calculator_guideline_end, 3);
    sViewsWithIds.put(IdRes.calculator_guideline_start, 4);
    sViewsWithIds.put(IdRes.guideline_display, 5);
    sViewsWithIds.put(IdRes.calculator_guideline_middle, 6);
    sViewsWithIds.put(IdRes.header_text, 7);
    sViewsWithIds.put(IdRes.history_text, 8);
    sViewsWithIds.put(IdRes.calculator_footer_text, 9);
    sViewsWithIds.put(IdRes.caption_text, 10);
    sViewsWithIds.put(IdRes.calculator_hint_text, 11);
    sViewsWithIds.put(IdRes.calculator_label_text, 12);
    sViewsWithIds.put(IdRes.error_text, 13);
    sViewsWithIds.put(IdRes.status_text, 14);
    sViewsWithIds.put(IdRes.operator_text, 15);
    sViewsWithIds.put(IdRes.memory_text, 16);
    sViewsWithIds.put(IdRes.display_group, 17);
    sViewsWithIds.put(IdRes.result_text, 18);
    sViewsWithIds.put(IdRes.button_four, 19);
    sViewsWithIds.put(IdRes.button_two, 20);
    sViewsWithIds.put(IdRes.button_five, 21);
    sViewsWithIds.put(IdRes.button_seven, 22);
    sViewsWithIds.put(IdRes.button_eight, 23);
    sViewsWithIds.put(IdRes.button_three, 24);
    sViewsWithIds.put(IdRes.button_one, 25);
    sViewsWithIds.put(IdRes.button_zero, 26);
    sViewsWithIds.put(IdRes.button_nine, 27);
    sViewsWithIds.put(IdRes.button_clear, 28);
    sViewsWithIds.put(IdRes.button_six, 29);
    sViewsWithIds.put(IdRes.title_text, 30);
  }

  public FragmentCalculatorBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private FragmentCalculatorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot indexes come from sViewsWithIds. For example, headerText is slot 7 (header_text),
    // buttonOne is slot 25, and displayText is slot 30, the view with id title_text.
    super(bindingComponent, root, 1, (AppCompatTextView) bindings[7], (AppCompatButton) bindings[25], (AppCompatButton) bindings[20], (AppCompatButton) bindings[24], (AppCompatButton) bindings[19], (AppCompatButton) bindings[21], (AppCompatButton) bindings[29], (AppCompatButton) bindings[22], (AppCompatButton) bindings[23], (AppCompatButton) bindings[27], (AppCompatButton) bindings[26], (AppCompatButton) bindings[28], (Guideline) bindings[4], (Guideline) bindings[6], (Guideline) bindings[3], (Group) bindings[17], (Guideline) bindings[5], (ToolbarBinding) bindings[2], (AppCompatTextView) bindings[30], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[10]);
    this.mboundView0 = (ScrollView) bindings[0];
    // mapBindings located these views through their data binding tags. The tags are cleared once
    // mapping is done, and setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Makes this binding the toolbar binding's container, so a rebind requested by the toolbar is
    // routed through this binding.
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    // This call must come last, after every field is set, because it touches toolbarBinding and
    // schedules executeBindings.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared under the same lock invalidateAll uses. An invalidation either lands
      // before and is consumed by this pass, or lands after and stays pending.
      mDirtyFlags = 0;
    }
    // Runs the toolbar binding's own pending bindings; this layout has none of its own to apply.
    executeBindingsOn(this.toolbarBinding);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The toolbar can be dirty while this flag is 0. For example, flags 0 with a dirty toolbar
    // still return true.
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
    // The toolbar is invalidated too, so one full rebind refreshes both layouts.
    toolbarBinding.invalidateAll();
    requestRebind();
  }
}
