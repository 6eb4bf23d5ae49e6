/*
 * Sorts a hand's card views by handing the cards they show to the group's hand order.
 */
package app.seating;

import java.util.Comparator;

import app.carousel.layout.CardView;
import app.carousel.layout.HandGroup;
import cards.RankedCard;

/**
 * Mode 2: orders the card views of a hand by the hand's order (HandGroup.handOrder).
 */
public final class SeatComparator implements Comparator<CardView> {
    public final HandGroup group;
    public final int mode;

    public SeatComparator(HandGroup group, int mode) {
        this.group = group;
        this.mode = mode;
    }

    @Override
    public int compare(CardView a, CardView b) {
        // Views that carry no RankedCard compare as equal, so a stable sort leaves them in place.
        if (!(a.data instanceof RankedCard) || !(b.data instanceof RankedCard)) return 0;
        return group.handOrder.compare((RankedCard) a.data, (RankedCard) b.data);
    }
}
