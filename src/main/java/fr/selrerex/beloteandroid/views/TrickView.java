/*
 * A card-table view that draws a single trick: it ignores touches, measures itself as a square and
 * supplies a TrickArrow layout and a TableRenderContext to the CardGameView base.
 */
package fr.selrerex.beloteandroid.views;

import app.cards.render.TableRenderContext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import app.cards.view.CardGameView;

import app.drataro.TrickArrow;

import game.Game;

import app.carousel.layout.TableGroup;

import app.carousel.core.LayoutContext;

public class TrickView extends CardGameView {

    public TrickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No touch listener is attached, so touches on the trick are not handled by one.
        setOnTouchListener(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A square, the room where the four cards of a trick stand whole in their cross.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @NonNull
    @Override
    public final TableGroup createTableLayout(@NonNull Game game) {
        LayoutContext layoutContext = new LayoutContext(2);
        // The arrow layout follows the given game's table and this view's play direction.
        return new TrickArrow(layoutContext, game.getTable(), getPlayDirection());
    }

    @NonNull
    @Override
    public final TableRenderContext createRenderer() {
        // Passing the display density lets drawing scale with the screen.
        return new TableRenderContext(getContext(), requireAppOptions(), getResources().getDisplayMetrics().density);
    }
}
