package drawables;

import androidx.core.graphics.drawable.DrawableCompat;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import java.util.Arrays;

/**
 * Utility methods to deal with {@link Drawable}s.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DrawableUtils {

    /**
     * Makes a drawable with an overlay on top of a background.
     *
     * @param background Base drawable to be used as the background.
     * @param overlay Drawable to be used on top of the background.
     * @return Combined drawable.
     */
    public static Drawable stackDrawables(Drawable background, Drawable overlay) {
        // If both drawables are null, null comes back.
        if (background == null) {
            return overlay;
        }
        if (overlay == null) {
            return background;
        }

        // Layer 0 is the background and layer 1 the overlay. The size and gravity calls below
        // address index 1.
        LayerDrawable combined = new LayerDrawable(new Drawable[] {background, overlay});

        int width, height;
        final int overlayWidth = overlay.getIntrinsicWidth();
        final int overlayHeight = overlay.getIntrinsicHeight();
        final int backgroundWidth = background.getIntrinsicWidth();
        final int backgroundHeight = background.getIntrinsicHeight();
        // An intrinsic size of -1 means the overlay has none, so it takes the background's size.
        if (overlayWidth != -1 && overlayHeight != -1) {
            // An overlay wider or taller than the background shrinks to fit inside it and keeps
            // its aspect ratio. An overlay of 200x100 on 100x100 becomes 100x50. An overlay of
            // 50x200 on 100x100 becomes 25x100.
            if (overlayWidth > backgroundWidth || overlayHeight > backgroundHeight) {
                float aspectRatio = (float) overlayWidth / overlayHeight;
                float backgroundRatio = (float) backgroundWidth / backgroundHeight;
                if (aspectRatio >= backgroundRatio) {
                    width = backgroundWidth;
                    // The int cast truncates. An overlay of 300x200 on 100x100 gives 100/1.5 =
                    // 66.67, so the height is 66.
                    height = (int) ((width / aspectRatio));
                } else {
                    height = backgroundHeight;
                    width = (int) (height * aspectRatio);
                }
            } else {
                // An overlay that already fits keeps its own size and is centered, never
                // stretched.
                width = overlayWidth;
                height = overlayHeight;
            }
        } else {
            width = backgroundWidth;
            height = backgroundHeight;
        }
        // Set the size of the overlay to be in a predefined box
        combined.setLayerSize(1, width, height);
        combined.setLayerGravity(1, Gravity.CENTER);

        return combined;
    }

    /**
     * Wraps and mutates a {@link Drawable} when a tint is given, and sets the
     * tint mode on it if one is given.
     *
     * @param drawable the drawable to prepare
     * @param tint the tint; when {@code null} the drawable is returned unchanged
     * @param mode optional mode, or {@code null} to keep the current one
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        return applyTint(drawable, tint, mode, false);
    }

    private static Drawable applyTint(
            Drawable drawable, ColorStateList tint, PorterDuff.Mode mode, boolean force) {
        if (drawable == null) {
            return null;
        }

        if (tint != null) {
            // mutate() keeps the mode change from reaching other drawables that share this one's
            // constant state.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        } else if (force) {
            drawable.mutate();
        }

        return drawable;
    }

    /**
     * Returns a drawable states array that contains {@link android.R.attr#state_checked}.
     * The given array is returned as is when it already holds the state; otherwise the
     * state fills the first empty slot of a copy, or is appended to a copy.
     *
     * @param stateSet The current states array.
     * @return A states array containing {@link android.R.attr#state_checked}.
     */
    public static int[] addCheckedState(int[] stateSet) {
        // The scan stops at the first state_checked or the first 0. A 0 is taken as the end of the
        // used states, and the input array is never modified. For {A, 0, 0} the result is {A,
        // checked, 0}. For {A, B} the result is {A, B, checked}. A null array throws.
        for (int i = 0; i < stateSet.length; i++) {
            if (stateSet[i] == android.R.attr.state_checked) {
                return stateSet;
            }
            if (stateSet[i] == 0) {
                int[] newSet = stateSet.clone();
                newSet[i] = android.R.attr.state_checked;
                return newSet;
            }
        }
        int[] newSet = Arrays.copyOf(stateSet, stateSet.length + 1);
        newSet[stateSet.length] = android.R.attr.state_checked;
        return newSet;
    }

    /**
     * Returns a {@link PorterDuffColorFilter} based on the {@code tint} and
     * {@code tintMode} values for the specified drawable.
     *
     * @param drawable the drawable from which to obtain drawable state
     * @param tint the tint to apply, may be {@code null}
     * @param tintMode the blending mode used to apply the tint, may be
     *                 {@code null}
     * @return a color filter based on the tint values against the drawable's
     *         state
     */
    public static PorterDuffColorFilter createTintFilter(
            Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {

        // If either argument is null, no filter is made and drawable is not read. Otherwise the
        // color matches the drawable's current state, and TRANSPARENT is used when no state
        // matches.
        if (tint == null || tintMode == null) {
            return null;
        }
        return new PorterDuffColorFilter(
                tint.getColorForState(drawable.getState(), Color.TRANSPARENT), tintMode);
    }
}
