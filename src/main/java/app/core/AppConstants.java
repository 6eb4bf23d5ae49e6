package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import anim.Interpolations;
import handlers.MainCallback;

public abstract class AppConstants {
    public static final int DEFAULT;

    // Loads the shared interpolators and creates a main-thread handler when the class is first used.
    static {
        DEFAULT = 0;
        LinearInterpolator interpolator = Interpolations.linearInterpolator;
        new Handler(Looper.getMainLooper(), new MainCallback(1));
    }
}
