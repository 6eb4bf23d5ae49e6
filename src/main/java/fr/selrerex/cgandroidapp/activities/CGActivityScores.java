/*
 * Shows the score sheet of the game carried by the launch intent. A header holds one player list
 * per team, the list shows one row per round through the score adapter, and a footer shows each
 * team's total from the active round. For internet games without a live connection, two
 * ScoresRunnable tasks are posted at 5 and 8 seconds, and onDestroy removes them. When the game
 * has winners, a victory or defeat dialog is shown once; the ShowWinLooseDialog flag and the
 * scroll position are saved to the instance bundle and read back on recreation.
 */
package fr.selrerex.cgandroidapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.scores2.ScoresClickListener;
import app.scores2.ScoresRunnable;

import fr.selrerex.adlibrary.MyAdContainer;
import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import app.adapters.PlayerAdapter;
import app.adapters.ScoreAdapter;
import app.adapters.SimpleScoreAdapter;

import app.bridge.Team;

import config.TableSettings;

import game.Game;
import game.RoundScore;
import game.Seat;
import game.Table;

import gametype.GameType;

import adslot.AdSlot;

import data.ShownGame;

import fullscreen.FullscreenAdLoader;

import util.Geometry;

import java.util.ArrayList;

public class CGActivityScores extends AppCompatActivity {

    /**
     * Fallback for the saved scroll position and pixel offset when the bundle lacks them, and the
     * offset used when the list has no visible child.
     */
    public static final int DEFAULT_INDEX = 0;
    public static final int INITIAL_STATE = 0;
    public ListView listView;
    public ScoreAdapter scoreAdapter;

    public final Handler handler = new Handler();
    /**
     * Both tasks are created only for internet games without a connection and stay null otherwise,
     * which is why onDestroy checks them before removing.
     */
    public ScoresRunnable pendingFirst;
    public ScoresRunnable pendingSecond;
    /**
     * Uptime in milliseconds at which the later task is due; set only in onCreate.
     */
    public long deadline = 0;
    /**
     * Stays true until the win/loss dialog has been shown, then false; carried through the
     * instance bundle so a recreated screen does not show it again.
     */
    public boolean showWinLooseDialog = true;

    @Nullable
    public FullscreenAdLoader fullscreenAd;
    @Nullable
    public AppJallalor app;
    @Nullable
    public Game game;

    @Nullable
    public ShownGame launchData;

    /**
     * Factory for the row adapter; being public and non-final, it can be overridden to supply
     * another ScoreAdapter, whose columns onCreate then fills with the teams.
     */
    public ScoreAdapter createScoreAdapter(@NonNull Game game) {
        return new SimpleScoreAdapter(this, game);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_cgactivity_scores);
        this.setTitle(R.string.scores);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        app = (AppJallalor) getApplication();

        // fromIntent gives null when the intent yields no game; the activity finishes at once, and
        // the return stops the rest of onCreate, which depends on game.
        launchData = ShownGame.fromIntent(this.getIntent(), app);
        if (launchData == null) {
            this.finish();
            return;
        }

        game = launchData.game;

        // We also check if we are connected to the server, if not we schedule two delayed tasks
        if (launchData.gameType == GameType.INTERNET) {
            if (!app.getOnlineProfile().getSession().connection.isConnected()) {
                pendingFirst = new ScoresRunnable(this, 0);
                pendingSecond = new ScoresRunnable(this, 1);
                // Schedules the task to be run in 5 seconds
                handler.postDelayed(pendingFirst, 5000);
                // Schedules the task to be run in 8 seconds
                handler.postDelayed(pendingSecond, 8000);
                // Matches the second task's delay, e.g. an uptime of 100000 gives a deadline of
                // 108000.
                deadline = SystemClock.uptimeMillis() + 8000;
            }
        }

