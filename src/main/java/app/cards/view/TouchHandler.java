/*
 * Receives table-space touch phases from CardGameView.onTouch; getOffset shifts where move and up
 * are hit-tested.
 */
package app.cards.view;

import android.graphics.PointF;
import android.view.MotionEvent;

import layout.Entity;

public interface TouchHandler
{
    PointF getOffset();

    boolean onDown(MotionEvent event, Entity cardView);

    boolean onMove(MotionEvent event, Entity cardView);

    boolean onUp(MotionEvent event, Entity cardView);
}
