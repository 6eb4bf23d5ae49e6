/*
 * Computes the same clamped progress as ProgressTimer and adds start, which sets the span to begin
 * now. isRunning reads the progress, so checking it also resets a span that has finished.
 */
package anim2;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

public final class TimedInterpolator {
	public long startTime;
	public long endTime;
	public TimeInterpolator interpolator;

	public TimedInterpolator() {
		this.interpolator = new LinearInterpolator();
	}

	public final float getProgress() {
		long now = SystemClock.uptimeMillis();
		// With start 1000, end 1500 and now 1250, the raw progress is 0.5 and the curve then eases
		// it. After a reset, both times are zero, the divisor is zero, and the result clamps to 1.
		float progress = (float) (now - this.startTime) / (this.endTime - this.startTime);
		if (progress > 1.0F) {
			progress = 1.0F;
			this.startTime = 0L;
			this.endTime = 0L;
		}
		return this.interpolator.getInterpolation(progress);
	}

	public final boolean isRunning() {
		// Finished is judged on the eased value, so a curve that returns values below 1 keeps this
		// returning true.
		return getProgress() < 1.0F;
	}

	public final void start(long duration, TimeInterpolator interpolator) {
		this.interpolator = interpolator;
		long startTime = SystemClock.uptimeMillis();
		this.startTime = startTime;
		this.endTime = startTime + duration;
		// A null curve is replaced by linear, so getProgress always has a curve to call.
		if (this.interpolator == null) {
			this.interpolator = new LinearInterpolator();
		}
	}
}
