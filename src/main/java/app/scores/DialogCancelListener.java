/*
 * Tears down the trick view of a DrataRoView when a dialog is cancelled, detaching its game and
 * dropping its pending runnable from the handler.
 */
package app.scores;

import android.content.DialogInterface;

import app.cards.view.CardGameView;
import app.drataro.DrataRoView;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DrataRoView drataRoView;

    public DialogCancelListener(DrataRoView drataRoView) {
        this.drataRoView = drataRoView;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        CardGameView cardGameView = this.drataRoView.trickView;
        if (cardGameView != null) {
            cardGameView.detachGame();
            cardGameView.handler.removeCallbacks(cardGameView.pendingRunnable);
            // Clearing the reference makes a second cancel a no-op, since the null check then
            // skips the teardown.
            this.drataRoView.trickView = null;
        }
    }
}
