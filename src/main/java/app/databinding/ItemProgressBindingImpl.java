/*
 * Maps the progress item's inflated tree into three slots: the root LinearLayoutCompat at 0, and
 * by id the progress bar at 1 and the message text at 2. Those views are handed to
 * ItemProgressBinding. There are no expressions and no includes, so the rebind cycle only sets and
 * clears a single dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;

import res.IdRes;

public class ItemProgressBindingImpl extends ItemProgressBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.progress_bar, 1);
    sViewsWithIds.put(IdRes.message_text, 2);
  }

  private final LinearLayoutCompat mboundView0;

  private long mDirtyFlags = -1L;

  public ItemProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemProgressBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 0 because no observable field is tracked by this binding.
    super(bindingComponent, root, 0, (ContentLoadingProgressBar) bindings[1], (AppCompatTextView) bindings[2]);
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Setting the flag only makes hasPendingBindings true until the scheduled executeBindings
        // resets it to 0; no view is changed by that pass.
        mDirtyFlags = 1;
    }
    requestRebind();
  }
}
