/*
 * Holds typed references to the form screen's views. These are the confirm and cancel buttons, a
 * plain EditText, a Material TextInputLayout with its TextInputEditText, an ImageView, four
 * guidelines, several text views, the root ConstraintLayout and the included toolbar's binding.
 * FragmentFormBindingImpl calls the constructor with views taken from its mapped array, and every
 * field is assigned once there.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentFormBinding extends ViewDataBinding {
  public final Button confirmButton;

  public final Button cancelButton;

  /**
   * This is the editable field inside inputLayout. The TextInputLayout wraps it and draws the
   * floating hint and error text, while the typed text lives in this view.
   */
  public final TextInputEditText inputText;

  public final EditText editText;

  public final Guideline guidelineStart;

  public final Guideline guidelineTop;

  public final Guideline guidelineEnd;

  public final Guideline guidelineBottom;

  public final ImageView imageView;

  /**
   * This field holds slot 0 of the mapped array, the root of the layout, exposed as a public field
   * rather than kept privately.
   */
  public final ConstraintLayout rootLayout;

  public final TextInputLayout inputLayout;

  public final ToolbarBinding toolbarBinding;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView hintText;

  public final TextView footerText;

  /**
   * Arguments are positional, with four Guidelines and six TextViews among them, so the subclass's
   * argument order alone decides which view each field receives.
   */
  protected FragmentFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, TextInputEditText inputText, EditText editText,
      Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd,
      Guideline guidelineBottom, ImageView imageView, ConstraintLayout rootLayout,
      TextInputLayout inputLayout, ToolbarBinding toolbarBinding, TextView titleText,
      TextView subtitleText, TextView labelText, TextView valueText, TextView hintText,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.inputText = inputText;
    this.editText = editText;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.guidelineEnd = guidelineEnd;
    this.guidelineBottom = guidelineBottom;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.inputLayout = inputLayout;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.footerText = footerText;
  }
}
