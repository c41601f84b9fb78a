/*
 * Declares the typed view fields of the forgot-password layout. A subclass finds the views and
 * passes them to the constructor, and after that the fields never change. The toolbar field holds
 * the binding of an included layout, not a view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the forgot-password screen.
 */
public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
    public final ToolbarBinding toolbarLayout;
    public final TextView resetPasswordTitle;
    public final EditText usernameInput;
    public final EditText emailInput;
    public final Button submitButton;

    /**
     * Each argument is assigned to the field of the same name, in order.
     */
    protected ActivityForgotPasswordBinding(Object bindingComponent, View root, int localFieldCount, ToolbarBinding toolbarLayout, TextView resetPasswordTitle, EditText usernameInput, EditText emailInput, Button submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.resetPasswordTitle = resetPasswordTitle;
        this.usernameInput = usernameInput;
        this.emailInput = emailInput;
        this.submitButton = submitButton;
    }
}
