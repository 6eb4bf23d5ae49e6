/*
 * Lets the player set table size and names, keeping a Roster in step with the count shown on
 * screen. The text view holds the count: getPlayerCount parses and clamps it, changePlayerCount
 * rewrites it, and normalizePlayers then reshapes the roster to getTeamSizes, fills empty seats,
 * makes the first seat human with id 1, drops unseated players and refreshes the name list. The
 * roster is created on first view unless setTableConfig supplied one, and showNames survives
 * recreation under the "names" key.
 */
package app.gamesetup;

import adapters.PlayerNameAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.bridge.GameFactory;

import config.TableSettings;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import game.Player;
import game.PlayerType;
import game.Roster;
import game.TeamSeats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import gametype.GameType;

public class TableConfigFragment extends BaseGameFragment {
    public AppJallalor app;
    public TableSettings settings;
    public View playerNameSection;
    public Roster tableConfig;
    public boolean showNames;
    public TextView playerCountText;
    public View rootView;
    public PlayerNameAdapter playerNamesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.app = (AppJallalor) this.getContext().getApplicationContext();
        this.settings = TableSettings.getInstance();
        if (this.tableConfig == null) {
            // getClass throws when getDataManager returns null, before a default roster is built.
            this.app.getDataManager().getClass();
            this.tableConfig = GameFactory.createTeams();
        }
        if (bundle != null) {
            showNames = bundle.getBoolean("names");
        }
        View view = this.rootView = inflater.inflate(R.layout.fragment_create_game_tableconfig, group, false);
        this.playerCountText = (TextView) view.findViewById(R.id.textNbJoueurs);
        playerCountText.setText(String.valueOf(this.tableConfig.countSeats()));
        this.playerNameSection = this.rootView.findViewById(R.id.playerNameSection);
        this.rootView.findViewById(R.id.btnMoins).setOnClickListener(new StepClickListener(this, 0));
        this.rootView.findViewById(R.id.btnPlus).setOnClickListener(new StepClickListener(this, 1));
        ListView namesList = (ListView) view.findViewById(R.id.listNomsJoueurs);
        // The adapter must exist before normalizePlayers runs below, since its closing
        // refreshPlayerList notifies it.
        this.playerNamesAdapter = new PlayerNameAdapter(this.getContext(), this.tableConfig);
        namesList.setAdapter(playerNamesAdapter);
        this.updateNamesVisibility();
        normalizePlayers();
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The base method is not called, so the GameType key is written here as well.
        bundle.putSerializable("GameType", this.gameType);
        bundle.putBoolean("names", this.showNames);
    }

    public final void changePlayerCount(int delta) {
        int count = this.getPlayerCount() + delta;

        settings.getClass();
        int playerBound = 4;
        // Both bounds are 4, so every count comes out as 4: 3 stays 3 after min and becomes 4
        // after max, while 5 becomes 4 after min and stays 4.
        int newCount = Math.min(count, playerBound);

        settings.getClass();
        playerBound = 4;
        int clampedCount = Math.max(newCount, playerBound);

        this.playerCountText.setText(String.valueOf(clampedCount));

        this.normalizePlayers();
    }

    /**
     * Parses the shown count and clamps it to the same bounds, rewriting the text when clamping
     * changed it; text that does not parse gives 4 and is left as it is.
     */
    public int getPlayerCount() {
        try {
            int count = Integer.parseInt(this.playerCountText.getText().toString());

            settings.getClass();
            int playerBound = 4;
            int clampedCount = Math.min(count, playerBound);
            settings.getClass();
            playerBound = 4;
            int adjustedCount = Math.max(clampedCount, playerBound);
            if (adjustedCount != count) {
                playerCountText.setText(String.valueOf(adjustedCount));
            }
            return adjustedCount;
        } catch (NumberFormatException e) {
           settings.getClass();
            return 4;
        }
    }

    public int[] getTeamSizes() {
        int count = this.getPlayerCount();
        // One single-seat team per player: a count of 4 gives {1, 1, 1, 1}.
        int[] result = new int[count];
        for(int i = 0; i< count; i++){
            result[i] = 1;
        }
        return result;
    }

    /**
     * Only stores the roster and, in a solo game, retypes its players; it does not reshape the
     * roster or refresh any view.
     */
    public void setTableConfig(Roster tableConfig) {
        this.tableConfig = tableConfig;
        boolean enableNames = this.gameType != GameType.LOCAL_SOLO;
        // In a solo game only the first player of the first team is human
        if (!enableNames) {
            for(int i = 0;i < tableConfig.teams.size(); i++) {
                Roster roster = this.tableConfig;
                List<Player> list = i >= 0 && i < roster.teams.size() ? roster.teams.get(i).players : new ArrayList<>();
                int ind = 0;
                for (Player player : list) {
                    if (player != null) {
                        player.type = (i == 0 && ind == 0) ? PlayerType.HUMAN : PlayerType.BOT;
                    }
                    ind++;
                }
            }
        }
    }

    public void refreshPlayerList() {
        if (this.playerNamesAdapter!=null) {
            this.playerNamesAdapter.notifyDataSetChanged();
        }
    }

    public void updateNamesVisibility() {
        if (playerNameSection != null) {
            playerNameSection.setVisibility(this.showNames ? View.VISIBLE : View.GONE);
        }
    }

    public final void normalizePlayers() {
        // Team sizes are applied first so getTeamSize and getPlayerAt below see the new shape.
        this.tableConfig.setTeamSizes(getTeamSizes());
        Player firstPlayer = this.tableConfig.getPlayerAt(0, 0);
        PlayerType human= PlayerType.HUMAN;
        if (firstPlayer == null) {
            Player newPlayer = new Player(1, human);
            newPlayer.name = "Player 1";
            this.tableConfig.seatPlayer(0, 0, newPlayer);
        } else {
            firstPlayer.id = 1;
            firstPlayer.type =human;
        }
        // p counts seats in team order from 1, so a new player's id and name carry its running
        // seat number: with four one-seat teams, the seat of team 2 gets Player 3.
        int p = 0;
        for (int t = 0; t < this.tableConfig.teams.size(); t++) {
            for (int j = 0; j < this.tableConfig.getTeamSize(t); j++) {
                p++;
                if (this.tableConfig.getPlayerAt(t, j) == null) {
                    // Filled seats keep their players; new ones are bots in a solo game and humans
                    // otherwise.
                    Player seated = new Player(p, this.gameType == GameType.LOCAL_SOLO ? PlayerType.BOT : human);
                    seated.name = "Player " + p;
                    this.tableConfig.seatPlayer(t, j, seated);
                }
            }
        }
        // Drop players that no longer sit in any team
        Roster roster = this.tableConfig;
        Iterator it = roster.players.iterator();
        // Removal goes through the iterator so the collection is not changed behind the loop.
        while(it.hasNext()){
            final Player next= (Player) it.next();
            boolean playerSeatedSomewhere=false;
            for (final TeamSeats team : roster.teams){
                playerSeatedSomewhere = playerSeatedSomewhere || team.players.contains(next);
                if (playerSeatedSomewhere) {
                    break;
                }
            }
            if (!playerSeatedSomewhere) {
                it.remove();
            }
        }
        this.refreshPlayerList();
    }
}
