/*
 * Binds the six String fields of ItemDetailBinding to six text views. There is no included layout,
 * and the bound text views are located by their binding tags, so only the three guidelines appear
 * in sViewsWithIds. invalidateAll sets the full-rebind bit. executeBindings snapshots and clears
 * the flags under the lock, then sets each text view whose mask matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import res.IdRes;

public class ItemDetailBindingImpl extends ItemDetailBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so mapBindings receives null here.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(IdRes.guideline_end, 7);
    sViewsWithIds.put(IdRes.guideline_start, 8);
    sViewsWithIds.put(IdRes.guideline_middle, 9);
  }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 10 slots are the root at 0, the bound text views at 1 to 6 (found by tag), and the
    // guidelines at 7 to 9 (found by id).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The text views map in reverse slot order: labelPrimary is slot 6 and valueFooter is slot 1.
    // The local field count is 0 because no observable field is tracked.
    super(bindingComponent, root, 0, (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // These views carried the binding tags mapBindings used to find them; the tags are cleared
    // once mapping is done.
    this.labelPrimary.setTag(null);
    this.labelSecondary.setTag(null);
    this.valuePrimary.setTag(null);
    this.valueSecondary.setTag(null);
    this.valueTertiary.setTag(null);
    this.valueFooter.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Example: after invalidateAll the snapshot is 0x40, which matches all six masks, so every
      // view is set. A snapshot of 0x04 would match only 0x44 and update labelSecondary alone.
      mDirtyFlags = 0;
    }
    // Each field is copied into a local, so each value is read once for this pass.
    String primaryText = this.primaryText;
    String secondaryText = this.secondaryText;
    String subtitleText = this.subtitleText;
    String footerText = this.footerText;
    String captionText = this.captionText;
    String tertiaryText = this.tertiaryText;
    // Bits 0x01-0x20 mark a single changed text, 0x40 marks a full rebind
    if ((dirtyFlags & 0x60L) != 0) {
      // The view-to-field pairings are: labelPrimary gets tertiaryText (0x20), labelSecondary
      // subtitleText (0x04), valuePrimary secondaryText (0x02), valueSecondary captionText (0x10),
      // valueTertiary primaryText (0x01) and valueFooter footerText (0x08).
      TextViewBindingAdapter.setText(this.labelPrimary, tertiaryText);
    }
    if ((dirtyFlags & 0x44L) != 0) {
      TextViewBindingAdapter.setText(this.labelSecondary, subtitleText);
    }
    if ((dirtyFlags & 0x42L) != 0) {
      TextViewBindingAdapter.setText(this.valuePrimary, secondaryText);
    }
    if ((dirtyFlags & 0x50L) != 0) {
      TextViewBindingAdapter.setText(this.valueSecondary, captionText);
    }
    if ((dirtyFlags & 0x41L) != 0) {
      TextViewBindingAdapter.setText(this.valueTertiary, primaryText);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      TextViewBindingAdapter.setText(this.valueFooter, footerText);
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
        // 64 is 0x40, the bit included in every mask in executeBindings, so the next pass sets all
        // six text views.
        mDirtyFlags = 64;
    }
    requestRebind();
  }
}
