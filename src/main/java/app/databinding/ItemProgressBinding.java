/*
 * Exposes the progress item's ContentLoadingProgressBar and message text view; both are stored
 * once by the constructor, which ItemProgressBindingImpl calls.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class ItemProgressBinding extends ViewDataBinding {
  /**
   * ContentLoadingProgressBar delays its show and hide calls so a brief load does not flash the
   * bar, so use show and hide rather than setting visibility directly.
   */
  public final ContentLoadingProgressBar progressBar;

  public final AppCompatTextView messageText;

  protected ItemProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar progressBar, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.messageText = messageText;
  }
}
