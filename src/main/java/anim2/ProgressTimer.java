/*
 * Reports eased progress between startTime and endTime, measured with SystemClock.uptimeMillis.
 * Past the end, progress is clamped to 1 and both times are reset to zero.
 */
package anim2;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

public final class ProgressTimer {
	public long startTime;
	public long endTime;
	public TimeInterpolator interpolator;

	public ProgressTimer() {
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		this.interpolator = linearInterpolator;
		this.startTime = 0L;
		this.endTime = 0L;
	}

	public final float getProgress() {
		long now = SystemClock.uptimeMillis();
		// With start 1000, end 1500 and now 1250, progress is 0.5 before easing. An empty span
		// divides by zero, which gives infinity for any elapsed time, and that clamps to 1.
		float progress = (float) (now - this.startTime) / (this.endTime - this.startTime);
		if (progress > 1.0F) {
			progress = 1.0F;
			this.startTime = 0L;
			this.endTime = 0L;
		}
		return this.interpolator.getInterpolation(progress);
	}
}
