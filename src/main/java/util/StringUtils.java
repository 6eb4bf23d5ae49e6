package util;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * Text of a value read from a saved tree; null gives null.
	 */
	public static String asString(Object value) {
		return value != null ? value.toString() : null;
	}
}
