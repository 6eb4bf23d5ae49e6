package anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.activity.f_2;

import interpolator.EaseInInterpolator;
import interpolator.EaseInOutInterpolator;
import interpolator.EaseOutInterpolator;

public abstract class Interpolations {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final EaseInOutInterpolator easeInOutInterpolator = new EaseInOutInterpolator();
    public static final EaseOutInterpolator easeOutInterpolator = new EaseOutInterpolator();
    public static final EaseInInterpolator easeInInterpolator = new EaseInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    // Returns start up to tStart, end from tEnd on, and interpolates in between.
    public static float lerp(float start, float end, float tStart, float tEnd, float t) {
        if(t <= tStart) {
            return start;
        }
        if(t >= tEnd) {
            return end;
        }
        return f_2.c(end, start, (t - tStart) / (tEnd - tStart), start);
    }
}
