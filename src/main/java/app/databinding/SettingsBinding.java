/*
 * Binds a linear layout that includes a toolbar and seven id-tagged text views, and passes them to
 * ScreenBaseBinding in positional order. mapBindings fills nine slots: the root at 0, the toolbar
 * binding at 1 and the texts at 2 to 8. invalidateAll, hasPendingBindings and executeBindings each
 * act on this binding's dirtyFlags under its lock, then on the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.IdRes;
import res.LayoutIds;

public class SettingsBinding extends ScreenBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout linearLayout;
    private long dirtyFlags;

    static {
        // 9 slots cover the root, the include and seven ids; this must equal the count passed to
        // mapBindings.
        includes = new IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        // Slots are assigned by id, not by position in the parent; the constructor maps slot 5
        // (title_text) to firstText and slot 7 (extra_text) to seventhText.
        sViewsWithIds.put(IdRes.cost_text, 2);
        sViewsWithIds.put(IdRes.count_text, 3);
        sViewsWithIds.put(IdRes.state_text, 4);
        sViewsWithIds.put(IdRes.title_text, 5);
        sViewsWithIds.put(IdRes.unit_text, 6);
        sViewsWithIds.put(IdRes.extra_text, 7);
        sViewsWithIds.put(IdRes.label_text, 8);
    }

    public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text order is title, unit, label, count, cost, state, extra; a change to
        // ScreenBaseBinding's parameters needs the same change here.
        super(bindingComponent, root, 1, (app.databinding.ToolbarBinding) bindings[1], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[7]);
        dirtyFlags = -1L;
        linearLayout = (LinearLayout) bindings[0];
        // Removes the root's binding tag after mapping.
        linearLayout.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full invalidation sets bit 1 only.
            dirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar is asked only when this binding's own flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings after this binding's flags are reset.
        ViewDataBinding.executeBindingsOn(toolbar);
    }
}
