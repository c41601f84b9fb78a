/*
 * Exposes the ParameterField styleable's attribute array and each attribute's position in it, for
 * reading a custom view's XML attributes.
 */
package res;

import app.R;

/**
 * The ParameterField styleable: its attribute array and the index of each attribute in it.
 */
public final class ParameterFieldStyleable {
    private ParameterFieldStyleable() {}

    /**
     * Pass this array to obtainStyledAttributes, then use the indices below with the returned
     * TypedArray, for example getString(keyText).
     */
    public static final int[] attributes = R.styleable.ParameterField;
    public static final int keyText = R.styleable.ParameterField_keyText;
    public static final int parameterNameText = R.styleable.ParameterField_parameterNameText;
    public static final int keyColor = R.styleable.ParameterField_keyColor;
    public static final int parameterNameColor = R.styleable.ParameterField_parameterNameColor;
    public static final int valueColor = R.styleable.ParameterField_valueColor;
    public static final int textStyle = R.styleable.ParameterField_textStyle;
}