        @NonNull ArrayList<Team> teams = Geometry.getTeams(game);
        listView = findViewById(R.id.listView);
        scoreAdapter = createScoreAdapter(game);
        // Clearing before adding leaves exactly one column per team, in the order
        // Geometry.getTeams returns, which the header and footer slots also follow.
        scoreAdapter.columns.clear();
        scoreAdapter.columns.addAll(teams);
        listView.setAdapter(scoreAdapter);
        // Scrolls to the latest round, e.g. with 4 rounds it selects row 3.
        listView.setSelection(game.rounds.size() - 1);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.layout_header_score, null, false);
        @NonNull ViewGroup layout = this.findViewById(R.id.scoreActivityLayout);

        // Inserted as the first child of the layout, at full width and wrapped height, so it sits
        // before the list rather than scrolling with it like the footer does.
        layout.addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Header and footer each have six fixed slots, so a seventh team would index past both
        // arrays.
        if (teams.size() > 6)
            throw new RuntimeException("Simple Score doesn't support more than 6 teams");

        @NonNull ListView[] listViews = new ListView[6];
        listViews[0] = header.findViewById(R.id.team0);
        listViews[1] = header.findViewById(R.id.team1);
        listViews[2] = header.findViewById(R.id.team2);
        listViews[3] = header.findViewById(R.id.team3);
        listViews[4] = header.findViewById(R.id.team4);
        listViews[5] = header.findViewById(R.id.team5);

        // j is the slot for the current team: its PlayerAdapter goes into slot j and that slot is
        // shown; the loop below hides the rest, e.g. with 2 teams, slots 0 and 1 are visible and 2
        // to 5 are gone.
        int j = 0;
        for (Team team : teams) {
            Table table = game.getTable();
            PlayerAdapter playerAdapter = new PlayerAdapter(this, team, table.players);
            listViews[j++].setAdapter(playerAdapter);
            listViews[j - 1].setVisibility(View.VISIBLE);
        }
        for (int k = teams.size(); k < 6; k++) {
            listViews[k].setVisibility(View.GONE);
        }

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.layout_footer_score, null, false);
        listView.addFooterView(footer);

        TableSettings.getInstance();

        @NonNull TextView[] finalPoints = new TextView[6];
        finalPoints[0] = footer.findViewById(R.id.points0);
        finalPoints[1] = footer.findViewById(R.id.points1);
        finalPoints[2] = footer.findViewById(R.id.points2);
        finalPoints[3] = footer.findViewById(R.id.points3);
        finalPoints[4] = footer.findViewById(R.id.points4);
        finalPoints[5] = footer.findViewById(R.id.points5);

        // Totals are written only when an active round exists; slot k shows the total for
        // teams.get(k), so footer columns line up with header columns.
        if (game.getActiveRound() != null) {
            RoundScore totalScoring = game.getActiveRound().score;
            for (int k = 0; k < 6; k++) {
                finalPoints[k].setVisibility(k < teams.size() ? View.VISIBLE : View.GONE);
                if (k < teams.size()) {
                    String score = Integer.toString(totalScoring.getTotalScore(teams.get(k)));
                    finalPoints[k].setText(score);
                }
            }
        }
        @Nullable Button buttonContinue = findViewById(R.id.btnContinuer);

        // With no game type there is no continue button and no win/loss dialog; the banner
        // container is shown instead.
        if (launchData.gameType == null) {
            buttonContinue.setVisibility(View.GONE);
            @NonNull MyAdContainer bannerLayout = findViewById(R.id.adView);
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            buttonContinue.setOnClickListener(new ScoresClickListener(this, 0));

            // The flag is read here as well as in onRestoreInstanceState, because that method runs
            // after onCreate and the dialog decision is made now.
            if (savedInstanceState != null) {
                this.showWinLooseDialog = savedInstanceState.getBoolean("ShowWinLooseDialog", true);
            }

            if (game.getWinChecker().hasWinners() && showWinLooseDialog) {
                ArrayList<Team> winners = game.getWinChecker().getWinners();

                // The result is true as soon as any seat in any winning team is human; the
                // labelled break leaves both loops at the first such seat.
                boolean winPlayer = false;
                OUTER:
                for (Team team : winners)
                    for (Seat p : team.players)
                        if (p.isHuman()) {
                            winPlayer = true;
                            break OUTER;
                        }

                String title = getString(winPlayer ? R.string.congratulations : R.string.defeat);
                int imgId = winPlayer ? R.drawable.ic_victory_48 : R.drawable.ic_defeat_48;
                // The labelled block lets an empty winner list skip the dialog with break
                // SHOW_DIALOG.
                SHOW_DIALOG:
                {
                    String message;

                    // One winner uses the winnerTeam text; several are joined with the line
                    // separator and no trailing one, e.g. winners A, B and C give three lines
                    // passed to tiedTeams.
                    if (winners.size() == 1)
                        message = getString(R.string.winnerTeam, Geometry.getTeamName(this, winners.get(0), game.getTable().teams));
                    else if (winners.size() > 1) {
                        ArrayList<Team> teamList = game.getTable().teams;
                        StringBuilder sb = new StringBuilder();
                        String newLine = System.getProperty("line.separator");

                        for (int i = 0; i < winners.size(); i++) {
                            sb.append(Geometry.getTeamName(this, winners.get(i), teamList));
                            if (i < (winners.size() - 1))
                                sb.append(newLine);
                        }

                        message = getString(R.string.tiedTeams, sb.toString());
                    } else
                        break SHOW_DIALOG;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle(title);
                    builder.setIcon(imgId);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                    // Cleared right after showing, so a later recreation finds false in the
                    // bundle; the continue button is relabelled to finish.
                    showWinLooseDialog = false;
                    buttonContinue = findViewById(R.id.btnContinuer);
                    buttonContinue.setText(R.string.finish);
                }
            }
        }

        @Nullable Button btnAds = findViewById(R.id.btnThanksUs);
        btnAds.setOnClickListener(new ScoresClickListener(this, 1));

        String slotId = getString(R.string.GlobalAppLovinFullscreenAdUnitId);
        // An empty ad unit id means no slot: the ads button is hidden and fullscreenAd stays null.
        AdSlot slot = (slotId.equals("") ? null : new AdSlot(slotId));
        if (slot != null) {
            String fullscreenSlotId = getString(R.string.GlobalAppLovinFullscreenAdUnitId);
            fullscreenAd = new FullscreenAdLoader(this, fullscreenSlotId.equals("") ? null : new AdSlot(fullscreenSlotId));
        } else
            btnAds.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes any pending reconnection tasks so they do not run against a destroyed activity.
        if (pendingFirst != null)
            handler.removeCallbacks(pendingFirst);
        if (pendingSecond != null)
            handler.removeCallbacks(pendingSecond);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The keys must match those written in onSaveInstanceState exactly, including the
        // "FirtVisible" spelling, or the defaults are used.
        int firstVisible = savedInstanceState.getInt("FirtVisible", DEFAULT_INDEX);
        int offset = savedInstanceState.getInt("Offset", DEFAULT_INDEX);
        listView.setSelectionFromTop(firstVisible, offset);

        showWinLooseDialog = savedInstanceState.getBoolean("ShowWinLooseDialog", true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        int firstVisible = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // The offset is the first child's top minus the list padding, so setSelectionFromTop puts
        // the row back at the same pixel position, e.g. top 4 with padding 10 gives -6; with no
        // child it is 0.
        int offset = (v == null) ? DEFAULT_INDEX : v.getTop() - listView.getPaddingTop();
        outState.putInt("FirtVisible", firstVisible);
        outState.putInt("Offset", offset);
        outState.putBoolean("ShowWinLooseDialog", showWinLooseDialog);
    }
}
