package app.cards.view;

import cards.Card;
import dispatch.ActionPacket;
import packets.CardMovePacket;
import packets.DealPacket;
import packets.ReorderPacket;
import packets.StepPacket;
import app.carousel.layout.CardView;

/**
 * Mode 0 shows a step that has run on the game (a card move, a deal, a new order, a call), then
 * posts mode 1 once the step's duration and pause are over. Mode 1 lets the action go on to its
 * next step.
 */
public final class ActionRunnable implements Runnable {
    public final CardGameView view;
    public final ActionPacket packet;
    public final int mode;

    public ActionRunnable(CardGameView view, ActionPacket packet, int mode) {
        this.view = view;
        this.packet = packet;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            if (!packet.advanced) {
                packet.advanced = true;
                packet.action.runNext();
            }
            return;
        }
        if (packet instanceof CardMovePacket) {
            // The packet may have moved a pile's own list, empty by now: the moved cards are the
            // ones of the destination whose views are elsewhere.
            CardMovePacket move = (CardMovePacket) packet;
            CardView pileView = view.entityMap.getViewFor(move.pile);
            for (Card card : move.pile.cards.toArray(new Card[0])) {
                CardView cardView = view.entityMap.getViewFor(card);
                if (cardView != null && cardView.parent != pileView) view.moveCard(card, move.pile, packet);
            }
        } else if (packet instanceof DealPacket) {
            DealPacket deal = (DealPacket) packet;
            view.moveCard(deal.card, deal.pile, packet);
        } else if (packet instanceof ReorderPacket) {
            CardView pileView = view.entityMap.getViewFor(((ReorderPacket) packet).pile);
            if (pileView != null) {
                pileView.layout();
                pileView.updateLayout();
            }
        } else if (packet instanceof StepPacket) {
            view.showAnnouncement((StepPacket) packet);
        }
        view.postInvalidateOnAnimation();
        long wait = (long) (view.getAnimationDelayFactor() * (packet.durationMillis + packet.afterMillis));
        view.handler.postDelayed(new ActionRunnable(view, packet, 1), wait);
    }
}
