/*
 * Wraps a float scale value by passing it to Magnitude.
 */
package bubble;

import effects.Magnitude;

public final class BubbleStyle extends Magnitude {
    public BubbleStyle(float value) {
        super(value);
    }
}
