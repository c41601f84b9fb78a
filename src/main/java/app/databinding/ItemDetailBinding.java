/*
 * Declares the detail item's three guidelines and six AppCompatTextViews, plus six String values
 * that ItemDetailBindingImpl writes into those text views when it rebinds. The constructor stores
 * only the views. The String fields start null and are read by the subclass's executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDetailBinding extends ViewDataBinding {
  public final Guideline guidelineStart;

  public final Guideline guidelineMiddle;

  public final Guideline guidelineEnd;

  public final AppCompatTextView labelPrimary;

  public final AppCompatTextView labelSecondary;

  public final AppCompatTextView valuePrimary;

  public final AppCompatTextView valueSecondary;

  public final AppCompatTextView valueTertiary;

  public final AppCompatTextView valueFooter;

  /**
   * Assigning one of these strings does not update a view by itself. The value is applied when
   * executeBindings runs with a dirty bit that matches its view.
   */
  protected String primaryText;

  protected String secondaryText;

  protected String tertiaryText;

  protected String footerText;

  protected String captionText;

  protected String subtitleText;

  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineStart, Guideline guidelineMiddle, Guideline guidelineEnd,
      AppCompatTextView labelPrimary, AppCompatTextView labelSecondary,
      AppCompatTextView valuePrimary, AppCompatTextView valueSecondary,
      AppCompatTextView valueTertiary, AppCompatTextView valueFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineStart = guidelineStart;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineEnd = guidelineEnd;
    this.labelPrimary = labelPrimary;
    this.labelSecondary = labelSecondary;
    this.valuePrimary = valuePrimary;
    this.valueSecondary = valueSecondary;
    this.valueTertiary = valueTertiary;
    this.valueFooter = valueFooter;
  }
}
