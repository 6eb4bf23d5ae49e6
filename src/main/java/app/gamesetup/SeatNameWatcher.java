/*
 * Copies every edit of a seat's name field into that seat's roster player: seat splits into team
 * seat % 2 and slot seat / 2, so seat 3 is team 1, slot 1, and an empty seat is left alone.
 */
package app.gamesetup;

import android.text.Editable;
import android.text.TextWatcher;

import game.Player;

public final class SeatNameWatcher implements TextWatcher {
    public final TeamsTableConfigFragment fragment;
    public final int seat;

    public SeatNameWatcher(TeamsTableConfigFragment fragment, int seat) {
        this.fragment = fragment;
        this.seat = seat;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Player player = this.fragment.tableConfig.getPlayerAt(this.seat % 2, this.seat / 2);
        if (player != null) {
            player.name = editable.toString();
        }
    }
}
