/*
 * Hosts a card game screen. onCreate loads the game and its rules from the application for the
 * GameType extra, then builds the subclass's game view, a top bar used as the action bar and a
 * hidden chat bar, and registers as observer of the game and, for internet games, of the
 * connection. The lifecycle drives the rules: onResume resumes them once the view has a width, and
 * onPause pauses them, adds elapsed seconds to the game's "duration" param, saves or removes the
 * stored game and inserts a history entry. Game and connection callbacks show hand-over and afk
 * dialogs, post room changes to the chat and schedule a timeout task when a round reaches its
 * final state. Results set for the caller are 1 with the game type on leaving or game over, 2 when
 * game or rules are missing, 3 on disconnection and 4 when kicked.
 */
package fr.selrerex.cgandroidapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bars.ChatBar;
import bars.TopBar;

import app.cards.view.CardGameView;


import app.scores.DialogClickListener;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.settings.BidActionView;

import fr.selrerex.jallalor.ActivityGame;
import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroid.history.HistoryDatabase;

import historydb.HistoryDao;
import historydb.HistoryEntry;
import historydb.HistoryInsertAdapter;

import cache.HistoryStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import game.Action;
import game.FinalState;
import game.Game;
import game.Player;
import game.Round;
import game.Seat;
import game.State;

import online.Connection;
import online.ConnectionListener;
import online.Room;

import app.options.model.Option;

import storage.PreferenceHelper;

import storage.Writer;

import app.scores2.GameQuitListener;
import app.scores2.GameRunnable;

import gameevents.GameEventListener;

import util.StringUtils;

import events.SessionEventListener;

import gametype.GameType;

import game2.GameAction;
import game2.MultiplayerController;

/**
 * Subclasses supply the view through createGameView and may override getMenuResource and
 * getScoresIntent; most lifecycle and callback methods are final so the flow below stays fixed.
 */
public abstract class CGActivityGame extends AppCompatActivity implements SessionEventListener, GameEventListener, Toolbar.OnMenuItemClickListener, ConnectionListener {
    public static final int defaultResult = 0;
    public GameType gameType;
    public AppJallalor jallalor;
    public Game game;
    public GameAction rules;
    public CardGameView gameView;
    /**
     * Seat last reported by onActiveSeatChanged, compared by reference to skip repeated
     * notifications and to decide whether an afk report concerns the active seat.
     */
    public Seat currentPlayer;
    public Connection connection;
    public ChatBar chatBar;
    public TopBar topBar;
    /**
     * Both dialogs are kept in fields so at most one of each is shown and onDestroy can dismiss
     * them.
     */
    public AlertDialog playerChangeDialog;
    public Dialog afkDialog;
    public Handler handler;
    /**
     * One shared instance, so removeCallbacks in onStateChanged and onDestroy can cancel a post
     * that is still pending.
     */
    public GameRunnable timeoutTask;
    /**
     * Set in onCreate and registered by onResume when the view has no width yet.
     */
    public View.OnLayoutChangeListener layoutListener;
    /**
     * Seconds since the epoch; onPause resets it after adding the elapsed time, so no interval is
     * counted twice.
     */
    public long sessionStart;


