package com.selberex.technicianapp.v2.controllersetting.ftech;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.ParameterFieldStyleable;

/**
 * Compound view showing a parameter's key, name and value, with button based
 * increase/decrease notches.
 */
public class ParameterField extends ConstraintLayout {
    /**
     * These five child views are only bound when the view is built with attributes. Otherwise they
     * stay null, and every public method below checks for null and does nothing or returns "".
     */
    private AppCompatTextView keyView;
    private AppCompatTextView nameView;
    private AppCompatTextView valueView;
    private AppCompatButton   increaseButton;
    private AppCompatButton   decreaseButton;

    /**
     * This is the only constructor, and it takes the attribute set from layout inflation. A null
     * set inflates the child layout but leaves the child views unbound.
     */
    public ParameterField(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initialize(context, attrs);
    }

    /**
     * Inflates the layout and, when attributes are given, binds the child views and applies the attributes.
     * @param context Current run time context.
     * @param attrs   Attribute set, containing values to initialize with.
     */
    private void initialize(Context context, AttributeSet attrs)
    {
        //--------------------------------------------------------------------------------------------------------------
        LayoutInflater.from(context).inflate(LayoutIds.parameter_field, this, true);
        //-- No attributes passed? Nothing more to do.
        if (attrs==null)
            return;
        
        //-- At this point, we can pull attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, ParameterFieldStyleable.attributes, 0, 0);
        //--------------------------------------------------------------------------------------------------------------
        keyView   = findViewById(IdRes.keyText);
        // The lookups happen after the null check on attrs, so with no attributes the fields keep
        // their null value for the life of the view.
        nameView  = findViewById(IdRes.parameterNameText);
        valueView = findViewById(IdRes.valueText);
        decreaseButton = findViewById(IdRes.decreaseButton);
        increaseButton = findViewById(IdRes.increaseButton);

        // When the attribute is not set, getString gives null, and setText shows that as empty
        // text.
        String keyText = a.getString(ParameterFieldStyleable.keyText);
        keyView.setText(keyText);
        LayoutParams keyParms = (LayoutParams)keyView.getLayoutParams();
        keyView.setLayoutParams(keyParms);

        String parameterNameText = a.getString(ParameterFieldStyleable.parameterNameText);
        nameView.setText(parameterNameText);
        LayoutParams nameParams = (LayoutParams)nameView.getLayoutParams();
        nameView.setLayoutParams(nameParams);
        
        // Each of the three colors falls back to the primary color on its own when its attribute
        // is not set.
        int keyFieldColor  = a.getInteger(ParameterFieldStyleable.keyColor, ContextCompat.getColor(context, ColorIds.primary));
        int nameFieldColor = a.getInteger(ParameterFieldStyleable.parameterNameColor, ContextCompat.getColor(context, ColorIds.primary));
        int valueFieldColor = a.getInteger(ParameterFieldStyleable.valueColor, ContextCompat.getColor(context, ColorIds.primary));

        LayoutParams valueParms = (LayoutParams)valueView.getLayoutParams();
        valueView.setLayoutParams(valueParms);
        valueView.setTextColor(valueFieldColor);
        keyView.setTextColor(keyFieldColor);
        nameView.setTextColor(nameFieldColor);
        
        //-- The text style applies to the key view only.
        int textStyle = a.getInteger(ParameterFieldStyleable.textStyle, 0);
        // 0 gives the normal typeface, 1 bold and 2 italic. Any other value leaves the key view
        // with the typeface from the inflated layout.
        if (textStyle==0)
            keyView.setTypeface(Typeface.DEFAULT);
        else if (textStyle==1)
            keyView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else if (textStyle==2)
            keyView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        
        // This must stay after the last attribute read, because the TypedArray must not be used
        // once recycled. New attribute reads belong above this line.
        a.recycle();
    }

    /**
     * @return The key text, or "" when the key view is not bound.
     */
    public String getKey() {
        if (keyView!=null)
            return keyView.getText().toString();
        return "";
    }

    /**
     * @return The parameter name text, or "" when the name view is not bound.
     */
    public String getParameterName() {
        if (nameView!=null)
            return nameView.getText().toString();
        return "";
    }

    /**
     * @return The value text, or "" when the value view is not bound.
     */
    public String getValue() {
        if (valueView!= null)
            return valueView.getText().toString();
        return "";
    }

    /**
     * Enable/disable the decrease notch.
     * @param newState State to set the enable state to.
     */
    public void setDecreaseEnabled(boolean newState) {
        // Like every setter here, this is ignored when the view was created without attributes.
        if (decreaseButton!= null)
            decreaseButton.setEnabled(newState);
    }

    /**
     * Enable/disable the increase notch.
     * @param newState State to set the enable state to.
     */
    public void setIncreaseEnabled(boolean newState) {
        if (increaseButton!= null)
            increaseButton.setEnabled(newState);
    }

    /**
     * Sets the key/index field text value for the parameter.
     * @param val Text value to set.
     */
    public void setKey(String val) {
        if (keyView!=null)
            keyView.setText(val);
    }

    /**
     * Registers a click handler with the decrease notch.
     * @param listener Handler to call on click.
     */
    public void setOnDecreaseClicked(OnClickListener listener) {
        // The listener replaces any earlier one on the same button. Nothing is stored when the
        // button is unbound.
        if (decreaseButton!=null)
            decreaseButton.setOnClickListener(listener);
    }

    /**
     * Registers a click handler with the increase notch.
     * @param listener Handler to call on click.
     */
    public void setOnIncreaseClicked(OnClickListener listener) {
        if (increaseButton!=null)
            increaseButton.setOnClickListener(listener);
    }

    /**
     * Sets the name field text value for the parameter.
     * @param val Text value to set.
     */
    public void setParameterName(String val) {
        if (nameView!=null)
            nameView.setText(val);
    }

    /**
     * Sets the value field's text value.
     * @param val Text value to set.
     */
    public void setValue(String val) {
        if (valueView!=null)
            valueView.setText(val);
    }
}
