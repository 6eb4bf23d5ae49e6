/*
 * Moves a point toward a target plus an offset, either jumping there or easing there over time.
 * moveTo records the new target and sets result to the target plus the offset. When animating is
 * on and the duration is positive, it first freezes current at the position reached so far and
 * restarts xTimer, so the new motion continues from that spot. setOffset runs moveTo again with
 * the same target, and setInterpolator picks the curve that later restarts will use.
 */
package anim2;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;


import game.GameLog;

public final class PointAnimator {
	/**
	 * Start of the current motion: the interpolated position at the last retarget, or the bare
	 * target when not animating.
	 */
	public final PointF current;
	public final PointF target;
	public final PointF offset;
	/**
	 * Target plus offset; this is the end point the motion eases toward.
	 */
	public final PointF result;
	public float anchor;
	public float scale;
	public float velocityX;
	public float velocityY;
	public final TimedInterpolator xTimer;
	public final TimedInterpolator yTimer;
	public final TimedInterpolator timer;
	public final LinearInterpolator linear;
	public final AccelerateInterpolator accelerate;
	public final AccelerateDecelerateInterpolator accelerateDecelerate;
	public final DecelerateInterpolator decelerate;
	public final EaseInOutCurve customCurve;
	public TimeInterpolator interpolator;
	/**
	 * A duration of zero makes moveTo jump, even when animating is true.
	 */
	public long duration;
	public boolean animating;

	public PointAnimator() {
		this.current = new PointF();
		this.target = new PointF();
		this.offset = new PointF();
		this.result = new PointF();
		this.anchor = 0.0F;
		this.scale = 1.0F;

		this.xTimer = new TimedInterpolator();
		this.yTimer = new TimedInterpolator();
		this.timer = new TimedInterpolator();
		this.linear = new LinearInterpolator();
		this.accelerate = new AccelerateInterpolator();
		this.accelerateDecelerate = new AccelerateDecelerateInterpolator();
		this.decelerate = new DecelerateInterpolator();
		this.customCurve = new EaseInOutCurve(new GameLog(0x1));

		this.interpolator = this.linear;

		this.duration = 0L;
		this.animating = false;
	}

	public final void moveTo(float x, float y) {
		PointF targetPoint = this.target;
		// Passing the same target again does nothing, which is why setOffset nudges the stored
		// target first.
		if (x != targetPoint.x || y != targetPoint.y) {
			PointF currentPoint = this.current;
			float newX;
			float newY;
			if (this.animating && this.duration > 0L) {
				TimedInterpolator xTimer = this.xTimer;
				PointF resultPoint = this.result;
				// If the timer has finished, current takes the old end point. Otherwise it takes
				// the eased position so far: start 0, end 10 and progress 0.4 give 4.
				if (xTimer.isRunning()) {
					float progress = xTimer.getProgress();
					float start = currentPoint.x;
					newX = (resultPoint.x - start) * progress + start;
				} else {
					newX = resultPoint.x;
				}
				currentPoint.x = newX;
				// The y axis also reads xTimer, so both axes share one timer and one progress
				// value.
				if (xTimer.isRunning()) {
					float progress = xTimer.getProgress();
					float start = currentPoint.y;
					newY = (resultPoint.y - start) * progress + start;
				} else {
					newY = resultPoint.y;
				}
				currentPoint.y = newY;
				// The timer restarts only after current is frozen, so the new motion runs from
				// that point to the new result over the full duration.
				xTimer.start(this.duration, this.interpolator);
			} else {
				currentPoint.x = x;
				currentPoint.y = y;
			}
			targetPoint.x = x;
			targetPoint.y = y;
			PointF offsetPoint = this.offset;
			newX = x + offsetPoint.x;
			PointF resultPoint = this.result;
			resultPoint.x = newX;
			newY = y + offsetPoint.y;
			resultPoint.y = newY;
		}
	}

	public final void setOffset(float x, float y) {
		PointF offset = this.offset;
		offset.x = x;
		offset.y = y;
		// shifts the stored target so moveTo does not skip the unchanged position
		PointF target = this.target;
		float shiftedX = 1.0F + target.x;
		target.x = shiftedX;
		float shiftedY = 1.0F + target.y;
		target.y = shiftedY;
		moveTo(shiftedX - 1.0F, shiftedY - 1.0F);
	}

	public final void setInterpolator(int interpolatorId) {
		if (interpolatorId == 0) {
			// Id 0 throws a NullPointerException. Ids 1 to 5 select linear, accelerate,
			// accelerate-decelerate, decelerate and the custom curve; for example, 3 maps to case
			// 2. Any other id falls back to linear.
			throw null;
		}
		TimeInterpolator selected;
		switch (interpolatorId - 1) {
			case 0:
				selected = this.linear;
				break;
			case 1:
				selected = this.accelerate;
				break;
			case 2:
				selected = this.accelerateDecelerate;
				break;
			case 3:
				selected = this.decelerate;
				break;
			case 4:
				selected = this.customCurve;
				break;
			default:
				selected = this.linear;
		}
		this.interpolator = selected;
	}
}
