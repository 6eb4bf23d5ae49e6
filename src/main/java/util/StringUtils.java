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
}