    @Override
    public final void onBackPressed() {
        // Internet games ask for confirmation first, with GameQuitListener given 1 for the yes
        // button and 0 for the no button; other game types leave at once.
        if(gameType == GameType.INTERNET ) {

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setMessage(getResources().getString(R.string.partieEnCours))
                   .setPositiveButton(getResources().getString(R.string.oui), new GameQuitListener(this,1))
                   .setNegativeButton(getResources().getString(R.string.non), new GameQuitListener(this,0));
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            // Local play is cancelled before the activity closes.
            rules.cancel();
            Intent data = new Intent();
            data.putExtra("GameType", gameType);
            // Result 1 carries the game type so the caller knows which game was left; onResume
            // uses the same result when the game is over. It is set before the parent handling
            // finishes the activity, since a result set after that never reaches the caller.
            setResult(1, data);
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game);
        // Created in onCreate on the main thread, so posted tasks run on the UI thread.
        handler = new Handler();
        timeoutTask = new GameRunnable(this, 0);

        sessionStart = System.currentTimeMillis() / 1000L;
        jallalor = (AppJallalor) getApplication();

        gameType = (GameType) getIntent().getSerializableExtra("GameType");
        game = jallalor.loadGame(gameType, false);
        // rules come from the app, except for internet games where the online profile holds them
        if (gameType != GameType.INTERNET) {
            // The rulesets array is indexed by GameType ordinal, so its order must follow the
            // enum's declaration order.
            rules = jallalor.rulesets[gameType.ordinal()];
        } else {
            rules = jallalor.getOnlineProfile().getGameAction();
        }

        // Returning here leaves gameView and connection null, which onDestroy checks before
        // cleaning them up.
        if(game == null || rules == null) {
            setResult(2); // no game or rules
            finish();
            return;
        }

        if (gameType == GameType.INTERNET) {

            connection = jallalor.getOnlineProfile();  // online game => use online profile
            // Registered on both the client and the game callback lists; onDestroy removes it from
            // both.
            connection.client.callbacks.add(this);
            connection.gameCallbacks.add(this);

        } else { // local game => store speed
            // The speed factor from settings is stored as a string param of the game.
            game.putParam("speed", String.valueOf(com.bumptech.glide.AppHelpers.speedFactor(jallalor.getSettings())));
        }

        ViewGroup viewGroup = findViewById(R.id.CGViewContainer);

        gameView = createGameView();
        // Registered as game observer here and removed in onDestroy.
        game.observers.add(this);
        gameView.setAppOptions(jallalor.getSettings());
        gameView.attachGame(game, rules);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(gameView, layoutParams);
        // Avatars are shown for every game type except solo.
        gameView.tableLayout.setShowAvatars(gameType != GameType.LOCAL_SOLO);
        gameView.postInvalidate();
        // Turn timeouts are enabled only for internet play.
        gameView.setTimeoutEnabled(gameType == GameType.INTERNET);

        // create and configure TopBar
        topBar = new TopBar(this);
        // A generated id is needed because the chat bar is laid out BELOW the top bar; the check
        // after this line enforces it.
        topBar.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        viewGroup.addView(topBar, layoutParams);
        // use the top bar as support action bar
        setSupportActionBar(topBar);
        // The top bar is visible only when this activity is an ActivityGame; the bar still serves
        // as the support action bar either way.
        topBar.setVisibility(this instanceof ActivityGame ? View.VISIBLE : View.GONE);
        topBar.setOnMenuItemClickListener(this);

        if (topBar.getId() == View.NO_ID)
            throw new RuntimeException("TopBar id hasn't been initialized");

        // create and configure ChatBar
        chatBar = new ChatBar(this);
        // layout
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, topBar.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        viewGroup.addView(chatBar, layoutParams);
        // Starts hidden; the chat menu item opens and closes it.
        chatBar.setVisibility(View.GONE);

        if (rules instanceof MultiplayerController) {
            // Builds a welcome line with the room name in strong tags, for example welcome text,
            // then " <strong>", the room name and "</strong>".
            String msg = new StringBuilder().append(getResources().getString(R.string.welcomeInRoom)).append(" <strong>").toString();
            msg = new StringBuilder().append(msg).append(rules.getRoomName()).append("</strong>").toString();
            chatBar.addMessage(msg);
        }

        // Fires on each layout change but only acts once the view has a positive width: it
        // unregisters itself first, then resumes the rules, so a zero-width layout keeps it
        // waiting and one registration resumes at most once.
        layoutListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (view.getWidth() > 0) {
                view.removeOnLayoutChangeListener(layoutListener);
                rules.resume();
            }
        };

        // Applies the stored fullscreen option before the first frame.
        updateFullScreenFlag();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(getMenuResource(), menu);

        // The chat button is offered only when the rules are a MultiplayerController.
        topBar.setChatButtonVisible((rules instanceof MultiplayerController));

