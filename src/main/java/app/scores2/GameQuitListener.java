/*
 * Handles the two buttons of the quit-game dialog. One cancels the dialog, and the other cancels
 * the rules and ends the game activity with result code 1 and the game type in the "GameType"
 * extra.
 */
package app.scores2;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityGame;

public final class GameQuitListener implements DialogInterface.OnClickListener {
    // 0 cancels the dialog, any other value quits the game.
    public final int type;
    public final CGActivityGame activity;

    public GameQuitListener(CGActivityGame activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                // The result is set before finish, which is needed for the caller to receive code
                // 1 together with the intent.
                CGActivityGame gameActivity = this.activity;
                Toast.makeText(gameActivity, R.string.vous_avez_quitte_la_partie, Toast.LENGTH_SHORT).show();
                gameActivity.rules.cancel();
                Intent intent = new Intent();
                intent.putExtra("GameType", gameActivity.gameType);
                gameActivity.setResult(1, intent);
                gameActivity.finish();
                return;
        }
    }
}
