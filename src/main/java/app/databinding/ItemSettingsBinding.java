/*
 * Holds typed references to the settings item's views: save and close buttons, a name EditText,
 * two guidelines, three text views, two plain View dividers, and the included toolbar's binding.
 * ItemSettingsBindingImpl passes them to the constructor, which assigns each field once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingsBinding extends ViewDataBinding {
  public final Button saveButton;

  public final ImageButton closeButton;

  public final EditText nameText;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  /**
   * This field holds the included toolbar layout's binding object, not a view; the subclass
   * invalidates and rebinds it together with this binding.
   */
  public final ToolbarBinding toolbarBinding;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView captionText;

  public final View dividerTop;

  public final View dividerBottom;

  /**
   * Parameters are positional, and several share a type (three TextViews, two Views), so the
   * subclass's argument order decides which view lands in each field.
   */
  protected ItemSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, ImageButton closeButton, EditText nameText, Guideline guidelineStart,
      Guideline guidelineEnd, ToolbarBinding toolbarBinding, TextView titleText,
      TextView subtitleText, TextView captionText, View dividerTop, View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.closeButton = closeButton;
    this.nameText = nameText;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }
}
