/*
 * Base for views that hold child views. It passes layout, reset, root attach and detach, animation
 * flags and rendering down its child list, and places children with a LayoutAlgorithm,
 * LinearOverlapLayout by default. attachChild moves a view between groups, remembering its old
 * slot in savedIndices and keeping its accumulated rotation and scale. Under a
 * StackLayoutAlgorithm only the top plain child, plus pinned or active children, is drawn. Hit
 * testing walks the children from last to first.
 */
package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import layouts.LayoutAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import anim2.PointAnimator;
import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.geometry.BubbleShape;
import cards.Pile;
import app.cards.view.CardGameView;

public abstract class GroupNode extends CardView {
	public LayoutAlgorithm layoutStrategy;
	public final ArrayList<CardView> children = new ArrayList<>();
	/**
	 * When false, attachChild ignores any drop point and places the child by saved index or at the
	 * end.
	 */
	public boolean dropPointPicksSlot = true;
	public boolean showOutline = false;
	/**
	 * Index a view should return to, keyed by view; filled by addChildAt and by attachChild when a
	 * view leaves a non-stack group, read on the next attach here, cleared by reset.
	 */
	public final HashMap savedIndices = new HashMap();

	public GroupNode(LayoutContext layoutContext, Pile pile) {
		super(layoutContext, pile);
		this.layoutStrategy = new LinearOverlapLayout();
	}

