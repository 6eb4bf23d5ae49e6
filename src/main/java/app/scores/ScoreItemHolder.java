package app.scores;

import android.view.View;

import fr.selrerex.beloteandroid.views.RoundScoreView;

/**
 * Set as the tag of each score row, holding the RoundScoreView and its foldable part.
 */
public final class ScoreItemHolder {
    public View foldableView;
    public RoundScoreView scoreView;
}
