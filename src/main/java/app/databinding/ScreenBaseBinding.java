/*
 * Declares the views of a screen with an included toolbar and seven text views as final public
 * fields, which a subclass constructor fills from its binding array. The toolbar field holds the
 * included layout's binding rather than a view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenBaseBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final AppCompatTextView thirdText;
    @NonNull
    public final AppCompatTextView fourthText;
    @NonNull
    public final AppCompatTextView fifthText;
    @NonNull
    public final AppCompatTextView sixthText;
    @NonNull
    public final AppCompatTextView seventhText;

    /**
     * Assigns the arguments in order. The texts are named by position only, so the subclass's cast
     * order alone decides which view becomes firstText; for example, SettingsBinding passes slot
     * 5, the title_text id.
     */
    protected ScreenBaseBinding(Object bindingComponent, View root, int localFieldCount, ToolbarBinding toolbar, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText, AppCompatTextView fourthText, AppCompatTextView fifthText, AppCompatTextView sixthText, AppCompatTextView seventhText) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }
}
