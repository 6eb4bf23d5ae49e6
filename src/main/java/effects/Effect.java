/*
 * Base for an animated drawing effect bound to a non-null target. Each effect owns a
 * ProgressTimer. start sets its window from the uptime clock, isComplete checks whether its
 * progress has reached 1, and subclasses draw each frame.
 */
package effects;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import anim2.ProgressTimer;

import carousel.EffectTarget;

import app.cards.render.DrawContext;

public abstract class Effect {
    public final EffectTarget target;
    public final ProgressTimer timer;
    public final boolean enabled;

    public Effect(EffectTarget target) {
        if (target == null) {
            throw new NullPointerException("Effect must apply on a non-null target.");
        }
        this.target = target;
        this.enabled = true;
        this.timer = new ProgressTimer();
    }

    public abstract void draw(Canvas canvas, DrawContext frame);

    public boolean isComplete() {
        return timer.getProgress() >= 1f;
    }

    public final void start(long duration) {
        ProgressTimer pt = timer;
        // The interpolator is cleared first, so the check below always installs a fresh
        // LinearInterpolator.
        pt.interpolator = null;
        pt.startTime = SystemClock.uptimeMillis();
        // The end time is start plus duration. For example, a start at 1000 ms with a duration of
        // 300 ends at 1300.
        pt.endTime = pt.startTime + duration;
        if (pt.interpolator == null) {
            pt.interpolator = new LinearInterpolator();
        }
    }

    /**
     * Retourne le temps écoulé depuis que le timer de l'animation a été mis en marche.
     */
    public final long getElapsed() {
        ProgressTimer pt = timer;
        // The result is 0 while startTime is not positive.
        return pt.startTime > 0 ? SystemClock.uptimeMillis() - pt.startTime : 0;
    }
}