        return super.onCreateOptionsMenu(menu);
    }

    public int getMenuResource() {
        return R.menu.cg_game_toolbar;
    }

    @Override
    public final void onDestroy() {
        // Cleanup runs in order: dialogs, the pending timeout, the view, the game observer, then
        // the connection callbacks.
        super.onDestroy();
        // dialog
        if (afkDialog != null) {
            // Dialogs are dismissed so their windows don't outlive the activity.
            afkDialog.dismiss();
            afkDialog = null;
        }
        if (playerChangeDialog != null) {
            playerChangeDialog.dismiss();
            playerChangeDialog = null;
        }
        // pending scores timeout
        handler.removeCallbacks(timeoutTask);
        // view
        if (gameView != null) {
            gameView.detachGame();
            gameView.detachGame();
            // Removes the view's pending runnable so it cannot run after the activity is gone.
            gameView.handler.removeCallbacks(gameView.pendingRunnable);
        }
        // game
        if (game != null) {
            game.observers.remove(this);
        }
        // connection
        if (connection != null) {
            connection.client.callbacks.remove(this);
            connection.gameCallbacks.remove(this);
        }
    }

    @Override
    public final void onDisconnected() {
        setResult(3); // disconnected
        finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionFullScreen:
                // The option with id 401 holds the boolean that updateFullScreenFlag reads; it is
                // flipped here, then the window flags are reapplied.
                Option fullScreenOption = jallalor.getSettings().getOption(401);
                fullScreenOption.setValue(!((Boolean) fullScreenOption.getValue()));
                updateFullScreenFlag();
                return true;
            case R.id.actionChat: {
                // Closing hides the bar, marks it closed and cancels its pending hide task so that
                // task cannot act on the bar later.
                if (chatBar.isOpen) {
                    StringUtils.hide(chatBar);
                    chatBar.isOpen = false;
                    chatBar.handler.removeCallbacks(chatBar.hideTask);
                } else {
                    chatBar.open();
                }
                return true;
            }
        }
        // Other items are not handled here.
        return false;
    }


    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent result) {

        super.onActivityResult(requestCode, resultCode, result);
        // The rules resume after any started activity returns, whatever its result.
        rules.resume();
    }

    @Override
    public final void onPause() {


        super.onPause();
        // Rules are paused before the game state is saved.
        rules.pause();

        // register session duration
        if (game != null) {
            // For example, with sessionStart 1000, now 1060 and stored "duration" "120", the param
            // becomes "180" and sessionStart becomes 1060.
            long duration = System.currentTimeMillis() / 1000L - sessionStart;
            game.putParam("duration", String.valueOf(Long.parseLong(game.getParam("duration", "0")) + duration));
            sessionStart = System.currentTimeMillis() / 1000L;
        }
        // save or delete active game
        int ordinal = gameType.ordinal();
        // What is saved comes from the application's games array at this game type's slot, not
        // from the game field; an empty slot removes the stored key.
        Game[] games = jallalor.games;
        Game savedGame = games[ordinal];
        if (savedGame == null) {
            PreferenceHelper.getDefaultPreferences(jallalor).edit().remove(AppJallalor.getLocalGameKey(gameType)).apply();
            games[gameType.ordinal()] = null;
        } else {
            // The slot's game must have its running flag set, otherwise a RuntimeException is
            // thrown.
            if (!savedGame.running) {
                throw new RuntimeException("Game must be paused before saving");
            }
            Writer writer = new Writer();
            savedGame.writeTo(writer);
            SharedPreferences preferences = PreferenceHelper.getDefaultPreferences(jallalor);
            // The game is serialized to JSON by Writer and stored under the game type's key.
            String json = writer.toJson();
            preferences.edit().putString(AppJallalor.getLocalGameKey(gameType), json).apply();
        }
        // archive game in history
        if (jallalor.historyStore == null) {
            jallalor.historyStore = new HistoryStore(jallalor);
        }
        HistoryStore historyStore = jallalor.historyStore;
        // Only games with at least one round are archived.
        if (game != null && game.rounds.size() != 0) {
            Writer archiveWriter = new Writer();
            game.writeTo(archiveWriter);
            HistoryEntry entry = new HistoryEntry();
            // A missing "startdate" param falls back to "0", so the entry gets a start date of 0.
            entry.startDate = Long.parseLong(game.getParam("startdate", "0"));
            entry.gameType = gameType;
            entry.data = archiveWriter.toJson();
            // The params and options objects are copied from the writer's root JSON into their own
            // columns beside the full data.
            entry.params = archiveWriter.root.optJSONObject("params").toString();
            entry.options = archiveWriter.root.optJSONObject("options").toString();
            // The insert runs inside a transaction: the statement is released in a finally even
            // when the insert fails, and endTransaction commits only if setTransactionSuccessful
            // was reached, otherwise the insert is rolled back.
            HistoryDao dao = historyStore.database.historyDao();
            ((HistoryDatabase) dao.target).assertNotSuspendingTransaction();
            HistoryDatabase database = (HistoryDatabase) dao.target;
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                HistoryInsertAdapter adapter = (HistoryInsertAdapter) dao.adapter;
                SupportSQLiteStatement statement = adapter.acquire();
                try {
                    adapter.bind(statement, entry);
                    statement.executeInsert();
                } finally {
                    adapter.release(statement);
                }
                ((HistoryDatabase) dao.target).getOpenHelper().getWritableDatabase().setTransactionSuccessful();
            } finally {
                ((HistoryDatabase) dao.target).endTransaction();
            }
        }
    }

    @Override
    public final void onResume() {

        super.onResume();
        // A finished game closes the screen with result 1 and the game type; otherwise play
        // resumes.
        if (game.isGameOver()) {
            Intent data = new Intent();
            data.putExtra("GameType", gameType);
            setResult(1, data);
            finish();
        } else {
            // restart game
            if (gameView.getWidth() > 0)
                rules.resume();
            else                                  // wait for layout to be computed
                gameView.addOnLayoutChangeListener(layoutListener);
            // reset view
            gameView.onReset();
        }
    }


    @Override
    public final void onSomethingChanged(boolean isLobbyList) {}

    @Override
    public final void onRoomChanged(Room room,
                                    ArrayList playersLeft,
                                    ArrayList playersEntered) {


        // Each player who left or joined adds one chat line, the name then the localized text,
        // formatted with the English locale.
        for (Player player : (ArrayList<Player>) playersLeft) {
            String msg = String.format(Locale.ENGLISH, "%s %s", player.name, getString(R.string.leftRoom));
            chatBar.addMessage(msg);
        }
        for (Player player : (ArrayList<Player>) playersEntered) {
            chatBar.addMessage(String.format(Locale.ENGLISH, "%s %s", player.name, getString(R.string.joinRoom)));
        }
    }

    @Override
    public final void onActiveSeatChanged(Seat seat) {
        // Repeated reports for the same seat object do nothing.
        if (seat == currentPlayer) return;
        currentPlayer = seat;
        // Since currentPlayer now equals seat, onAfkChanged can show the afk dialog; a seat that
        // is not afk closes any open afk dialog.
        if (seat.player.afk)
            onAfkChanged(seat, true);
        else if (afkDialog != null) {
            afkDialog.dismiss();
            afkDialog = null;
        }
        // Hand-over only happens when several humans share the device; the table is then marked
        // unrendered and redrawn.
        if (!game.hasMultipleHumans()) return;
        gameView.tableLayout.rendered = false;
        gameView.postInvalidate();
        GameRunnable onPositiveClick = new GameRunnable(this, 1);
        // Any earlier hand-over dialog is replaced, so only one is ever shown.
        if (playerChangeDialog != null) {
            playerChangeDialog.dismiss();
            playerChangeDialog = null;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.change_player);
        builder.setMessage(String.format(getResources().getString(R.string.donner_appareil_joueur), seat.player.name));
        // Not cancelable, so the player must confirm with OK.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogClickListener(this, onPositiveClick, 2));
        playerChangeDialog = builder.create();
        playerChangeDialog.show();
    }

    @Override
    public final void onRoundStarted(Round response) {}

    @Override
    public final void onStateEntered(State previousState,
                                   List actions) {}

    @Override
    public final void onKicked() {
        setResult(4);
        finish();
    }

    @Override
    public final void onParamChanged(String key,
                                        String value) {}

    @Override
    public final void onAfkChanged(Seat seat, boolean afk) {


        // The dialog is shown only for the active seat and only if none is open, so an afk seat
        // gets at most one dialog.
        if (afk && seat == currentPlayer && afkDialog == null) { // display an afk dialog
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(R.string.absent_du_jeu)
                   .setMessage(R.string.vous_etes_afk)
                   .setCancelable(false)
                   .setPositiveButton(R.string.ok, new DialogClickListener(this, seat, 1));
            afkDialog = builder.create();
            afkDialog.show();
        }
    }

    @Override
    public final void onReady() {}

    @Override
    public void onStateChanged(State state, State unused) {
        // When the active round reaches a FinalState, the timeout task is reposted 1.5 s later;
        // removing it first means repeated state changes restart the delay rather than stacking
        // posts.
        if (game.getActiveRound() != null && (game.getActiveRound().state instanceof FinalState)) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 1500L);
        }
    }

    @Override
    public final void onActionStarted(Action action) {}

    @Override
    public final void onUpdate() {}


    @Override
    public final void onConnected() {}

    /**
     * The returned view is stored in the CardGameView field, so it must be one.
     */
    public abstract BidActionView createGameView();

    public Intent getScoresIntent() {
        return new Intent(this, CGActivityScores.class);
    }

    /**
     * The two window flags are kept exclusive: one is added and the other cleared, following the
     * boolean option 401.
     */
    public final void updateFullScreenFlag() {
        if ((Boolean) jallalor.getSettings().getOption(401).getValue()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
