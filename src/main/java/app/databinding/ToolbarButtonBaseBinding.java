/*
 * Declares the views of a screen with an included toolbar, an action button, three guidelines and
 * a message text as final public fields, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarButtonBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * Holds the binding of the included toolbar layout, which subclasses invalidate and execute
     * along with their own bindings.
     */
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final TextView messageText;

    /**
     * Stores the arguments unchanged; the guidelines come in the order start, top, end, so a
     * subclass must cast its slots in that order.
     */
    protected ToolbarButtonBaseBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton, Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd, ToolbarBinding toolbar, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.toolbar = toolbar;
        this.messageText = messageText;
    }
}
