/*
 * Runs the waiting room for an online game. onCreate takes the session's current room and game
 * action and registers as a connection and preparation listener. It finishes at once if the room,
 * the action or the master player is missing. Seat taps from the placement fragment become Sit or
 * GetUp JSON requests sent over the session connection. Each table update refreshes the fragment,
 * enables the ready button only for a seated local player, and closes the screen when the room
 * state calls for it. The result code tells the caller why the screen closed: 1 once rounds exist,
 * 2 on a rooms request, 3 on connection loss, 4 when the room state is 2, and 5 on error.
 */
package fr.selrerex.cgandroidapp.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import game2.GameAction;

import app.adapters.SeatListener;

import app.scores2.ResultHandler;

import buttons.OnlineButtonClickListener;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import game.Game;
import game.Player;
import game.Roster;

import json.JsonData;
import json.JsonDataException;

import network.GameStateListener;

import online.GameTable;
import online.MultiplayerSession;
import online.SessionListener;

import app.placement.ListPlacementFragment;
import app.placement.PlacementFragment;

import java.util.ArrayList;

public class CGActivityMultiPrepare extends AppCompatActivity
        implements SeatListener, SessionListener, GameStateListener {

    /**
     * Added under the tag table, so a recreated activity reuses the fragment the manager restored
     * instead of adding a second one.
     */
    public PlacementFragment tableFragment;
    public Game game;
    /**
     * Disabled until updateTable finds the local player seated.
     */
    public Button readyButton;

    public GameTable room;
    public MultiplayerSession session;

    /**
     * Overridable factory for the seating view. It is called only when no fragment tagged table
     * exists.
     */
    public PlacementFragment createTableFragment() {
        return new ListPlacementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_multi_prepare);
        setTitle(R.string.preparation);

        AppJallalor app = (AppJallalor) getApplication();
        session = app.getOnlineProfile();

        room = session.room;
        // Without a room there is nothing to prepare, so the screen closes before any listener is
        // registered.
        if (room==null) { finish(); return; }

        // onDestroy removes both of these listeners again.
        session.connection.listeners.add(this);
        session.prepareListeners.add(this);

        GameAction action = session.gameAction;
        if (action==null) { finish(); return; }

        game = action.context;
        Player master = room.getMaster();
        if (master==null) { finish(); return; }
        // The speed setting is stored on the game as a string parameter.
        game.putParam("speed", String.valueOf(com.bumptech.glide.AppHelpers.speedFactor(app.getSettings())));
        FragmentManager fm = getSupportFragmentManager();
        tableFragment = (PlacementFragment)fm.findFragmentByTag("table");
        if (tableFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            tableFragment = createTableFragment();
            tableFragment.setGame(room);
            transaction.add(R.id.fragmentContainer, tableFragment, "table");
            transaction.commit();
        }
        try {
            // The listener and the room are set again for a restored fragment as well. A
            // RuntimeException here closes the screen.
            tableFragment.listener=this;
            tableFragment.setGame(room);
        } catch (RuntimeException e) {
            finish();
            return;
        }


        readyButton = findViewById(R.id.btnPret);
        readyButton.setEnabled(false);

        readyButton.setOnClickListener(new OnlineButtonClickListener(this, 6));
        TextView masterPlayer = findViewById(R.id.textMasterPlayer);
        masterPlayer.setText(String.format(getResources().getString(R.string.cest_x_qui_va_lancer_la_partie),
                master.name));
        // Only the master's button shows the start label; other players keep the layout's text.
        if (room.getLocalPlayer()==master) {
            readyButton.setText(getString(R.string.cest_parti));
        }
    }

    @Override public void updateTable(GameTable table, ArrayList joined, ArrayList left) {
        // Updates are ignored once finishing, since an earlier update may already have called
        // finish.
        if (isFinishing()) return;
        //TODO joined and left
        tableFragment.refresh();
        // The local player may only be ready once seated in a team
        Roster roster = table.roster;
        Player localPlayer = table.getLocalPlayer();
        boolean seated = false;
        // Compares by identity against every team's players. The outer condition stops the scan
        // once a match is found.
        for (int teamIndex = 0; teamIndex < roster.teams.size() && !seated; teamIndex++) {
            ArrayList players = roster.teams.get(teamIndex).players;
            for (int playerIndex = 0; playerIndex < players.size(); playerIndex++) {
                if (players.get(playerIndex) == localPlayer) {
                    seated = true;
                    break;
                }
            }
        }
        // The button also stays disabled while the session's room state is active, which joinRoom
        // on the rooms screen resets to false.
        readyButton.setEnabled(seated
                && !session.roomState.active);
        // State 2 closes with result 4. Any other state of 1 or more closes with result 1, but
        // only once the game has an active round or at least one round.
        if (room.state == 2){
            setResult(4);
            finish();
        } else if (room.state >= 1) {
            if (this.game.getActiveRound()!=null || this.game.rounds.size()>0) {
                setResult(1);
                finish();
            }
        }
    }
    /**
     * The connection-failed, session-closed and disconnected callbacks all close the screen with
     * result 3.
     */
    @Override
    public void onConnectionFailed() {
        setResult(3);
        finish();
    }
    @Override
    public void onSessionClosed(boolean graceful) {
        setResult(3);
        finish();
    }
    @Override
    public void onDisconnected() {
        setResult(3);
        finish();
    }
    @Override
    public void onDestroy() {
        // The listeners are removed so the session stops calling back into a destroyed activity.
        session.prepareListeners.remove(this);
        session.connection.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pressing Back also leaves the room on the session, after the back navigation has run.
        session.leaveRoom();
    }

    /**
     * Builds {type: Request, action: Sit, data: {team, place}} and sends it with no reply
     * callback. JsonData.set takes the value first and the key second. Nothing is sent when
     * disconnected or outside a room.
     */
    @Override
    public void onSit(int team, int position) {
        if (session.isConnected() && session.room != null) {
            ResultHandler message = new ResultHandler(3);
            message.payload = new JsonData();
            try {
                JsonData data = new JsonData();
                ((JsonData) message.payload).set("Request", "type");
                ((JsonData) message.payload).set("Sit", "action");
                data.set(team, "team");
                data.set(position, "place");
                ((JsonData) message.payload).set(data, "data");
            } catch (JsonDataException e) {
                // JSON errors are only printed, and the message is still sent.
                e.printStackTrace();
            }
            session.connection.send(message, null);
        }
    }
    /**
     * Uses the same request envelope with action GetUp and no data field, under the same
     * connection and room check.
     */
    @Override
    public void onStandUp() {
        if (session.isConnected() && session.room != null) {
            ResultHandler message = new ResultHandler(3);
            JsonData request = new JsonData();
            message.payload = request;
            try {
                request.set("Request", "type");
                ((JsonData) message.payload).set("GetUp", "action");
            } catch (JsonDataException e) {
                e.printStackTrace();
            }
            session.connection.send(message, null);
        }
    }
    @Override
    public void onConnected() { }
    /**
     * Returns result 2 so the rooms screen refreshes its list.
     */
    @Override
    public void onRoomsRequested() {
        setResult(2);
        finish();
    }
    /**
     * Result 5 makes the rooms screen show its sync-lost dialog.
     */
    @Override
    public void onError() {
        setResult(5);
        finish();
    }

}
