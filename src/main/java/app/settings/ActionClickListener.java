/*
 * Handles a click on one bid-panel button, chosen by the integer code given at construction. Codes
 * 2 to 5 pick a trump suit, 0 takes, and 1 and 6 pass. Any other code sends an announce action
 * built from the rows checked in the screen's announce list. Pass and take actions are looked up
 * in the active round's state for the active seat and sent, and then the table info panel's child
 * is cleared.
 */
package app.settings;

import android.view.View;

import app.game.actions.AnnounceAction;
import app.game.actions.AnnounceSeenAction;
import app.game.actions.PasserAction;
import app.game.actions.TakeAction;
import states.AnnounceSeenState;
import states.AnnounceState;
import cards.Suit;
import game.Action;
import game.State;
import meld.Meld;

import java.util.HashSet;

/**
 * Clicks handler.
 * The affected action depends on the button that is clicked.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Button code that selects the branch in onClick; for example 3 picks diamonds and 5 picks
     * clubs.
     */
    public final int action;
    public final BidActionView screen;

    public ActionClickListener(BidActionView view, int action) {
        this.action = action;
        this.screen = view;
    }

    @Override
    public void onClick(View view) {
        BidActionView bView = this.screen;
        Action action;

        switch (this.action) {
            case 3:
                bView.chooseTrump(Suit.DIAMOND);
                break;
            case 5:
                bView.chooseTrump(Suit.CLUBS);
                break;
            case 2:
                bView.chooseTrump(Suit.HEART);
                break;
            case 4:
                bView.chooseTrump(Suit.SPADE);
                break;
            // Codes 1 and 6 send the same pass action found for the active seat.
            case 1:
                action = bView.game.getActiveRound().state
                                        .findAction(PasserAction.class, bView.activeSeat);
                bView.sendAction(action);
                // Setting the child to null after sending empties the table info area.
                bView.tableLayout.getTableInfo().setChild(null);
                break;
            case 0:
                action = bView.game.getActiveRound().state
                        .findAction(TakeAction.class, bView.activeSeat);
                bView.sendAction(action);
                bView.tableLayout.getTableInfo().setChild(null);
                break;
            case 6:
                action = bView.game.getActiveRound().state
                        .findAction(PasserAction.class, bView.activeSeat);
                bView.sendAction(action);
                bView.tableLayout.getTableInfo().setChild(null);
                break;
            // Any other code reads the adapter's checkedStates, which the list's checkboxes update
            // through AnnonceAdapter.onClick.
            default: {
                action = null;
                State current = bView.game.getActiveRound().state;
                AnnonceAdapter adapter = (AnnonceAdapter)bView.announcesList.getAdapter();

                if (current instanceof AnnounceState) {
                    action = current.findAction(AnnounceAction.class, bView.activeSeat);

                    // Assign selected annonces
                    final HashSet<Meld> checkedAnnonces = new HashSet<>();
                    // Only melds whose stored state is true are added; melds with no entry count
                    // as unchecked.
                    for (Meld meld : adapter.items) {
                        Boolean val = adapter.checkedStates.get(meld);
                        if (val != null && val) {
                            checkedAnnonces.add(meld);
                        }
                    }

                    for (Meld meld : checkedAnnonces) {
                        ((AnnounceAction) action).madeAnnounces.add(meld);
                    }
                } else if (current instanceof AnnounceSeenState) {
                    // In the announce-seen state no melds are attached; in any other state action
                    // stays null and nothing is sent.
                    action = current.findAction(AnnounceSeenAction.class, bView.activeSeat);
                }

                if (action != null) {
                    bView.sendAction(action);
                }
                break;
            }
        }
    }

}
