/*
 * Handles the main menu buttons by delegating to the host CGActivityMainMenu. Solo and local
 * multiplayer set the activity's game type, then either open the local-game page when a saved game
 * exists or start creating a new one. Internet play launches the rooms screen for a result, and
 * history and rules open their screens. Local multiplayer with no saved game first shows an
 * explanation dialog, unless a stored boolean option says not to show it again.
 */
package fr.selrerex.cgandroidapp.fragments.nav;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.scores2.DialogConfirmListener;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

import base.BaseFragment;

import gametype.GameType;

import view.BooleanOption;

import androidx.navigation.NavDestination;

public class FragmentNavMainMenu extends BaseFragment implements View.OnClickListener {
    public View rootView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);

        rootView.findViewById(R.id.btnSolo).setOnClickListener(this);
        rootView.findViewById(R.id.btnMultiLocal).setOnClickListener(this);
        rootView.findViewById(R.id.btnMultiInternet).setOnClickListener(this);
        rootView.findViewById(R.id.btnHistory).setOnClickListener(this);
        rootView.findViewById(R.id.btnRegleJeu).setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // activity is null when the fragment is detached, so clicks arriving then are ignored.
        if (activity == null)
            return;

        // Solo navigates to the local-game page with the game type only when a saved game exists and the main menu
        // is still the current destination. Otherwise a new game is created.
        if (v.getId() == R.id.btnSolo) {
            CGActivityMainMenu mainActivity = ((CGActivityMainMenu) activity);
            // Set on the activity before loadGame reads it and before either branch runs.
            mainActivity.gameType = GameType.LOCAL_SOLO;
            // Only tests whether loadGame returns a game; the result itself is not used.
            boolean hasGame = mainActivity.app.loadGame(mainActivity.gameType, false) != null;
            NavDestination currentDestination = mainActivity.navController.getCurrentDestination();
            boolean isOnMainMenu = currentDestination != null && currentDestination.getId() == R.id.fragmentMainMenu;
            if (hasGame && isOnMainMenu) {
                final Bundle args = new Bundle();
                // The type travels as the "GameType" argument of the navigation action, so the
                // local-game page knows which title to show.
                args.putSerializable("GameType", mainActivity.gameType);
                mainActivity.navController.navigate(R.id.action_fragmentMainMenu_to_fragmentLocalGame, args);
            } else
                mainActivity.startCreateGame();
        }

        if (v.getId() == R.id.btnMultiLocal) {
            CGActivityMainMenu mainActivity = ((CGActivityMainMenu) activity);
            mainActivity.gameType = GameType.LOCAL_MULTI;
            // Unlike solo, this branch does not check the current destination before navigating.
            boolean hasGame = mainActivity.app.loadGame(mainActivity.gameType, false) != null;
            if (hasGame) {
                final Bundle args = new Bundle();
                args.putSerializable("GameType", mainActivity.gameType);
                mainActivity.navController.navigate(R.id.action_fragmentMainMenu_to_fragmentLocalGame, args);
            } else {
                BooleanOption booleanOption = (BooleanOption) mainActivity.app.getSettings().getOption(901);
                boolean doNotShowAgain = (Boolean) booleanOption.getValue();
                // The dialog path does not call startCreateGame itself; what happens on confirm is
                // left to DialogConfirmListener, which receives the checkbox and the option.
                if (!doNotShowAgain) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    // The inflater uses the same dialog theme as the builder, so the checkbox
                    // layout is styled like the dialog.
                    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(mainActivity, R.style.Theme_AppCompat_Light_Dialog_Alert));
                    View layout = inflater.inflate(R.layout.layout_dont_show_again, null);
                    CheckBox checkBox = layout.findViewById(R.id.checkBox);
                    builder.setView(layout);
                    builder.setTitle(R.string.jouerplusieurs);
                    builder.setMessage(R.string.local_multiplayer_explanation);
                    builder.setPositiveButton(R.string.i_understand, new DialogConfirmListener(mainActivity, checkBox, booleanOption, 0));
                    builder.show();
                } else
                    mainActivity.startCreateGame();
            }
        }

        if (v.getId() == R.id.btnMultiInternet) {
            CGActivityMainMenu mainActivity = ((CGActivityMainMenu) activity);
            final Intent multiplayerIntent = mainActivity.multiRoomsIntent();
            // Request code 5 is what the activity's result callback receives when the rooms screen
            // returns.
            mainActivity.startActivityForResult(multiplayerIntent, 5);
        }

        if (v.getId() == R.id.btnHistory) {
            CGActivityMainMenu mainActivity = ((CGActivityMainMenu) activity);
            final Intent historyIntent = mainActivity.historyIntent();
            // History and rules are started without a result, unlike the rooms screen.
            mainActivity.startActivity(historyIntent);
        }

        if (v.getId() == R.id.btnRegleJeu) {
            CGActivityMainMenu mainActivity = ((CGActivityMainMenu) activity);
            final Intent rulesIntent = mainActivity.rulesIntent();
            mainActivity.startActivity(rulesIntent);
        }
    }
}
