/*
 * Binds an ErrorDetailItem model to two text views through ErrorDetailBaseBinding. setModel stores
 * the model, sets bit 0 of dirtyFlags and requests a rebind, while invalidateAll sets bit 1.
 * executeBindings copies and clears the flags under the lock. When either bit is set, it reads the
 * label and content from the model and writes them to the views.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.VisibilityBindingAdapter;
import errors.ErrorDetailItem;

public class ContentLabelBinding extends ErrorDetailBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout linearLayout;
    private long dirtyFlags;

    static {
        includes = null;
        // With no include or id table, mapBindings fills the three slots from the views' binding
        // tags.
        sViewsWithIds = null;
    }

    public ContentLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    private ContentLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 1 go to the base constructor in that order, with zero observable local
        // fields.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        dirtyFlags = -1L;
        linearLayout = (LinearLayout) bindings[0];
        // The tags on the root and both text views are cleared once the slots are filled.
        linearLayout.setTag(null);
        errorItemLabel.setTag(null);
        errorItemContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setModel(@Nullable ErrorDetailItem model) {
        // The field is written before the flag is set, so any pass this call triggers reads the
        // new model.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Lets listeners on this binding see the model change; the rebind request comes next.
        notifyPropertyChanged(13);
        // Schedules executeBindings; several setModel calls made before it runs fold into one
        // pass, because the bits are ORed together.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Local copy of the flags; the field is zeroed at once, so a change made during this pass
        // schedules another.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ErrorDetailItem model = this.model;
        java.lang.String modelContent = null;
        java.lang.String modelLabel = null;

        // bit 0: model changed, bit 1: full rebind
        if ((dirtyFlags & 3) != 0) {
            // Example: setModel alone leaves dirtyFlags at 1, and 1 & 3 is 1, so the model is
            // read; after invalidateAll the value is 2, which is also nonzero. A null model leaves
            // both strings null.
            if (model != null) {
                // read model.content
                modelContent = model.getContent();
                // read model.label
                modelLabel = model.getLabel();
            }
        }
        // The views are written whenever either bit is set, with null text when the model is null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.errorItemLabel, modelLabel);
            // The label also goes through a second adapter after setText; the content view gets
            // setText only.
            VisibilityBindingAdapter.setTextOrGone(this.errorItemLabel, modelLabel);
            TextViewBindingAdapter.setText(this.errorItemContent, modelContent);
        }
    }
}
