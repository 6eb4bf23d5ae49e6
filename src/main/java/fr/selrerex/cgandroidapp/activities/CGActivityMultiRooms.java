/*
 * Runs the abstract rooms-list screen for online play. Subclasses supply the create-room intent
 * and may override the adapter, the legend layout and the intents. onCreate registers with the
 * session, then either asks for a nickname when the local player has none, or requests the room
 * list and connects when the connection is not in state 2. Requests are JSON envelopes sent over
 * the session connection with a RequestCallback. setListState switches the screen among loading,
 * failure, empty, list and disabled views. onActivityResult chains the screens: result 3 for
 * request 1 opens preparation as request 2, preparation result 1 opens the game as request 3, and
 * most other outcomes show a dialog and refresh the list.
 */
package fr.selrerex.cgandroidapp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListItemClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.RoomAdapter;
import adapters.RoomListListener;
import app.adapters.RoomListener;

import app.scores2.ResultHandler;
import app.scores2.RoomExitListener;
import app.scores2.RoomJoinCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import buttons.OnlineButtonClickListener;
import androidx.appcompat.app.AppCompatActivity;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import gametype.GameType;

import json.JsonData;
import json.JsonDataException;

import network.GameStateListener;

import online.GameTable;
import online.MultiplayerSession;
import online.RoomsListener;

import requests.RequestCallback;

import app.scores.DialogClickListener;

