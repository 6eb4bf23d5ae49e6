/*
 * Shows one row per game round, with one score column per team. columns copies the table's teams
 * at construction, so later changes to the table's team list are not reflected. getView has
 * subclasses build a row only when none is recycled, then always has them bind it from the round's
 * TrickScorer.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.bridge.TrickScorer;
import game.Game;
import game.Round;

import java.util.ArrayList;

public abstract class ScoreAdapter extends BaseAdapter {

    public final ArrayList columns;
    public final Game game;
    public final Context context;

    public final ScoreListener listener;

    /**
     * listener may be null; SimpleScoreAdapter passes null.
     */
    public ScoreAdapter(Context context, Game game, ScoreListener listener) {

        if (game == null || context == null) {
            throw new NullPointerException();
        } else {
            this.game = game;
            this.context = context;
            this.listener = listener;
            this.columns = new ArrayList();
            this.columns.addAll(game.getTable().teams);
        }
    }

    @Override
    public final int getCount() {
        // Rows follow game.rounds, which is read on each call.
        return game.rounds.size();
    }

    @Override
    public final Object getItem(int position) {
        return ((Round) this.game.rounds.get(position)).score;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        TrickScorer score = ((Round) this.game.rounds.get(position)).score;
        ArrayList teams = this.columns;
        View view = convertView;

        if (view == null) {
            view = this.createView(this.context, parent);
            this.bindView(view, teams, score, position);

        } else {
            this.bindView(view, teams, score, position);
        }

        return view;
    }

    public abstract void bindView(View convertView, ArrayList columns, TrickScorer score, int position);

    /**
     * bindView runs straight after this, so the returned view's tag must hold what bindView
     * expects.
     */
    public abstract View createView(Context context, ViewGroup root);

}
