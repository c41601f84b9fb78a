/*
 * Holds typed references to the settings screen's views. These are the save and close buttons, a
 * name EditText, two guidelines, two RadioButtons and a RadioGroup, text views, two plain View
 * dividers, and the included toolbar's binding. FragmentSettingsBindingImpl supplies all of them
 * through the constructor, which stores each once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  public final Button saveButton;

  public final ImageButton closeButton;

  public final EditText nameText;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final RadioButton optionOneRadio;

  public final RadioButton optionTwoRadio;

  /**
   * A RadioGroup keeps at most one of the RadioButtons it contains checked, and
   * getCheckedRadioButtonId reports which one.
   */
  public final RadioGroup optionGroup;

  public final ToolbarBinding toolbarBinding;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView captionText;

  public final TextView footerText;

  /**
   * Dividers are typed only as View, so only generic View methods are available on them.
   */
  public final View dividerTop;

  public final View dividerBottom;

  /**
   * Positional parameters include four TextViews and two Views in a row, so argument order alone
   * decides which view each field receives.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, ImageButton closeButton, EditText nameText, Guideline guidelineStart,
      Guideline guidelineEnd, RadioButton optionOneRadio, RadioButton optionTwoRadio,
      RadioGroup optionGroup, ToolbarBinding toolbarBinding, TextView titleText,
      TextView subtitleText, TextView captionText, TextView footerText, View dividerTop,
      View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.closeButton = closeButton;
    this.nameText = nameText;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.optionOneRadio = optionOneRadio;
    this.optionTwoRadio = optionTwoRadio;
    this.optionGroup = optionGroup;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }
}
