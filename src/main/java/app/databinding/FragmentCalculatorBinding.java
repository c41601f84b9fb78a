/*
 * Declares typed handles for the calculator screen's views: digit and clear buttons, text views,
 * ConstraintLayout guidelines, a group, and the binding of the included toolbar layout.
 * FragmentCalculatorBindingImpl is the only caller of the constructor. It passes views it has
 * pulled out of the inflated hierarchy, and the constructor stores each one once. Callers then
 * read these fields directly instead of looking views up by id. Nothing is computed here; rebind
 * scheduling and dirty tracking belong to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentCalculatorBinding extends ViewDataBinding {
  public final AppCompatTextView headerText;

  public final AppCompatButton buttonOne;

  public final AppCompatButton buttonTwo;

  public final AppCompatButton buttonThree;

  public final AppCompatButton buttonFour;

  public final AppCompatButton buttonFive;

  public final AppCompatButton buttonSix;

  public final AppCompatButton buttonSeven;

  public final AppCompatButton buttonEight;

  public final AppCompatButton buttonNine;

  public final AppCompatButton buttonZero;

  public final AppCompatButton buttonClear;

  /**
   * A Guideline is an invisible ConstraintLayout anchor that other views are constrained to, so
   * moving it through this field repositions those views.
   */
  public final Guideline guidelineStart;

  public final Guideline guidelineMiddle;

  public final Guideline guidelineEnd;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so toggling this one view affects several display views together.
   */
  public final Group displayGroup;

  public final Guideline guidelineDisplay;

  /**
   * This field holds the included toolbar layout's binding object, not a view. Its own views are
   * reached through its fields, and the subclass invalidates and rebinds it together with this
   * binding.
   */
  public final ToolbarBinding toolbarBinding;

  public final AppCompatTextView displayText;

  public final AppCompatTextView resultText;

  public final AppCompatTextView operatorText;

  public final AppCompatTextView memoryText;

  public final AppCompatTextView historyText;

  public final AppCompatTextView errorText;

  public final AppCompatTextView statusText;

  public final AppCompatTextView hintText;

  public final AppCompatTextView labelText;

  public final AppCompatTextView footerText;

  public final AppCompatTextView captionText;

  /**
   * Every view arrives by position, and many parameters share a type, so the subclass must pass
   * them in exactly this order. A swapped pair of AppCompatTextViews would still compile but
   * attach the wrong view. _localFieldCount is forwarded to ViewDataBinding, which sizes its
   * observer slots from it.
   */
  protected FragmentCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView headerText, AppCompatButton buttonOne, AppCompatButton buttonTwo,
      AppCompatButton buttonThree, AppCompatButton buttonFour, AppCompatButton buttonFive,
      AppCompatButton buttonSix, AppCompatButton buttonSeven, AppCompatButton buttonEight,
      AppCompatButton buttonNine, AppCompatButton buttonZero, AppCompatButton buttonClear,
      Guideline guidelineStart, Guideline guidelineMiddle, Guideline guidelineEnd, Group displayGroup,
      Guideline guidelineDisplay, ToolbarBinding toolbarBinding, AppCompatTextView displayText,
      AppCompatTextView resultText, AppCompatTextView operatorText, AppCompatTextView memoryText,
      AppCompatTextView historyText, AppCompatTextView errorText, AppCompatTextView statusText,
      AppCompatTextView hintText, AppCompatTextView labelText, AppCompatTextView footerText,
      AppCompatTextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
    this.buttonSix = buttonSix;
    this.buttonSeven = buttonSeven;
    this.buttonEight = buttonEight;
    this.buttonNine = buttonNine;
    this.buttonZero = buttonZero;
    this.buttonClear = buttonClear;
    this.guidelineStart = guidelineStart;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineEnd = guidelineEnd;
    this.displayGroup = displayGroup;
    this.guidelineDisplay = guidelineDisplay;
    this.toolbarBinding = toolbarBinding;
    this.displayText = displayText;
    this.resultText = resultText;
    this.operatorText = operatorText;
    this.memoryText = memoryText;
    this.historyText = historyText;
    this.errorText = errorText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.footerText = footerText;
    this.captionText = captionText;
  }
}
