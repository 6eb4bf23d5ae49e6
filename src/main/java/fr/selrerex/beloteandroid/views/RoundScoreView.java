/*
 * Fills a round-summary panel, inflated from layout_round_score_view, with one round's results in
 * an "our" column for the first team and a "their" column for the second. bindRound stores the
 * game and round, then writes trump icons, a win-or-loss icon, the score breakdown rows and points
 * carried between rounds. setIncrementalScoreAt later rewrites the per-trick running totals from
 * the stored round. The detail-button and visibility methods only change views, but the running
 * totals stay empty until a round has been bound.
 */
package fr.selrerex.beloteandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.selrerex.jallalor.R;

import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.Team;
import app.bridge.TrickScorer;

import game.Seat;

import java.util.ArrayList;
import java.util.Locale;

public class RoundScoreView extends RelativeLayout {

    /**
     * Set by bindRound; while it is null, setIncrementalScoreAt does nothing.
     */
    public RoundState round;
    public JallalorGame mGame;

    public RoundScoreView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout with this view as its parent, so every findViewById below finds
        // children of that layout.
        inflater.inflate(R.layout.layout_round_score_view, this);
    }

    public final void bindRound(JallalorGame game, RoundState round, ArrayList<Team> teams) {
        mGame = game;
        this.round = round;
        // Runs after round is assigned, so the running totals start at the first trick instead of
        // being skipped.
        setIncrementalScoreAt(0);
        TrickScorer scorer = round.score;
        Team me = teams.get(0);
        Team others = teams.get(1);
        // The first entry of teams is our side and the second is theirs throughout; iWent tells
        // whether the going player sits on our side.
        boolean iWent = round.goingPlayer.team == me;
        Team endTeam = scorer.getWinner();

        boolean iWon = (endTeam == me);

        boolean jallalorEnabled = (boolean) game.getOptions().getOption(103).getValue();

        // True when the team that went also won, whichever side it is: we went and won, or they
        // went and we lost. For example, if we went and the other team won, the cross icon is
        // shown.
        boolean imgWin = (iWent && iWon || !iWent && !iWon);

        // Stays 0 when the trump color matches none of the four cases.
        int bmId = 0;
        switch (round.trumpColor) {
            case DIAMOND:
                bmId = R.drawable.ic_diamond_24;
                break;
            case CLUBS:
                bmId = R.drawable.ic_club_24;
                break;
            case SPADE:
                bmId = R.drawable.ic_spade_24;
                break;
            case HEART:
                bmId = R.drawable.ic_heart_24;
                break;
        }

        ((ImageView) findViewById(R.id.imageOurTrump)).setImageResource(bmId);
        ((ImageView) findViewById(R.id.imageTheirTrump)).setImageResource(bmId);
        // The trump icon shows only on the going team's side; the other side stays INVISIBLE, so
        // it keeps its space in the layout.
        findViewById(R.id.imageOurTrump).setVisibility(iWent ? VISIBLE : INVISIBLE);
        findViewById(R.id.imageTheirTrump).setVisibility(iWent ? INVISIBLE : VISIBLE);

        bmId = imgWin ? R.drawable.ic_check_win_24 : R.drawable.ic_cross_fail_24;
        ((ImageView) findViewById(R.id.imgWinLose)).setImageResource(bmId);

        // The header and the total row both come from getTeamScore, so they show the same number,
        // here with a leading plus sign.
        setTextById(R.id.txtOurScore, String.format(Locale.ENGLISH, "+%d", scorer.getTeamScore(me)));
        setTextById(R.id.txtTheirScore, String.format(Locale.ENGLISH, "+%d", scorer.getTeamScore(others)));

        // Card points plus lastTrickPoints, where a team missing from either map counts as 0. For
        // example, 62 points with no penalty entry shows 62.
        int ourGainedPoints = (scorer.points.get(me) != null ? scorer.points.get(me) : 0) + (scorer.lastTrickPoints.get(me) != null ? scorer.lastTrickPoints.get(me) : 0);
        int theirGainedPoints = (scorer.points.get(others) != null ? scorer.points.get(others) : 0) + (scorer.lastTrickPoints.get(others) != null ? scorer.lastTrickPoints.get(others) : 0);

        setTextById(R.id.txtOurPointsRealized, String.format(Locale.ENGLISH, "%d", ourGainedPoints));
        setTextById(R.id.txtTheirPointsRealized, String.format(Locale.ENGLISH, "%d", theirGainedPoints));

        setTextById(R.id.txtOurPointsJallalor, String.format(Locale.ENGLISH, "%d", scorer.bonuses.get(me) != null ? scorer.bonuses.get(me) : 0));
        setTextById(R.id.txtTheirPointsJallalor, String.format(Locale.ENGLISH, "%d", scorer.bonuses.get(others) != null ? scorer.bonuses.get(others) : 0));

        setTextById(R.id.txtOurPointsAnnonces, String.format(Locale.ENGLISH, "%d", scorer.extras.get(me) != null ? scorer.extras.get(me) : 0));
        setTextById(R.id.txtTheirPointsAnnonces, String.format(Locale.ENGLISH, "%d", scorer.extras.get(others) != null ? scorer.extras.get(others) : 0));

        setTextById(R.id.txtOurPointsTotal, String.format(Locale.ENGLISH, "%d", scorer.getTeamScore(me)));
        setTextById(R.id.txtTheirPointsTotal, String.format(Locale.ENGLISH, "%d", scorer.getTeamScore(others)));

        // The annonces label and both its values take no space (GONE) unless game option 103 reads
        // as true.
        findViewById(R.id.txtOurPointsAnnonces).setVisibility(jallalorEnabled ? VISIBLE : GONE);
        findViewById(R.id.txtTheirPointsAnnonces).setVisibility(jallalorEnabled ? VISIBLE : GONE);
        findViewById(R.id.txtPointsAnnonces).setVisibility(jallalorEnabled ? VISIBLE : GONE);

        TrickScorer prevRound = scorer.getPreviousScorer();

        // Points carried in from the previous scorer's base score go only to this round's winner,
        // and both stay 0 when there is no previous scorer. For example, a previous base score of
        // 80 and a win by our side shows 80 for us and leaves their cell blank.
        int ourAddedPoints = prevRound != null && scorer.getWinner() == me ? prevRound.getBaseScore() : 0;
        prevRound = scorer.getPreviousScorer();
        int theirAddedPoints = prevRound != null && scorer.getWinner() == others ? prevRound.getBaseScore() : 0;
        int otherBasePoints = scorer.getBaseScore();

        // The recovered row appears when either side recovered a positive amount.
        int visibility = ourAddedPoints > 0 || theirAddedPoints > 0 ? VISIBLE : GONE;
        findViewById(R.id.txtConflictPointsRecovered).setVisibility(visibility);
        findViewById(R.id.txtOurConflictRecoverd).setVisibility(visibility);
        findViewById(R.id.txtTheirConflictRecoverd).setVisibility(visibility);

        setTextById(R.id.txtOurConflictRecoverd, ourAddedPoints > 0 ? String.format(Locale.ENGLISH, "%d", ourAddedPoints) : "");
        setTextById(R.id.txtTheirConflictRecoverd, theirAddedPoints > 0 ? String.format(Locale.ENGLISH, "%d", theirAddedPoints) : "");

        // This round's own base score, when positive, is shown in both columns as pending, so 80
        // becomes "(80 ?)"; at 0 the row is hidden.
        visibility = otherBasePoints > 0 ? VISIBLE : GONE;
        findViewById(R.id.txtConflictPointsRetained).setVisibility(visibility);
        findViewById(R.id.txtOurConflictRetained).setVisibility(visibility);
        findViewById(R.id.txtTheirConflictRetained).setVisibility(visibility);
        String p = otherBasePoints > 0 ? String.format(Locale.ENGLISH, "(%d ?)", otherBasePoints) : "";
        setTextById(R.id.txtOurConflictRetained, p);
        setTextById(R.id.txtTheirConflictRetained, p);

    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    public final void setTextById(int id, String s){
        ((TextView) findViewById(id)).setText(s);
    }

    public View getFoldableViewPart() {
        return findViewById(R.id.linearOuvert);
    }

    public void setDetailButtonVisible(boolean visible){
        findViewById(R.id.btnDetail).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Teams come from the game table here, not from the list given to bindRound, so both need the
     * same order for the columns to match. trickId is zero-based: 0 is labelled "(1/8)".
     */
    public void setIncrementalScoreAt(int trickId){
        if(round != null) {
            Team me = mGame.getTable().getTeam(0), others = mGame.getTable().getTeam(1);
            TrickScorer ts = round.score;
            int myScore = ts.sumPoints(me, trickId);
            int theirScore = ts.sumPoints(others, trickId);
            setTextById(R.id.txtOurIncrementalScore, String.format(Locale.ENGLISH, "%d", myScore));
            setTextById(R.id.txtTheirIncrementalScore, String.format(Locale.ENGLISH, "%d", theirScore));
            setTextById(R.id.txtIncrementalScore, String.format(Locale.ENGLISH, "%s (%d/8)", getContext().getString(R.string.trick), trickId + 1));
        }
    }

    public void setIncrementalScoreVisible(boolean visible){
        findViewById(R.id.txtOurIncrementalScore).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.txtIncrementalScore).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.txtTheirIncrementalScore).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnClickDetailListener(OnClickListener listener){
        ((Button)findViewById(R.id.btnDetail)).setOnClickListener(listener);
    }
}
