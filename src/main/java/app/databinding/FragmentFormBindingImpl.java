/*
 * Creates the form screen binding from an inflated tree. The static tables describe 18 slots: slot
 * 0 is the root ConstraintLayout, slot 1 the included toolbar binding, and slots 2 to 17 views
 * found by id. The constructor casts each slot into the base-class fields, then calls
 * invalidateAll to schedule a first pass. The layout binds no expressions, so executeBindings only
 * clears the flag and forwards to the toolbar. hasPendingBindings checks this flag first, then the
 * toolbar's.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.IdRes;
import res.LayoutIds;

public class FragmentFormBindingImpl extends FragmentFormBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = new IncludedLayouts(18);
    // The include sits directly in the root at slot 0, so its toolbar binding takes slot 1.
    sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {LayoutIds.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.guideline_end, 2);
    sViewsWithIds.put(IdRes.guideline_start, 3);
    sViewsWithIds.put(IdRes.hint_text, 4);
    sViewsWithIds.put(IdRes.edit_text, 5);
    sViewsWithIds.put(IdRes.input_layout, 6);
    sViewsWithIds.put(IdRes.input_text, 7);
    sViewsWithIds.put(IdRes.confirm_button, 8);
    sViewsWithIds.put(IdRes.cancel_button, 9);
    sViewsWithIds.put(IdRes.title_text, 10);
    sViewsWithIds.put(IdRes.value_text, 11);
    sViewsWithIds.put(IdRes.subtitle_text, 12);
    sViewsWithIds.put(IdRes.footer_text, 13);
    sViewsWithIds.put(IdRes.label_text, 14);
    sViewsWithIds.put(IdRes.guideline_bottom, 15);
    sViewsWithIds.put(IdRes.guideline_top, 16);
    sViewsWithIds.put(IdRes.image_view, 17);
  }

  public FragmentFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private FragmentFormBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Mapping examples: confirmButton is slot 8, inputText slot 7, guidelineTop slot 16 and
    // rootLayout slot 0. rootLayout is the only view here whose tag is cleared; the rest were
    // found by id.
    super(bindingComponent, root, 1, (Button) bindings[8], (Button) bindings[9], (TextInputEditText) bindings[7], (EditText) bindings[5], (Guideline) bindings[3], (Guideline) bindings[16], (Guideline) bindings[2], (Guideline) bindings[15], (ImageView) bindings[17], (ConstraintLayout) bindings[0], (TextInputLayout) bindings[6], (ToolbarBinding) bindings[1], (TextView) bindings[10], (TextView) bindings[12], (TextView) bindings[14], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[13]);
    this.rootLayout.setTag(null);
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    // This runs after every field is set because it reaches toolbarBinding. It moves the flags
    // from -1 to 2 and asks for a rebind.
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
    // A dirty toolbar alone is enough to report pending work, even when this binding's own flag is
    // 0.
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
