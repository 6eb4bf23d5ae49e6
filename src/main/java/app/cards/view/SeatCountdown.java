package app.cards.view;

import androidx.appcompat.widget.SeatCountdowns;

import java.util.ArrayList;

import app.carousel.layout.PlayerSeatView;
import game.Action;

/**
 * Turn countdown of one seat: the actions it waits on and the times of the countdown. scale is
 * the animation delay factor applied to the actions' delays.
 */
public final class SeatCountdown {
    public final SeatCountdowns owner;
    public final PlayerSeatView seatView;
    public final float scale;
    public final ArrayList<Action> actions = new ArrayList<>();
    public long startTime;
    public long endTime;
    public boolean finished = true;

    public SeatCountdown(SeatCountdowns owner, PlayerSeatView seatView, float scale) {
        this.owner = owner;
        this.seatView = seatView;
        this.scale = scale;
    }
}
