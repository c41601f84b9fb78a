package adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class VisibilityBindingAdapter {
    private VisibilityBindingAdapter() {}

    /**
     * Shows the text, and hides the view when there is none.
     */
    public static void setTextOrGone(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
