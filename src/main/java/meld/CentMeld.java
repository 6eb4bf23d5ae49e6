/*
 * A sequence meld worth 100 points at rank 3, above cinquante and tierce.
 */
package meld;

import app.bridge.RoundState;

public final class CentMeld extends SequenceMeld {
    public CentMeld(RoundState s) {
        super(s);
        this.points = 100;
        this.rank = 3;
    }

    @Override
    public final String getType() {
        return "cent";
    }
}
