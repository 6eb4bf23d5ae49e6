package util;

/**
 * Enum values kept as ints: a value is its ordinal plus one.
 */
public final class DirectionUtil {
    private DirectionUtil() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * The values of an enum of count constants: 1 to count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
