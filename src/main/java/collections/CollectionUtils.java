package collections;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A null random uses a new Random.
     */
    public static void shuffle(List list, Random random) {
        Collections.shuffle(list, random != null ? random : new Random());
    }
}