public abstract class CGActivityMultiRooms extends AppCompatActivity
        implements RoomListListener, GameStateListener, RoomsListener {

    public static final int INITIAL_STATE = 0;

    public AppJallalor app;
    
    public String joinedRoomName;
    /**
     * Kept so onDestroy can dismiss the dialog with the activity.
     */
    public Dialog nicknameDialog;
    
    public ListView roomList;
    public RoomAdapter roomAdapter;
    public TextView infoText;
    
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton createRoomButton;
    public MultiplayerSession session;

    public Intent createGameIntent() {
        return new Intent(this,CGActivityCreateGame.class);
    }
    public Intent preparationIntent() {
        return new Intent(this,CGActivityMultiPrepare.class);
    }
    /**
     * Overridable. It reads app, so it must run after app is assigned in onCreate.
     */
    public RoomAdapter createRoomAdapter(Context context,RoomListener listener) {
        return new RoomAdapter(context, app.getDataManager(), listener);
    }
    /**
     * Returning 0 means no legend: the help menu item is hidden and the help action shows nothing.
     * Subclasses return a layout id to enable it.
     */
    public int getLegendLayout() {
        return 0;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both strings start empty. savedPassword is the value offered to the sync-lost dialog.
        joinedRoomName = "";
        savedPassword = "";
        setContentView(R.layout.layout_multi_rooms);
        setTitle(R.string.multijoueur);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app = (AppJallalor) getApplication();
        session = app.getOnlineProfile();
        // Registered for connection and room-list callbacks; onDestroy removes both.
        session.connection.listeners.add(this);
        session.roomListeners.add(this);
        
        roomList = findViewById(R.id.listView);
        infoText = findViewById(R.id.textInfos);
        createRoomButton = findViewById(R.id.btnCreateRoom);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new RoomJoinCallback(this));

        roomAdapter = createRoomAdapter(this, this);
        roomList.setAdapter(roomAdapter);
        roomList.setOnItemClickListener(new ListItemClickListener(this, 3));

        createRoomButton.setOnClickListener(new OnlineButtonClickListener(this, 7));

        // With no nickname yet, no room request is sent here, and the non-cancelable dialog must
        // be answered first.
        if (app.getLocalPlayer().name.equals("")) {
            if (nicknameDialog==null) {
                AlertDialog.Builder nicknameDialogBuilder = new AlertDialog.Builder(CGActivityMultiRooms.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                nicknameDialogBuilder.setTitle(R.string.player_name);
                nicknameDialogBuilder.setMessage(R.string.choose_nickname);

                final LayoutInflater inflater = getLayoutInflater();
                final View content = inflater.inflate(R.layout.layout_edittext,null);
                final EditText input = content.findViewById(R.id.editText);
                // Nicknames are capped at 20 characters.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

                nicknameDialogBuilder.setView(content);
                nicknameDialogBuilder.setPositiveButton("Ok",
                        new DialogClickListener(this, input, 3));
                nicknameDialogBuilder.setCancelable(false);
                // Set up the cancel button
                nicknameDialogBuilder.setNegativeButton("Annuler", new RoomExitListener(this,0));
                nicknameDialog = nicknameDialogBuilder.create();
                nicknameDialog.show();
            } else {
                session.connect();
            }
        } else {
        	// refreshRooms always switches the list to its loading state, but it sends a request
        	// only while the session reports a connection.
        	refreshRooms();
        	// State 2: already connected
        	if (session.connection.status.state==2) refreshRooms();
        	else session.connect();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multi_roomlist, menu);
        // The help item is hidden when getLegendLayout returns 0.
        if (getLegendLayout()==0) menu.findItem(R.id.show_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the session and then goes through onBackPressed, which sets result 1.
        if (item.getItemId() == android.R.id.home) {
            session.close();
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.refresh) {
            refreshRooms();
            return true;
        } else if (item.getItemId() == R.id.show_help) {
            int layout = getLegendLayout();
            if (layout!=0) {
                AlertDialog.Builder legendDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                legendDialogBuilder.setView(getLayoutInflater().inflate(layout, null));
                legendDialogBuilder.setTitle(R.string.legende_icones);
                legendDialogBuilder.setPositiveButton(R.string.ok, null);
                legendDialogBuilder.create().show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the loading state and, only when connected, sends {type: Request, action: Rooms}, with
     * the reply routed through RequestCallback to a RoomJoinCallback. When not connected the list
     * stays in loading until a connection callback changes the state.
     */
    public void refreshRooms() {
        setListState(0);
        RoomJoinCallback callback = new RoomJoinCallback(this);
        if (session.isConnected()) {
            ResultHandler message = new ResultHandler(3);
            JsonData request = new JsonData();
            message.payload = request;
            try {
                request.set("Request", "type");
                ((JsonData) message.payload).set("Rooms", "action");
            } catch (JsonDataException e) {
                e.printStackTrace();
            }
            session.connection.send(message, new RequestCallback(session, 8, callback));
        }
    } 	

    /**
     * Leaves any current room first, then sends JoinRoom with the room name and password unless
     * session.joining is already true. joining is set before sending, so a repeated call is
     * ignored, and this method never clears it. roomState.active is reset so the preparation
     * screen's ready button starts enabled for a seated player.
     */
    public void joinRoom(GameTable room, String password) {
        RoomJoinCallback callback = new RoomJoinCallback(this);
        if (session.isConnected()) {
            if (session.room != null) {
                session.leaveRoom();
            }
            if (!session.joining) {
                session.joining = true;
                session.roomState.active = false;
                ResultHandler message = new ResultHandler(3);
                String roomName = room.roomName;
                message.payload = new JsonData();
                try {
                    JsonData data = new JsonData();
                    ((JsonData) message.payload).set("Request", "type");
                    ((JsonData) message.payload).set("JoinRoom", "action");
                    data.set(roomName, "room");
                    data.set(password, "password");
                    ((JsonData) message.payload).set(data, "data");
                } catch (JsonDataException e) {
                    e.printStackTrace();
                }
                session.connection.send(message, new RequestCallback(session, 10, callback));
            }
        }
    }

    /**
     * Maps states to views. 0 is loading and shows the spinner, 1 is load failed, 2 is no rooms
     * and shows the create button, 3 shows the list, 4 is temporarily unavailable, 5 is server
     * maintenance, and 6 shows the list with refresh, the create button and the adapter disabled.
     * Any other value keeps the defaults: an empty visible message, with the list and create
     * button invisible.
     */
    public void setListState(int state) {
        String message = "";
        int listVisibility = View.INVISIBLE;
        int messageVisibility = View.VISIBLE;
        int roombuttonVisibility = View.INVISIBLE;
        boolean refreshEnabled = true;
        switch (state) {
        case 0:
            message = getString(R.string.chargement_liste_parties);
            listVisibility = View.INVISIBLE;
            messageVisibility = View.VISIBLE;
            roombuttonVisibility = View.INVISIBLE;
            break;
        case 1:
            message = getString(R.string.chargement_liste_parties_impossible);
            listVisibility = View.INVISIBLE;
            messageVisibility = View.VISIBLE;
            roombuttonVisibility = View.INVISIBLE;
            break;
        case 2:
            message = getString(R.string.no_rooms_found);
            listVisibility = View.INVISIBLE;
            messageVisibility = View.VISIBLE;
            roombuttonVisibility = View.VISIBLE;
            break;
        case 3:
            listVisibility = View.VISIBLE;
            messageVisibility = View.INVISIBLE;
            roombuttonVisibility = View.VISIBLE;
            break;
        case 4:
            message = getString(R.string.multijoueur_temporairement_inaccessible);
            listVisibility = View.INVISIBLE;
            messageVisibility = View.VISIBLE;
            roombuttonVisibility = View.INVISIBLE;
            break;
        case 5:
            message = getString(R.string.multijoueur_maintenance_serveur);
            listVisibility = View.INVISIBLE;
            messageVisibility = View.VISIBLE;
            roombuttonVisibility = View.INVISIBLE;
            break;
        case 6:
            refreshEnabled = false;
            listVisibility = View.VISIBLE;
            messageVisibility = View.INVISIBLE;
            roombuttonVisibility = View.VISIBLE;
            break;


        }
        roomList.setVisibility(listVisibility);
        infoText.setVisibility(messageVisibility);
        createRoomButton.setVisibility(roombuttonVisibility);
        infoText.setText(message);
        // The refresh spinner runs only in state 0.
        refreshLayout.setRefreshing(
                state == 0
        );
        refreshLayout.setEnabled(refreshEnabled);
        createRoomButton.setEnabled(refreshEnabled);
        // The adapter's enabled flag follows refreshEnabled, and notifyDataSetChanged redraws the
        // rows with that flag.
        roomAdapter.enabled = refreshEnabled;
        roomAdapter.notifyDataSetChanged();
    }

    @Override public void onConnected() {
        setListState(0);
    }
    /**
     * Shows the failure state and reconnects unless the activity is finishing, so closing the
     * screen does not start a new connection.
     */
    @Override public void onDisconnected() {
        setListState(1);
        if (!this.isFinishing()) { 
            session.connect();
        } 
    }

    /**
     * A failed connection is not retried; the session is closed instead.
     */
    @Override public void onConnectionFailed() {
        setListState(1);
        session.close();
    }
    @Override public void onSessionClosed(boolean cancel) {
        session.close();
    }
    @Override
    public void onBackPressed() {
        // Result 1 is set before super, so the caller receives it when the activity finishes.
        setResult(1);
        super.onBackPressed();
        session.close();
    }

    @Override
    public void onDestroy() {
        session.roomListeners.remove(this);
        session.connection.listeners.remove(this);
        // The dialog is dismissed and cleared so it does not outlive the activity's window.
        if (nicknameDialog != null) {
            nicknameDialog.dismiss();
            nicknameDialog = null;
        }
        super.onDestroy();
    }
    
    /**
     * Supplies the game screen that onActivityResult opens as request 3 after preparation returns
     * 1.
     */
    public abstract Intent getCreateRoomIntent();

    public void showErrorDialog(int title, int message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.ok, null);
        alertDialog.create().show();
    }

    /**
     * Returns result 2 with errorCode and message extras, the pair the main menu reads when its
     * request 5 returns result 2. It then closes the session and finishes.
     */
    public void finishWithError(int errorCode, String message) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("message", message);
        setResult(2, intent);
        session.close();
        finish();
    }

    /**
     * Starts empty in onCreate and is passed to showSyncLostDialog after preparation or game
     * results.
     */
    public String savedPassword;
    /**
     * Without a password only OK is offered. With one, a reconnect button passes the password to
     * DialogClickListener and cancel just dismisses.
     */
    public void showSyncLostDialog(String password) {
        // Set up the alert dialog
        AlertDialog.Builder syncLostDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        syncLostDialogBuilder.setTitle(R.string.partie_en_ligne);
        syncLostDialogBuilder.setMessage(R.string.sync_lost);
        syncLostDialogBuilder.setCancelable(false);
        if (password==null || password.equals("")) {
            syncLostDialogBuilder.setPositiveButton(R.string.ok, null);
        } else {
            syncLostDialogBuilder.setPositiveButton(R.string.reconnect,
                    new DialogClickListener(this, password, 4));
            syncLostDialogBuilder.setNegativeButton(R.string.cancel, null);
        }
        syncLostDialogBuilder.create().show();
    }

    /**
     * For request 1, result 3 opens preparation as request 2 and result 4 refreshes the list.
     * Request 2 handles the preparation screen's codes 1 to 5. Every request 3 result ends with a
     * refresh.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            switch (resultCode) {
            case 3:
                startActivityForResult(preparationIntent(), 2);
                break;
            case 4:
                refreshRooms();
                break;
            }
            break;
        case 2:
            switch (resultCode) {
            case 1: //Game started
                Intent i = getCreateRoomIntent();
                // The game screen receives the INTERNET type in its GameType extra.
                i.putExtra("GameType", GameType.INTERNET);
                startActivityForResult(i, 3);
                break;
            case 2: //Back to rooms, without notice
                refreshRooms();
                break;
            case 3: //Connection lost
                showErrorDialog(R.string.partie_en_ligne, R.string.connexion_perdue);
                refreshRooms();
                break;
            case 4: //Game ended meanwhile
                showErrorDialog(R.string.partie_en_ligne, R.string.la_partie_est_terminee_entre_temps);
                refreshRooms();
                break;
            case 5: //Sync lost
                showSyncLostDialog(savedPassword);
                refreshRooms();
                break;
            }
            break;
        case 3:
            switch (resultCode) {
            case 3: //Connection lost
                showErrorDialog(R.string.partie_en_ligne, R.string.connexion_perdue);
                refreshRooms();
                break;
            case 4: //Sync lost
                showSyncLostDialog(savedPassword);
                refreshRooms();
                break;
            }
            // Runs for every request 3 result, after any dialog shown above.
            refreshRooms();
            break;
        }
    }
}
