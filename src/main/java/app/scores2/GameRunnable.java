package app.scores2;

import android.content.Intent;

import fr.selrerex.cgandroidapp.activities.CGActivityGame;

import app.cards.view.CardGameView;

/**
 * Runs one of two actions chosen by type: 0 opens the scores screen for the current game type, any
 * other value shows the cards again after a hand-over.
 */
public final class GameRunnable implements Runnable {
    // Selects which action run() performs.
    public final int type;
    public final CGActivityGame activity;

    public GameRunnable(CGActivityGame activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                CGActivityGame gameActivity = this.activity;
                Intent scoresIntent = gameActivity.getScoresIntent();
                scoresIntent.putExtra("GameType", gameActivity.gameType);
                gameActivity.startActivity(scoresIntent);
                return;
            default:
                CardGameView cardGameView = this.activity.gameView;
                // The cards are shown again before postInvalidate, so the redraw it requests
                // draws them.
                cardGameView.tableLayout.rendered = true;
                cardGameView.postInvalidate();
                return;
        }
    }
}
