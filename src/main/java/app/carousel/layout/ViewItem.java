/*
 * Card node that draws no card and hosts an Android View inside the root CardGameView, keeping
 * that view sized to the node and placed at its absolute position and summed rotation. attachRoot
 * and detachRoot add and remove the view with the root, setChild swaps it while attached, and
 * drawOwn re-runs layoutChild during drawing so the view follows the node as it moves.
 */
package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.cards.view.CardGameView;
import app.cards.render.DrawContext;
import app.carousel.core.LayoutContext;

public final class ViewItem extends CardView {
    /**
     * Compared with the absolute position in drawOwn to decide whether a relayout can be skipped.
     */
    public final PointF lastPosition = new PointF();
    public View child = null;
    public CardGameView gameView;

    public ViewItem(LayoutContext context) {
        super(context, null);
        drawsCard = false;
        // taps go through to the cards and piles under the hosted view
        touchable = false;
    }

    public void setChild(View view) {
        // Before attachRoot, or after detachRoot, setting a child does nothing.
        if (gameView == null) return;
        if (child != view) {
            if (child != null) {
                gameView.removeView(child);
            }
            if (view != null) {
                // An Android view can have only one parent, so it is removed from its old parent
                // before addView.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                gameView.addView(view);
            }
            child = view;
            layoutChild();
        }
    }

    @Override
    public void layoutChild() {
        if (child == null) {
            return;
        }
        PointF abs = new PointF(0, 0);
        // Summing each ancestor's offset gives the position in root coordinates.
        for (CardView c = this; c != null; c = c.parent) {
            c.addPositionTo(abs);
        }
        // EXACTLY specs force the view to the node's size; layout then centres it on the absolute
        // position.
        child.measure(View.MeasureSpec.makeMeasureSpec((int) size.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) size.y, View.MeasureSpec.EXACTLY));
        child.layout((int) (abs.x - size.x / 2), (int) (abs.y - size.y / 2),
                (int) (abs.x + size.x / 2), (int) (abs.y + size.y / 2));

        float finalRotation = getRotation();
        for (CardView c = this.parent; c != null; c = c.parent) {
            finalRotation += c.getRotation();
        }
        child.setRotation(finalRotation);
    }

    @Override
    public void attachRoot(CardGameView root) {
        gameView = root;
        if (child != null) {
            root.addView(child);
        }
    }

    @Override
    public void detachRoot(CardGameView root) {
        // The root is passed in because gameView is cleared before the child is removed.
        gameView = null;
        if (child != null) {
            root.removeView(child);
        }
    }

    @Override
    public void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
        PointF position = new PointF(0, 0);
        for (CardView c = this; c != null; c = c.parent) {
            c.addPositionTo(position);
        }
        // Relayout is skipped only when the position matches lastPosition and the summed rotation
        // is zero.
        if (position.equals(lastPosition)) {
            float rot = getRotation();
            for (CardView c = this.parent; c != null; c = c.parent) {
                rot += c.getRotation();
            }
            if (rot == 0f) {
                return;
            }
        }

        layoutChild();
    }

}
