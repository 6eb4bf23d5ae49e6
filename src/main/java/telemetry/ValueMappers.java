/*
 * Static helpers map small integer codes to zero-based indices or stage names, combine a string
 * hash with two ints, and make null checks.
 */
package telemetry;

import kotlin.jvm.internal.Intrinsics;

import q2.b_2;

public abstract class ValueMappers {
    /**
     * Maps 1..5 onto 0..4. Any other value reaches throw null, which raises NullPointerException.
     */
    public static long toZeroBasedIndex(int index) {
        if (index == 1) return 0;
        if (index == 2) return 1;
        if (index == 3) return 2;
        if (index == 4) return 3;
        if (index == 5) return 4;
        throw null;
    }

    /**
     * The result is (hashCode + seed) * magic with int overflow wrapping. For example "a" (97),
     * seed 1 and magic 31 give 3038.
     */
    public static int hashCombine(String text, int seed, int magic) {
        int hash = text.hashCode();
        return (hash + seed) * magic;
    }

    public static void checkNotNull(int value, String message) {
        // Zero counts as missing: Kotlin throws the NullPointerException for a null parameter.
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, message);
        }
    }

    /**
     * Only null passes. Any non-null value throws ClassCastException.
     */
    public static void rejectNonNull(b_2 value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Unmatched codes return the four-letter string "null", not a null reference. The same holds
     * in the next two methods.
     */
    public static String dataFetchSourceName(int source) {
        if (source == 1) return "SOURCE";
        if (source == 2) return "TRANSFORMED";
        if (source == 3) return "NONE";
        return "null";
    }

    public static String serviceStepName(int step) {
        if (step == 1) return "INITIALIZE";
        if (step == 2) return "SWITCH_TO_SOURCE_SERVICE";
        if (step == 3) return "DECODE_DATA";
        return "null";
    }

    public static String decodeStageName(int stage) {
        if (stage == 1) return "INITIALIZE";
        if (stage == 2) return "RESOURCE_CACHE";
        if (stage == 3) return "DATA_CACHE";
        if (stage == 4) return "SOURCE";
        if (stage == 5) return "ENCODE";
        if (stage == 6) return "FINISHED";
        return "null";
    }
}
