/*
 * A sequence meld worth 50 points at rank 2, between the tierce and cent ranks.
 */
package meld;

import app.bridge.RoundState;

public final class CinquanteMeld extends SequenceMeld {
    public CinquanteMeld(RoundState s) {
        super(s);
        this.points = 50;
        this.rank = 2;
    }

    @Override
    public final String getType() {
        return "cinquante";
    }
}
