/*
 * Shows each round's score as up to six point texts, one per team, with no listener. createView
 * sizes the row once, so texts beyond the team count are gone. bindView writes the TrickScorer's
 * value for each column's team into the text at the same index.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bridge.Team;
import app.bridge.TrickScorer;
import fr.selrerex.jallalor.R;
import game.Game;

import java.util.ArrayList;

public final class SimpleScoreAdapter extends ScoreAdapter {

    public SimpleScoreAdapter(Context context, Game game) {
        super(context, game, null);
    }

    @Override
    public View createView(Context context, ViewGroup root) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_item_score_simple, root, false);

        ScoreSimpleViewHolder viewHolder = new ScoreSimpleViewHolder();
        view.setTag(viewHolder);
        viewHolder.pointTexts = new TextView[6];
        viewHolder.pointTexts[0] = (TextView) view
                .findViewById(R.id.points0);
        viewHolder.pointTexts[1] = (TextView) view
                .findViewById(R.id.points1);
        viewHolder.pointTexts[2] = (TextView) view
                .findViewById(R.id.points2);
        viewHolder.pointTexts[3] = (TextView) view
                .findViewById(R.id.points3);
        viewHolder.pointTexts[4] = (TextView) view
                .findViewById(R.id.points4);
        viewHolder.pointTexts[5] = (TextView) view
                .findViewById(R.id.points5);
        // Example: with four teams, points0 to points3 are visible and points4 and points5 are
        // gone; the team count is read when the row is created.
        for (int i = 0; i < 6; i++) {
            viewHolder.pointTexts[i]
                    .setVisibility(i < this.game.getTable().teams.size()
                            ? View.VISIBLE
                            : View.GONE);

        }

        return view;

    }

    @Override
    public void bindView(View convertView, ArrayList columns, TrickScorer scorer, int position) {

        ScoreSimpleViewHolder viewHolder = (ScoreSimpleViewHolder) convertView.getTag();
        String score;

        int index = 0;

        // A seventh column would index past pointTexts, so a game can have at most six teams.
        for (Object object : columns) {
            Team team = (Team) object;
            int value = scorer.getPlayerScore(team);
            // Positive values get a plus sign: 5 shows +5, 0 shows 0 and -3 shows -3.
            score = value > 0 ? "+" + value : Integer.toString(value);
            viewHolder.pointTexts[index++].setText(score);
        }

    }

}
