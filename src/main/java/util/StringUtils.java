package util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * Text of a value read from a saved tree; null gives null.
	 */
	public static String asString(Object value) {
		return value != null ? value.toString() : null;
	}

	public static void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Unfolds a view: it shows at once and grows from no height to its own.
	 */
	public static void expand(View view) {
		int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		slide(view, 0, view.getMeasuredHeight(), View.VISIBLE);
	}

	/**
	 * Folds a view: it shrinks from its height to none, then goes.
	 */
	public static void collapse(View view) {
		slide(view, view.getHeight(), 0, View.GONE);
	}

	private static void slide(final View view, int from, int to, final int endVisibility) {
		view.clearAnimation();
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(250);
		animator.addUpdateListener(a -> {
			view.getLayoutParams().height = (Integer) a.getAnimatedValue();
			view.requestLayout();
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				view.setVisibility(endVisibility);
				view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			}
		});
		animator.start();
	}

	/**
	 * Side of the table (a DirectionUtil value: 1 bottom, 2 left, 3 top, 4 right) where the seat at
	 * seatPos sits for the seat at perspectivePos. order 1 counts the next seats to the left, any
	 * other order to the right.
	 */
	public static int toRelativeSeat(int order, int seatPos, int perspectivePos) {
		int relative = ((seatPos - perspectivePos) % 4 + 4) % 4;
		return (order == 1 ? relative : (4 - relative) % 4) + 1;
	}
}
