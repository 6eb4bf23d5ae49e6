/*
 * Shared interpolator instances plus a windowed linear blend for running part of an animation over
 * a sub-range of its progress.
 */
package anim;

import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.animation.AnimationUtils;

public abstract class Interpolations {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    // Returns start up to tStart, end from tEnd on, and interpolates in between.
    public static float lerp(float start, float end, float tStart, float tEnd, float t) {
        // Clamping both ends first also means tStart equal to tEnd never reaches the division.
        // Example: start 0, end 10, window 0.2 to 0.6, t 0.4 gives fraction 0.5 and result 5.
        if(t <= tStart) {
            return start;
        }
        if(t >= tEnd) {
            return end;
        }
        return AnimationUtils.lerp(start, end, (t - tStart) / (tEnd - tStart));
    }
}
