package carousel;

/**
 * A node that an effect is drawn over. CardView is the one kind.
 */
public interface EffectTarget {
}
