/*
 * Jallalor setup: configure rejects any roster that is not two teams of two, then seats the
 * players, reports each seat's afk flag to every observer, moves every packet into the table's
 * draw pile, and re-announces the active round's state if there is one.
 */
package app.bridge;

import java.util.ArrayList;

import cards.Stack;
import events.SessionEventListener;
import game.Game;
import game.Roster;
import game.Seat;

public final class JallalorGame extends Game {
    public JallalorGame(GameFactory factory) {
        super(factory);
    }

    @Override
    public final void configure(Roster roster) {
        if(roster.teams.size() != 2) {
            throw new RuntimeException("Jallalor need 2 teams");
        }
        if(roster.getTeamSize(0) != 2 || roster.getTeamSize(1) != 2) {
            throw new RuntimeException("Jallalor need 4 players");
        }
        this.configured = true;
        getTable().setupPlayers(roster, factory);
        for (Seat playerSeat : getTable().players) {
            boolean afk = playerSeat.player.afk;
            for (SessionEventListener observer : this.observers) {
                observer.onAfkChanged(playerSeat, afk);
            }
        }
        for (Stack packet : (ArrayList<Stack>) this.getPackets()) {
            packet.moveAllTo(getTable().drawPile);
        }
        // Lets observers attached after the round got its state learn the current actions.
        if(getActiveRound() != null && getActiveRound().state != null) {
            notifyStateEntered(getActiveRound().state, getActiveRound().state.getActions());
        }
    }
}
