/*
 * Declares a fault-row binding with a label view, a content view and the item the row shows.
 * Subclasses implement setModel, which takes that item.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import errors.ErrorDetailItem;

/**
 * Holds the views of one fault row and the item they show.
 */
public abstract class ErrorDetailBaseBinding extends ViewDataBinding {
    public final AppCompatTextView errorItemLabel;
    public final AppCompatTextView errorItemContent;

    /**
     * Protected so the subclass's setModel can reach it. It starts null, because the constructor
     * does not set it.
     */
    protected ErrorDetailItem model;

    protected ErrorDetailBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView errorItemLabel, AppCompatTextView errorItemContent) {
        super(bindingComponent, root, localFieldCount);
        this.errorItemLabel = errorItemLabel;
        this.errorItemContent = errorItemContent;
    }

    public abstract void setModel(ErrorDetailItem model);
}