	@Override
	public void layout() {
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).layout();
		}
	}

	@Override
	public final float getWidth() {
		return Math.max(0.0f, this.size.x);
	}

	public final void addChild(CardView cardView) {
		attachChild(cardView, null, true);
	}

	public final void addChildAt(CardView cardView, int index) {
		// -1 means no preferred slot; the view then goes to an index saved earlier, if any, or to
		// the end.
		if (index != -1) {
			this.savedIndices.put(cardView, Integer.valueOf(index));
		}
		attachChild(cardView, null, true);
	}

	/**
	 * Moves a view here while keeping its on-screen rotation and scale. Rotations and scales of
	 * the old ancestors are summed and multiplied, then those of the new ancestors are removed. A
	 * drop point picks the slot only when dropPointPicksSlot is set. With relayout set, both the old and
	 * the new group are relaid.
	 */
	public final void attachChild(CardView cardView, PointF dropPoint, boolean relayout) {
		if (!this.dropPointPicksSlot) {
			dropPoint = null;
		}
		PointF oldPosition;
		float rotation;
		float scale;
		if (cardView.parent != null) {
			oldPosition = cardView.getPosition();
			rotation = cardView.getRotation();
			GroupNode ancestor = cardView.parent;
			// Each walk stops before the topmost group, so the root's own rotation and scale stay
			// out of the sum and the product.
			while (ancestor != null) {
				GroupNode next = ancestor.parent;
				if (next == null) {
					break;
				}
				rotation += ancestor.getRotation();
				ancestor = next;
			}
			scale = cardView.getScale();
			ancestor = cardView.parent;
			while (ancestor != null) {
				GroupNode next = ancestor.parent;
				if (next == null) {
					break;
				}
				scale *= ancestor.getScale();
				ancestor = next;
			}
			GroupNode oldParent = cardView.parent;
			// Only a non-stack old parent records the leaving view's index, in its own
			// savedIndices, for when the view is attached there again.
			boolean keepsSlot = !(oldParent.layoutStrategy instanceof StackLayoutAlgorithm);
			ArrayList oldSiblings = oldParent.children;
			if (oldSiblings.contains(cardView) && keepsSlot) {
				oldParent.savedIndices.put(cardView, Integer.valueOf(oldSiblings.indexOf(cardView)));
			}
			oldSiblings.remove(cardView);
			cardView.parent = null;
			// The old parent is relaid only when it differs from this group, since this group is
			// relaid at the end.
			if (oldParent != this && relayout) {
				oldParent.updateLayout();
			}
		} else {
			oldPosition = null;
			rotation = 0.0f;
			scale = 1.0f;
		}
		ArrayList siblings = this.children;
		int index = siblings.size();
		if (dropPoint != null) {
			PointF point = new PointF(dropPoint.x, dropPoint.y);
			clampPosition(point);
			index = this.layoutStrategy.findNearestIndex(this, point);
		} else if (this.savedIndices.containsKey(cardView)) {
			// A saved index is clamped to the current size: a saved 5 with 3 children becomes 3,
			// the end of the list.
			index = Math.max(Math.min(((Integer) this.savedIndices.get(cardView)).intValue(), siblings.size()), 0);
		}
		// resolveIndex lets subclasses change the slot, and its result is clamped again to
		// 0..size.
		siblings.add(Math.max(Math.min(resolveIndex(cardView, index), siblings.size()), 0), cardView);
		cardView.parent = this;
		cardView.root = getTable();
		// A view that had no parent keeps its own position, rotation and scale, and no relayout
		// happens here.
		if (oldPosition != null) {
			cardView.setPosition(oldPosition);
			GroupNode newAncestor = cardView.parent;
			while (newAncestor != null) {
				GroupNode next = newAncestor.parent;
				if (next == null) {
					break;
				}
				// Removing the new ancestors' rotations keeps the on-screen angle: a card at 30
				// under a parent at 10 ends at 30 + 10 - 20 = 20 under a parent at 20 (both below
				// a root).
				rotation -= newAncestor.getRotation();
				newAncestor = next;
			}
			PointAnimator cardAnimator = cardView.animator;
			boolean animatedBeforeRotation = cardAnimator.animating;
			// Animation is switched off around the set so the converted rotation applies at once,
			// then restored; scale below is handled the same way.
			cardView.setAnimated(false);
			cardView.setRotation(rotation);
			cardView.setAnimated(animatedBeforeRotation);
			GroupNode scaleAncestor = cardView.parent;
			while (scaleAncestor != null) {
				GroupNode next = scaleAncestor.parent;
				if (next == null) {
					break;
				}
				scale /= scaleAncestor.getScale();
				scaleAncestor = next;
			}
			boolean animatedBeforeScale = cardAnimator.animating;
			cardView.setAnimated(false);
			cardView.setScale(scale);
			cardView.setAnimated(animatedBeforeScale);
			if (relayout) {
				updateLayout();
			}
		}
	}

	public int resolveIndex(CardView cardView, int index) {
		return index;
	}

	@Override
	public final void reset() {
		this.savedIndices.clear();
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).reset();
		}
	}

	@Override
	public void render(Canvas canvas, DrawContext drawContext, int layer) {
		if (this.visible) {
			// The transform applied here is undone by the restore at the end, so children and
			// effects draw in this group's frame.
			applyTransform(canvas);
			drawOwn(canvas, drawContext, layer);
			boolean isStack = this.layoutStrategy instanceof StackLayoutAlgorithm;
			ArrayList childList = this.children;
			if (isStack) {
				// in a stack only the topmost plain child is drawn, plus pinned and active ones
				int shownIndex = -1;
				// shownIndex is the topmost child that is neither pinned nor active, or -1 if there is
				// none.
				for (int index = childList.size() - 1; index >= 0; index--) {
					if (!((CardView) childList.get(index)).hasActiveChild() && !((CardView) childList.get(index)).pinned) {
						shownIndex = index;
						break;
					}
				}
				Iterator it = childList.iterator();
				int position = 0;
				while (it.hasNext()) {
					CardView cardView = (CardView) it.next();
					if (cardView.pinned || cardView.hasActiveChild() || position == shownIndex) {
						cardView.render(canvas, drawContext, layer);
					}
					position++;
				}
			} else {
				Iterator it = childList.iterator();
				while (it.hasNext()) {
					((CardView) it.next()).render(canvas, drawContext, layer);
				}
			}
			// Effects are drawn in pass 7, after the children.
			if (layer == 7) {
				drawEffects(canvas, drawContext);
			}
			canvas.restore();
		}
	}

	@Override
	public final float getHeight() {
		return Math.max(0.0f, this.size.y);
	}

	@Override
	public final boolean hasActiveChild() {
		if (super.hasActiveChild()) {
			return true;
		}
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			if (((CardView) it.next()).hasActiveChild()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateLayout() {
		LayoutAlgorithm layoutAlgorithm = this.layoutStrategy;
		// The algorithm runs only once the table has a positive width and height; children are
		// updated either way.
		if (layoutAlgorithm != null && getTable() != null) {
			GroupNode table = getTable();
			if (table.getWidth() > 0.0f && table.getHeight() > 0.0f) {
				layoutAlgorithm.layout(this);
			}
		}
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).updateLayout();
		}
	}

	@Override
	public void attachRoot(CardGameView cardGameView) {
		this.view = cardGameView;
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).attachRoot(cardGameView);
		}
	}

	@Override
	public final void detachRoot(CardGameView cardGameView) {
		this.view = null;
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).detachRoot(cardGameView);
		}
	}

	@Override
	public void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		// The outline is a box with corner radius 10 density units, filled translucent white and
		// then stroked translucent black 3 units wide, drawn in pass 0.
		if (this.showOutline && layer == 0) {
			Path path = drawContext.path;
			float density = drawContext.density;
			float width = getWidth();
			float height = getHeight();
			BubbleShape.build(path, 0.0f, 0.0f, 10.0f * density, width, height, 0, 0.0f);
			Paint paint = drawContext.paint;
			paint.setStrokeWidth(3.0f * density);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.argb(60, 255, 255, 255));
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.argb(100, 0, 0, 0));
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public final CardView hitTest(float x, float y) {
		// An untouchable group hides its whole subtree from hits.
		if (!this.touchable) {
			return null;
		}
		PointF point = new PointF(x, y);
		ArrayList childList = this.children;
		CardView hit = null;
		// A card hit returns at once; otherwise the last-listed child that hit anything wins, and
		// only with no child hit is the group itself tested with the point it was given.
		for (int index = childList.size() - 1; index >= 0; index--) {
			CardView child = (CardView) childList.get(index);
			// Each child starts from the caller's point again, since the previous child's
			// conversion may have changed it.
			point.x = x;
			point.y = y;
			child.toLocalSpace(point);
			CardView childHit = child.hitTest(point.x, point.y);
			if (childHit instanceof DrawableNode) {
				return childHit;
			}
			if (childHit != null && hit == null) {
				hit = childHit;
			}
		}
		if (hit != null) {
			return hit;
		}
		return super.hitTest(x, y) == null ? null : this;
	}

	@Override
	public final void setAnimated(boolean animated) {
		this.animator.animating = animated;
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).setAnimated(animated);
		}
	}
}
