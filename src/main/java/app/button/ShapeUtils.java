/*
 * Static helpers that each wrap a single platform call: adding state transitions to an animated
 * state list, shaping or hiding a view outline, and tinting a shape white.
 */
package app.button;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.ShapeDrawable;

import fr.selrerex.jallalor.R;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

abstract public class ShapeUtils {

    public static void addIndeterminateTransition(AnimatedStateListDrawable drawable, AnimatedVectorDrawableCompat avd) {
        // Registers the animation for moving from the indeterminate state to unchecked; false
        // means it is not played in reverse for the opposite change.
        drawable.addTransition(R.id.indeterminate, R.id.unchecked, avd, false);
    }

    public static void makeOutlineTransparent(Outline outline) {
        outline.setAlpha(0.0f);
    }

    public static void setRoundRectOutline(Outline outline, int width, int height, float corner) {
        outline.setRoundRect(0, 0, width, height, corner);
    }

    public static void addCheckedTransition(AnimatedStateListDrawable drawable, AnimatedVectorDrawableCompat avd) {
        drawable.addTransition(R.id.checked, R.id.unchecked, avd, false);
    }

    public static void tintWhite(ShapeDrawable drawable) {
        drawable.setTint(Color.WHITE);
    }

}
