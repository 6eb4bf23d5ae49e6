package util;

/**
 * Enum values that the shrinker turned into ints: a value is its ordinal plus one.
 */
public final class DirectionUtil {
    private DirectionUtil() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
