/*
 * Holds the views of a timeline card item (a card, a TimelineView and two text views) as final
 * public fields, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.github.vipulasri.timelineview.TimelineView;

public abstract class CardItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TimelineView timelineView;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView descriptionText;

    /**
     * Assigns each argument to its field unchanged; the subclass decides which bound slot is the
     * date text and which is the description.
     */
    protected CardItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, TimelineView timelineView, AppCompatTextView dateText, AppCompatTextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.timelineView = timelineView;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
    }
}
