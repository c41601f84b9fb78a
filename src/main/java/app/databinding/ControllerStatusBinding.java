/*
 * Declares typed fields for a status screen made of three guidelines, an included toolbar binding
 * and nine value/label text-view pairs. A subclass supplies each view through the constructor, and
 * the fields stay fixed after that. No model field or setter is declared here.
 */
package app.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the static controller status screen: label and value texts under a toolbar.
 */
public abstract class ControllerStatusBinding extends ViewDataBinding {
    /**
     * Guidelines are invisible ConstraintLayout reference lines. They draw nothing and serve only
     * as anchors for other views.
     */
    public final Guideline guidelineStart;
    public final Guideline guidelineTop;
    public final Guideline guidelineEnd;
    /**
     * The binding of an included layout rather than a view.
     */
    public final ToolbarBinding toolbar;
    /**
     * Value views come first, in the same order as their labels further down, so the n-th value
     * pairs with the n-th label.
     */
    public final AppCompatTextView coolerSnValue;
    public final AppCompatTextView coolerEqnValue;
    public final AppCompatTextView smartDeviceSnValue;
    public final AppCompatTextView macAddressValue;
    public final AppCompatTextView smartDeviceTypeValue;
    public final AppCompatTextView firmwareVersionValue;
    public final AppCompatTextView lastSuccessfulGprsValue;
    public final AppCompatTextView lastAttemptedGprsValue;
    public final AppCompatTextView gprsStatusValue;
    /**
     * Label views, in the same order as their values above.
     */
    public final AppCompatTextView coolerSnLabel;
    public final AppCompatTextView coolerEqnLabel;
    public final AppCompatTextView smartDeviceSnLabel;
    public final AppCompatTextView macAddressLabel;
    public final AppCompatTextView smartDeviceTypeLabel;
    public final AppCompatTextView firmwareVersionLabel;
    public final AppCompatTextView lastSuccessfulGprsLabel;
    public final AppCompatTextView lastAttemptedGprsLabel;
    public final AppCompatTextView gprsStatusLabel;

    /**
     * Every text view argument has the same type, so swapping two arguments here or at the call
     * site still compiles but leaves the fields pointing at the wrong views. Keep the order of the
     * parameters, the assignments and the subclass call in step.
     */
    protected ControllerStatusBinding(Object bindingComponent, View root, int localFieldCount, Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd, ToolbarBinding toolbar, AppCompatTextView coolerSnValue, AppCompatTextView coolerEqnValue, AppCompatTextView smartDeviceSnValue, AppCompatTextView macAddressValue, AppCompatTextView smartDeviceTypeValue, AppCompatTextView firmwareVersionValue, AppCompatTextView lastSuccessfulGprsValue, AppCompatTextView lastAttemptedGprsValue, AppCompatTextView gprsStatusValue, AppCompatTextView coolerSnLabel, AppCompatTextView coolerEqnLabel, AppCompatTextView smartDeviceSnLabel, AppCompatTextView macAddressLabel, AppCompatTextView smartDeviceTypeLabel, AppCompatTextView firmwareVersionLabel, AppCompatTextView lastSuccessfulGprsLabel, AppCompatTextView lastAttemptedGprsLabel, AppCompatTextView gprsStatusLabel) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.toolbar = toolbar;
        this.coolerSnValue = coolerSnValue;
        this.coolerEqnValue = coolerEqnValue;
        this.smartDeviceSnValue = smartDeviceSnValue;
        this.macAddressValue = macAddressValue;
        this.smartDeviceTypeValue = smartDeviceTypeValue;
        this.firmwareVersionValue = firmwareVersionValue;
        this.lastSuccessfulGprsValue = lastSuccessfulGprsValue;
        this.lastAttemptedGprsValue = lastAttemptedGprsValue;
        this.gprsStatusValue = gprsStatusValue;
        this.coolerSnLabel = coolerSnLabel;
        this.coolerEqnLabel = coolerEqnLabel;
        this.smartDeviceSnLabel = smartDeviceSnLabel;
        this.macAddressLabel = macAddressLabel;
        this.smartDeviceTypeLabel = smartDeviceTypeLabel;
        this.firmwareVersionLabel = firmwareVersionLabel;
        this.lastSuccessfulGprsLabel = lastSuccessfulGprsLabel;
        this.lastAttemptedGprsLabel = lastAttemptedGprsLabel;
        this.gprsStatusLabel = gprsStatusLabel;
    }
}
