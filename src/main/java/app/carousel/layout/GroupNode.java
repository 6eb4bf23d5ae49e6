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
import app.geometry.Finder;
import cards.Pile;
import app.cards.view.CardGameView;

/**
 * Container view. Child order is draw order back to front, and hit testing walks it front to back.
 */
public abstract class GroupNode extends CardView {
	public LayoutAlgorithm layoutStrategy;
	public final ArrayList<CardView> children = new ArrayList<>();
	public boolean snapToGrid = true;
	public boolean showOutline = false;
	/**
	 * Remembers a child's slot so that re-adding it puts it back there.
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

	public final void addChildAt(CardView cardView, int i) {
		if (i != -1) {
			this.savedIndices.put(cardView, Integer.valueOf(i));
		}
		attachChild(cardView, null, true);
	}

	/**
	 * Moves a view here while keeping its on-screen rotation and scale. Rotations and scales of
	 * the old ancestors are summed and multiplied, then those of the new ancestors are removed. A
	 * drop point picks the slot only when snapToGrid is set. With z set, both the old and the new
	 * group are relaid.
	 */
	public final void attachChild(CardView cardView, PointF pointF, boolean z) {
		if (!this.snapToGrid) {
			pointF = null;
		}
		PointF pointF2;
		float rotation;
		float f;
		if (cardView.parent != null) {
			pointF2 = cardView.getPosition();
			rotation = cardView.getRotation();
			GroupNode groupNode = cardView.parent;
			// The loop stops before the root, so the table's own rotation and scale are never
			// counted.
			while (groupNode != null) {
				GroupNode groupNode2 = groupNode.parent;
				if (groupNode2 == null) {
					break;
				}
				rotation += groupNode.getRotation();
				groupNode = groupNode2;
			}
			f = cardView.getScale();
			groupNode = cardView.parent;
			while (groupNode != null) {
				GroupNode groupNode3 = groupNode.parent;
				if (groupNode3 == null) {
					break;
				}
				f *= groupNode.getScale();
				groupNode = groupNode3;
			}
			GroupNode groupNode4 = cardView.parent;
			// Stack layouts do not record the child's old slot.
			boolean z3 = !(groupNode4.layoutStrategy instanceof StackLayoutAlgorithm);
			ArrayList arrayList = groupNode4.children;
			if (arrayList.contains(cardView) && z3) {
				groupNode4.savedIndices.put(cardView, Integer.valueOf(arrayList.indexOf(cardView)));
			}
			arrayList.remove(cardView);
			cardView.parent = null;
			// A move within the same group relays it only once, below.
			if (groupNode4 != this && z) {
				groupNode4.updateLayout();
			}
		} else {
			pointF2 = null;
			rotation = 0.0f;
			f = 1.0f;
		}
		ArrayList arrayList2 = this.children;
		int size = arrayList2.size();
		if (pointF != null) {
			PointF pointF3 = new PointF(pointF.x, pointF.y);
			clampPosition(pointF3);
			size = this.layoutStrategy.findNearestIndex(this, pointF3);
		} else if (this.savedIndices.containsKey(cardView)) {
			// A saved slot is clamped to the current child count.
			size = Math.max(Math.min(((Integer) this.savedIndices.get(cardView)).intValue(), arrayList2.size()), 0);
		}
		// Clamped again because subclasses may return any index from resolveIndex.
		arrayList2.add(Math.max(Math.min(resolveIndex(cardView, size), arrayList2.size()), 0), cardView);
		cardView.parent = this;
		cardView.root = getTable();
		if (pointF2 != null) {
			cardView.setPosition(pointF2);
			GroupNode groupNode5 = cardView.parent;
			while (groupNode5 != null) {
				GroupNode groupNode6 = groupNode5.parent;
				if (groupNode6 == null) {
					break;
				}
				rotation -= groupNode5.getRotation();
				groupNode5 = groupNode6;
			}
			PointAnimator pointAnimator = cardView.animator;
			boolean z4 = pointAnimator.animating;
			// Animation is switched off so the compensated rotation and scale apply at once, then
			// the previous flag is restored. For example, old parent 30 and card 10 give 40; under
			// a new parent at 90 the card gets -50.
			cardView.setAnimated(false);
			cardView.setRotation(rotation);
			cardView.setAnimated(z4);
			GroupNode groupNode7 = cardView.parent;
			while (groupNode7 != null) {
				GroupNode groupNode8 = groupNode7.parent;
				if (groupNode8 == null) {
					break;
				}
				f /= groupNode7.getScale();
				groupNode7 = groupNode8;
			}
			boolean z5 = pointAnimator.animating;
			cardView.setAnimated(false);
			cardView.setScale(f);
			cardView.setAnimated(z5);
			// Only views that had a parent trigger a relayout here; fresh views are laid out by
			// the caller.
			if (z) {
				updateLayout();
			}
		}
	}

