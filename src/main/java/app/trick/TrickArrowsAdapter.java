/*
 * Binds each trick into a DrataRoView together with the round's trump color, the table's active
 * seat and playDirection. A row is built only when none is recycled, and every bind reads its
 * trick afresh, so redrawing the list shows the round's current tricks.
 */
package app.trick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.Trick;
import app.drataro.DrataRoView;
import app.options.model.OptionsManager;
import game.Seat;
import game2.IdleGameAction;

import java.util.ArrayList;

/**
 * Adapter with one row per trick of the round. Each row is a LinearLayout wrapping a single
 * DrataRoView.
 */
public final class TrickArrowsAdapter extends BaseAdapter {

    public final RoundState round;
    public final JallalorGame game;
    public final OptionsManager options;
    public final ArrayList<DrataRoView> views;
    public final Context context;

    /**
     * Passed to every trick view on bind; a change takes effect on the next redraw.
     */
    public int playDirection;

    public TrickArrowsAdapter(Context context, RoundState round, OptionsManager options) {

        this.context = context;
        // The cast requires round.game to be a JallalorGame; any other game fails when the
        // adapter is built.
        this.game = (JallalorGame) round.game;
        this.round = round;
        this.options = options;
        this.views = new ArrayList();

    }

    @Override
    public int getCount() {
        return round.trickCount();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < round.tricks.size()) {
            return round.tricks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout = (convertView == null ? null : (LinearLayout)convertView);

        DrataRoView item;

        // Premier tour de création du layout
        if (layout == null) {
            layout = new LinearLayout(context);
            item = new DrataRoView(context);
            // views gains each DrataRoView created here, one per new row.
            views.add(item);
            layout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.game = game;
            // Each view gets its own IdleGameAction controller on the shared game.
            item.controller = new IdleGameAction(game);
            item.appOptions = options;
            if (game == null || options == null) {
                throw new NullPointerException("TrickViewArrows initialized with null pointers");
            }
        }

        // Reading child 0 covers both new and recycled rows, since each layout holds exactly that
        // one view.
        item = (DrataRoView)layout.getChildAt(0);

        Seat seat;
        // Every row uses the same active seat, read fresh on each bind.
        seat = round.getTable().getActivePlayer();

        Trick trick = null;
        // A position with no stored trick binds a null trick.
        if (position >= 0 && position < round.tricks.size()) {
            trick = round.tricks.get(position);
        }

        item.bindTrick(trick, round.trumpColor, seat, playDirection);

        return layout;
    }

}
