/*
 * Interpolator made of two parabolas that meet at 0.5 when t is 0.5: the curve eases out as it
 * approaches the midpoint and eases in as it leaves it.
 */
package anim2;

import android.animation.TimeInterpolator;

import game.GameLog;

public final class EaseInOutCurve implements TimeInterpolator {
	public final GameLog curve;

	public EaseInOutCurve(GameLog curve) {
		this.curve = curve;
	}

	@Override
	public final float getInterpolation(float t) {
		float result;
		// First half: t = 0.25 gives (1 - 0.25) / 2 = 0.375. Second half: t = 0.75 gives 0.25 / 2
		// + 0.5 = 0.625.
		if (t < 0.5F) {
			double value = t;
			result = (float) ((1.0 - Math.pow(1.0 - 2.0 * value, 2.0D)) / 2.0D);
		} else {
			double value = t;
			result = (float) (Math.pow(2 * value - 1.0, 2.0D) / 2.0D + 0.5D);
		}
		return result;
	}
}
