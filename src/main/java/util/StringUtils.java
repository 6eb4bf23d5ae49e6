package util;

import android.view.View;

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
	 * Side of the table (a DirectionUtil value: 1 bottom, 2 left, 3 top, 4 right) where the seat at
	 * seatPos sits for the seat at perspectivePos. order 1 counts the next seats to the left, any
	 * other order to the right.
	 */
	public static int toRelativeSeat(int order, int seatPos, int perspectivePos) {
		int relative = ((seatPos - perspectivePos) % 4 + 4) % 4;
		return (order == 1 ? relative : (4 - relative) % 4) + 1;
	}
}
