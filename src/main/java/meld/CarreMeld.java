/*
 * A four-of-a-kind meld whose rank and points are fixed in the constructor from topRank. It
 * reports no suit and keeps Meld.beats, so it is compared with other melds by rank alone.
 */
package meld;

import app.bridge.RoundState;
import cards.Suit;

public final class CarreMeld extends Meld {
    // rank and points depend on the value of the four cards
    public CarreMeld(RoundState s, int topRank) {
        super(s);
        // Example: topRank 11 gives rank 11 and 200 points, and 9 gives rank 10 and 150. A value
        // not listed returns early and keeps rank 0 and points 0.
        switch (topRank) {
            case 9:
                this.rank = 10;
                this.points = 150;
                return;
            case 10:
                this.rank = 8;
                this.points = 100;
                return;
            case 11:
                this.rank = 11;
                this.points = 200;
                return;
            case 12:
                this.rank = 6;
                this.points = 100;
                return;
            case 13:
                this.rank = 7;
                this.points = 100;
                return;
            // Value 1 breaks out to the shared assignment below, giving rank 9 and 100 points.
            case 1:
                break;
            default:
                return;
        }
        this.rank = 9;
        this.points = 100;
    }

    @Override
    public final String getType() {
        return "carre";
    }

    @Override
    public final Suit getSuit() {
        return null;
    }
}
