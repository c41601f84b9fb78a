/*
 * Holds a button panel's four views (a button, a linear bar and two text views) as final public
 * fields, which a subclass fills from its binding array.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;

    /**
     * Stores each view as given; the caller decides which slot becomes which field.
     */
    protected ButtonPanelBaseBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, LinearLayout buttonBar, TextView leftText, TextView rightText) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.buttonBar = buttonBar;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
