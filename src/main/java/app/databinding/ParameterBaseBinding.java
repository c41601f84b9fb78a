/*
 * Exposes two ParameterField views as final public fields, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.selberex.technicianapp.v2.controllersetting.ftech.ParameterField;

public abstract class ParameterBaseBinding extends ViewDataBinding {
    @NonNull
    public final ParameterField firstField;
    @NonNull
    public final ParameterField secondField;

    /**
     * Stores both fields as passed and hands localFieldCount to ViewDataBinding.
     */
    protected ParameterBaseBinding(Object bindingComponent, View root, int localFieldCount, ParameterField firstField, ParameterField secondField) {
        super(bindingComponent, root, localFieldCount);
        this.firstField = firstField;
        this.secondField = secondField;
    }
}
