/*
 * Moves a pass around the seats in two laps. In a PassState each pass hands on to the next seat,
 * and firstSeat's pass opens a PassingState at the seat after it. In a PassingState, firstSeat
 * passing again ends with EndPassState. Any other state throws IllegalStateException.
 * createPending queues a single step packet: 2 during the first lap and 3 otherwise.
 */
package app.game.actions;

import app.bridge.PlayerSeat;

import game.Action;
import game.State;

import states.EndPassState;
import states.PassState;
import states.PassingState;

import packets.StepPacket;

import java.util.ArrayList;
import java.util.List;

public final class PasserAction extends Action {
    public PasserAction(State state, PlayerSeat seat) {
        super(state, seat);
        // Both constructors set the same 10000 ms delay; only the seat differs.
        this.delayMillis = 10000L;
    }

    public PasserAction(State state) {
        super(state, null);
        this.delayMillis = 10000L;
    }

    @Override // game.Action
    public final List createPending(Action action) {
        int step;
        ArrayList pending = new ArrayList();
        // The step number tells which lap the pass belongs to.
        if (this.state instanceof PassState) {
            step = 2;
        } else {
            step = 3;
        }
        pending.add(new StepPacket(action, step));
        return pending;
    }

    @Override // game.Action
    public final State getTargetState() {
        PlayerSeat nextPlayer = (PlayerSeat) getTable().nextPlayer(this.seat);
        State state = this.state;
        if (state instanceof PassState) {
            PassState passState = (PassState) state;
            // A lap starts at the seat after firstSeat, as RoundAction's first deal sets up, so
            // firstSeat speaks last and its pass closes the lap.
            if (this.seat == passState.firstSeat) {
                return new PassingState(state.round, passState.firstSeat, nextPlayer);
            }
            return new PassState(state.round, passState.firstSeat, nextPlayer);
        }
        if (state instanceof PassingState) {
            PassingState passingState = (PassingState) state;
            // A second pass by firstSeat means the whole second lap passed, and the round goes to
            // EndPassState.
            if (this.seat == passingState.firstSeat) {
                return new EndPassState(state.round);
            }
            return new PassingState(state.round, passingState.firstSeat, nextPlayer);
        } else {
            throw new IllegalStateException("Pass action executed in unexpected state");
        }
    }

    @Override // game.Action
    public final String getName() {
        return "Passer";
    }

    @Override
    public final String toString() {
        return "Passer";
    }
}
