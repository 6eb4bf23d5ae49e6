/*
 * A sequence meld of rank 1 worth 20 points, outranked by cinquante (2) and cent (3).
 */
package meld;

import app.bridge.RoundState;

public final class TierceMeld extends SequenceMeld {
    public TierceMeld(RoundState s) {
        super(s);
        this.points = 20;
        this.rank = 1;
    }

    @Override
    public final String getType() {
        return "tierce";
    }
}
