/*
 * Lists round scores with one row expandable at a time and opens the round detail screen. A
 * ListSelector tracks the expanded position, the clicked position and two pending flags. bindView
 * compares these with the position stored on each row's foldable part to decide whether to set the
 * row's state instantly or to animate it. A click on any row's detail control opens the round at
 * expandedPosition.
 */
package app.scores;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.adapters.ListSelector;
import app.adapters.ScoreAdapter;
import app.adapters.ScoreListener;
import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.TrickScorer;
import fr.selrerex.jallalor.ActivityRoundDetail;
import fr.selrerex.jallalor.ActivityScores;
import fr.selrerex.jallalor.R;
import fr.selrerex.beloteandroid.views.RoundScoreView;
import game.Game;
import game.Round;
import util.StringUtils;

import java.util.ArrayList;

public final class ScoresAdapter extends ScoreAdapter implements View.OnClickListener {
    public final ListSelector expansion = new ListSelector(this);

    public ScoresAdapter(Context context, Game game, ScoreListener scoreHost) {
        super(context, game, scoreHost);
        // The last row starts expanded; with no rows this passes -1.
        this.expansion.select(getCount() - 1, false);
    }

    @Override // app.adapters.ScoreAdapter
    public final View createView(Context context, ViewGroup viewGroup) {
        RoundScoreView view = new RoundScoreView(context, null);
        ScoreItemHolder holder = new ScoreItemHolder();

        view.setTag(holder);

        holder.scoreView = view;
        holder.foldableView = view.getFoldableViewPart();

        return view;
    }

    @Override // app.adapters.ScoreAdapter
    public final void bindView(View view, ArrayList columns, TrickScorer score, int position) {
        ScoreItemHolder holder = (ScoreItemHolder) view.getTag();

        // Every row gets this adapter as its detail click listener, and the game and round are
        // cast to JallalorGame and RoundState.
        holder.scoreView.bindRound((JallalorGame) this.game, (RoundState) score.round, columns);
        holder.scoreView.setOnClickDetailListener(this);

        View foldable = holder.foldableView;
        ListSelector expansionState = this.expansion;

        // The tag records which position this foldable part was last bound to, so a recycled view
        // can be told apart from a rebind of the same row.
        Object currentIndex = foldable.getTag(R.id.TAG_SCORE_ITEM_INDEX);
        int storedIndex = currentIndex != null ? ((Integer) currentIndex).intValue() : -1;

        // A recycled row gets its expanded or collapsed state at once, without animation.
        if (storedIndex != position) {
            if (position == expansionState.expandedPosition) {
                foldable.clearAnimation();
                foldable.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The opened part takes its natural height.
                foldable.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                foldable.setVisibility(View.VISIBLE);
            } else {
                foldable.clearAnimation();
                foldable.setVisibility(View.GONE);
            }
            foldable.setTag(R.id.TAG_SCORE_ITEM_INDEX, position);
        } else {
            // When the same row is rebound, the change is animated. For example, with
            // expandedPosition 3 and clickedPosition 5, row 5 expands and sets pendingExpand, and
            // row 3 is visible and not clicked, so it collapses and sets pendingCollapse;
            // expandedPosition then becomes 5.
            int previousSelected = expansionState.clickedPosition;
            boolean isCurrentPosition = (previousSelected == position)
                    && (previousSelected != expansionState.expandedPosition);
            boolean isDifferentPosition = (foldable.getVisibility() != View.GONE)
                    && (expansionState.clickedPosition != position);

            if (isCurrentPosition) {
                StringUtils.expand(foldable);
                expansionState.pendingExpand = true;
            } else if (isDifferentPosition) {
                StringUtils.collapse(foldable);
                expansionState.pendingCollapse = true;
            }
            // The selection is committed only once both an expand and a collapse have run.
            // pendingCollapse is reset here, but pendingExpand stays set.
            if (expansionState.pendingExpand && expansionState.pendingCollapse) {
                expansionState.expandedPosition = expansionState.clickedPosition;
                expansionState.pendingCollapse = false;
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The detail opened is the one at expandedPosition, not necessarily the row whose control
        // was clicked.
        int selected = this.expansion.expandedPosition;
        ScoreListener scoreHost = this.listener;
        if (scoreHost != null) {
            Round round = (Round) this.game.rounds.get(selected);
            if (round != null) {
                // The host must be an ActivityScores, because its intent and deadline feed the
                // detail screen.
                ActivityScores activity = (ActivityScores) scoreHost;

                Intent intent = new Intent(activity, ActivityRoundDetail.class);
                Intent sourceIntent = activity.getIntent();
                // GameType and GameId are copied only when they are present in the intent that
                // opened the scores screen.
                if (sourceIntent.hasExtra("GameType")) {
                    intent.putExtra("GameType", sourceIntent.getSerializableExtra("GameType"));
                }
                if (sourceIntent.hasExtra("GameId")) {
                    intent.putExtra("GameId", sourceIntent.getLongExtra("GameId", -1L));
                }
                intent.putExtra("RoundIndex", selected);
                intent.putExtra("timeToFinish", activity.deadline);
                activity.startActivity(intent);
            }
        }
    }
}
