package collections;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A null random uses the shared GameUtils.random, so that a seed gives the same deals.
     */
    public static void shuffle(List list, Random random) {
        Collections.shuffle(list, random != null ? random : game.GameUtils.random);
    }
}
