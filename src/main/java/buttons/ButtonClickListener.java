package buttons;

import android.view.View;

import app.bridge.JallalorGame;
import app.gamesetup.InternetGameFragment;

import fr.selrerex.cgandroidapp.activities.CGActivityCreateGame;
import fr.selrerex.jallalor.AppJallalor;

import game2.LocalGameAction;

import gametype.GameType;

import java.util.ArrayList;

import rooms.RoomsCallback;

import storage.PreferenceHelper;

/**
 * Click listener whose role is chosen by type; 5 is the create button of the game-creation
 * screen: a local game is set up and the screen ends with result 3; an online room is asked of
 * the session.
 */
public final class ButtonClickListener implements View.OnClickListener, RoomsCallback {
    public final Object target;
    public final int type;

    public ButtonClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        CGActivityCreateGame activity = (CGActivityCreateGame) this.target;
        AppJallalor app = activity.app;
        GameType gameType = activity.gameType;
        if (gameType == GameType.INTERNET) {
            // The room's name goes to option 202 when the form pauses; its password and private
            // flag are kept where the form reads them back. The session creates the room and
            // enters it; onJoinResult ends the screen.
            InternetGameFragment form = activity.internetFragment;
            boolean isPrivate = form.privateCheckBox.isChecked();
            String password = form.passwordEdit.getText().toString();
            PreferenceHelper.getDefaultPreferences(app).edit()
                    .putString("multi_password", password).putBoolean("multi_prive", isPrivate).commit();
            activity.gameController.createRoom(form.nameText.getText().toString(), isPrivate ? password : "",
                    app.getGamePreferences(gameType), this);
            return;
        }
        // A new local game for the chosen players, with the variant of this game type; the
        // game screen takes it from the application.
        JallalorGame game = app.getDataManager().createJallalorGame();
        game.getOptions().copyFrom(app.getGamePreferences(gameType));
        game.configure(activity.tableFragment.tableConfig);
        app.games[gameType.ordinal()] = game;
        app.rulesets[gameType.ordinal()] = new LocalGameAction(game);
        activity.setResult(3);
        activity.finish();
    }

    /**
     * The answer to the room creation: created and entered (1) goes on to the waiting room
     * (result 3), anything else back to the refreshed room list (result 4).
     */
    @Override
    public final void onJoinResult(int result) {
        CGActivityCreateGame activity = (CGActivityCreateGame) this.target;
        activity.setResult(result == 1 ? 3 : 4);
        activity.finish();
    }

    @Override
    public final void onRoomsLoaded(ArrayList rooms, boolean success) {
    }
}
