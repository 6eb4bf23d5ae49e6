/*
 * Abstract base holding one float value fixed at construction.
 */
package effects;

public abstract class Magnitude {
    public final float value;

    public Magnitude(float value) {
        this.value = value;
    }
}