	public int resolveIndex(CardView cardView, int i) {
		return i;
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
	public void render(Canvas canvas, DrawContext drawContext, int i) {
		if (this.visible) {
			applyTransform(canvas);
			drawOwn(canvas, drawContext, i);
			boolean z = this.layoutStrategy instanceof StackLayoutAlgorithm;
			ArrayList arrayList = this.children;
			if (z) {
				// in a stack only the topmost plain child is drawn, plus pinned and active ones
				int i2 = -1;
				// i2 is the topmost child that is neither pinned nor active, or -1 if there is
				// none.
				for (int size = arrayList.size() - 1; size >= 0; size--) {
					if (!((CardView) arrayList.get(size)).hasActiveChild() && !((CardView) arrayList.get(size)).pinned) {
						i2 = size;
						break;
					}
				}
				Iterator it = arrayList.iterator();
				int i3 = 0;
				while (it.hasNext()) {
					CardView cardView = (CardView) it.next();
					if (cardView.pinned || cardView.hasActiveChild() || i3 == i2) {
						cardView.render(canvas, drawContext, i);
					}
					i3++;
				}
			} else {
				Iterator it2 = arrayList.iterator();
				while (it2.hasNext()) {
					((CardView) it2.next()).render(canvas, drawContext, i);
				}
			}
			// The outline is drawn in pass 7, after the children.
			if (i == 7) {
				drawOutline(canvas, drawContext);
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
		if (layoutAlgorithm != null && getTable() != null) {
			GroupNode table = getTable();
			// Layout is skipped until the table has a positive size, but children are still
			// updated.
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
	public void drawOwn(Canvas canvas, DrawContext drawContext, int i) {
		// The background outline draws in pass 0, with its corner radius scaled by screen density.
		if (this.showOutline && i == 0) {
			Path pathFor = drawContext.path;
			float f = drawContext.density;
			float width = getWidth();
			float height = getHeight();
			Finder.buildArc(pathFor, 0.0f, 0.0f, 10.0f * f, width, height, 0, 0.0f);
			Paint paint = drawContext.paint;
			paint.setStrokeWidth(3.0f * f);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.argb(60, 255, 255, 255));
			canvas.drawPath(pathFor, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.argb(100, 0, 0, 0));
			canvas.drawPath(pathFor, paint);
		}
	}

	@Override
	public final CardView hitTest(float f, float f2) {
		if (!this.touchable) {
			return null;
		}
		PointF pointF = new PointF(f, f2);
		ArrayList arrayList = this.children;
		CardView cardView = null;
		// Walks front to back. A DrawableNode hit returns at once; otherwise the topmost other hit
		// wins, and only then the group itself.
		for (int size = arrayList.size() - 1; size >= 0; size--) {
			CardView cardView2 = (CardView) arrayList.get(size);
			// Reset every iteration because toLocalSpace rewrites the point in place.
			pointF.x = f;
			pointF.y = f2;
			cardView2.toLocalSpace(pointF);
			CardView hitTest = cardView2.hitTest(pointF.x, pointF.y);
			if (hitTest instanceof DrawableNode) {
				return hitTest;
			}
			if (hitTest != null && cardView == null) {
				cardView = hitTest;
			}
		}
		if (cardView != null) {
			return cardView;
		}
		return super.hitTest(f, f2) == null ? null : this;
	}

	@Override
	public final void setAnimated(boolean z) {
		this.animator.animating = z;
		Iterator it = this.children.iterator();
		while (it.hasNext()) {
			((CardView) it.next()).setAnimated(z);
		}
	}
}
