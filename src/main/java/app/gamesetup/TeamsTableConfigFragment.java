/*
 * Fixed two-against-two version of the table screen, with a name field and a player type toggle
 * for each of four seats. Seat i stands for team i % 2, slot i / 2, so seats alternate between the
 * teams, and the roster must hold exactly two teams, checked both when the view is made and in
 * setTableConfig. Count and team sizes are fixed at 4 and {2, 2}, so normalizePlayers builds two
 * full pairs, and refreshPlayerList writes the roster back into the seat views.
 */
package app.gamesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.bridge.GameFactory;

import config.TableSettings;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import game.Player;
import game.PlayerType;
import game.Roster;

public class TeamsTableConfigFragment extends TableConfigFragment {
    public final TextView[] nameViews = new TextView[4];
    public final ImageButton[] toggleButtons = new ImageButton[4];
    public View teamsView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.app = (AppJallalor) this.getContext().getApplicationContext();
        this.settings = TableSettings.getInstance();
        if (this.tableConfig == null) {
            this.app.getDataManager().getClass();
            this.tableConfig = GameFactory.createTeams();
        }
        if (this.tableConfig.teams.size() != 2) {
            throw new RuntimeException("TableConfig must have 2 teams");
        }
        if (bundle != null) {
            this.showNames = bundle.getBoolean("names");
        }
        this.teamsView = inflater.inflate(R.layout.fragment_create_game_tableconfig_2vs2_cross, group, false);
        nameViews[0] = (TextView) this.teamsView.findViewById(R.id.textName0);
        nameViews[1] = (TextView) this.teamsView.findViewById(R.id.textName1);
        nameViews[2] = (TextView) this.teamsView.findViewById(R.id.textName2);
        nameViews[3] = (TextView) this.teamsView.findViewById(R.id.textName3);
        toggleButtons[0] = (ImageButton) this.teamsView.findViewById(R.id.btnTogglePlayerType0);
        toggleButtons[1] = (ImageButton) this.teamsView.findViewById(R.id.btnTogglePlayerType1);
        toggleButtons[2] = (ImageButton) this.teamsView.findViewById(R.id.btnTogglePlayerType2);
        toggleButtons[3] = (ImageButton) this.teamsView.findViewById(R.id.btnTogglePlayerType3);
        for(int i = 0; i <= 3;i++){
            nameViews[i].addTextChangedListener(new SeatNameWatcher(this, i));
            toggleButtons[i].setOnClickListener(new SeatTypeClickListener(i, 1, this));
        }
        this.updateNamesVisibility();
        // normalizePlayers fills every seat before any refresh, since refreshPlayerList reads each
        // seat's player without a null check.
        this.normalizePlayers();
        this.refreshPlayerList();
        return this.teamsView;
    }

    @Override
    public final int getPlayerCount() {
        return 4;
    }

    @Override
    public final int[] getTeamSizes() {
        return new int[]{2, 2};
    }

    @Override
    public final void setTableConfig(Roster roster) {
        if (roster.teams.size() != 2) {
            throw new RuntimeException("TableConfig must have 2 teams");
        }
        super.setTableConfig(roster);
    }

    @Override
    public final void refreshPlayerList() {
        Player playerAt;
        // Seats alternate between the two teams
        for (int i = 0; i <= 3; i++) {
            // Example: seat 1 is team 1, slot 0, and seat 2 is team 0, slot 1.
            playerAt = this.tableConfig.getPlayerAt(i % 2, i / 2);
            // Seat 0 cannot be toggled; normalizePlayers always makes that player human.
            toggleButtons[i].setEnabled(i > 0);
            toggleButtons[i].setImageResource((playerAt.type == PlayerType.HUMAN) ? R.drawable.ic_baseline_person_24 : R.drawable.ic_baseline_android_24);
            // setText fires the seat's SeatNameWatcher, which writes the same name back to the
            // player.
            nameViews[i].setText(playerAt.name);
        }
    }

    @Override
    public final void updateNamesVisibility() {
        // The teams view is also this fragment's root, so hiding it hides the whole screen.
        this.teamsView.setVisibility(this.showNames ? View.VISIBLE : View.GONE);
    }
}
