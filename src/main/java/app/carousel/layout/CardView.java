package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import anim2.PointAnimator;
import app.cards.render.DrawContext;
import app.cards.render.DrawableCache;
import app.cards.view.CardGameView;
import app.carousel.core.LayoutContext;
import carousel.EffectTarget;
import effects.Effect;
import game.Seat;
import layout.Entity;

/**
 * Node of the card tree: a position in its parent's space (eased by the animator, plus the
 * animator's offset), a rotation in degrees, a scale and a size. The root's position is in view
 * pixels; every other node's is relative to its parent's center.
 */
public abstract class CardView extends Entity implements EffectTarget {
	public final LayoutContext layoutContext;
	public TableGroup root;
	public final PointAnimator animator = new PointAnimator();
	public final PointF size = new PointF();
	public final PointF accentOffset = new PointF();
	public PointF origin;
	public float rotation;
	public float scale = 1.0f;
	public boolean visible = true;
	public boolean touchable = true;
	public boolean pinned;
	public boolean locked;
	public boolean drawsCard = true;
	public boolean interactive = true;
	public Object data;
	public Seat seat;
	public int renderPass;
	/**
	 * Draw pass used by DrawableNode children (2 with no parent).
	 */
	public int layoutMode = 0;
	/**
	 * For a group: 1 shows its cards face down, 2 face up, 0 (default) face up.
	 */
	public int displayMode;
	public DrawableCache drawableCache;
	public CardGameView view;
	public List linked;
	public final ArrayList<Effect> effects = new ArrayList<>();

	public CardView(LayoutContext layoutContext, Object data) {
		this.layoutContext = layoutContext;
		bind(data);
	}

	public float getWidth() {
		return size.x;
	}

	public float getHeight() {
		return size.y;
	}

	/**
	 * Where the node shows now: the eased point between the animation's start and its result.
	 */
	public final PointF getDisplayPosition() {
		PointAnimator a = animator;
		if (a.xTimer.isRunning()) {
			float p = a.xTimer.getProgress();
			return new PointF(a.current.x + (a.result.x - a.current.x) * p, a.current.y + (a.result.y - a.current.y) * p);
		}
		return new PointF(a.result.x, a.result.y);
	}

	@Override
	public PointF getPosition() {
		PointF p = getDisplayPosition();
		p.offset(-animator.offset.x, -animator.offset.y);
		return p;
	}

	@Override
	public void setPosition(PointF position) {
		animator.moveTo(position.x, position.y);
	}

	public final void moveTo(float x, float y) {
		animator.moveTo(x, y);
	}

	public final void moveToPoint(PointF point) {
		animator.moveTo(point.x, point.y);
	}

	public final void setOffset(float x, float y) {
		animator.setOffset(x, y);
	}

	public final void addPositionTo(PointF point) {
		PointF p = getDisplayPosition();
		point.offset(p.x, p.y);
	}

	/**
	 * Position relative to the table's center.
	 */
	public final PointF getCenter() {
		PointF p = new PointF();
		for (CardView c = this; c != null && c.parent != null; c = c.parent) {
			c.addPositionTo(p);
		}
		return p;
	}

	/**
	 * Places the center at x, y counted from the parent's top left corner (the view's for the
	 * root). After setOrigin, the node spans from the origin to twice the center.
	 */
	public final void setCenter(float x, float y) {
		if (origin != null) {
			setSize(2.0f * (x - origin.x), 2.0f * (y - origin.y));
		}
		if (parent != null) {
			x -= parent.getWidth() / 2.0f;
			y -= parent.getHeight() / 2.0f;
		}
		animator.moveTo(x, y);
	}

	public final void setOrigin(float x, float y) {
		origin = new PointF(x, y);
	}

	public final void setSize(float width, float height) {
		size.set(width, height);
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public final void rotateTo(float rotation) {
		setRotation(rotation);
	}

	public final float getScale() {
		return scale;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final void scaleTo(float scale) {
		setScale(scale);
	}

	public GroupNode getRoot() {
		CardView c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c instanceof GroupNode ? (GroupNode) c : null;
	}

	public TableGroup getTable() {
		return root;
	}

	public boolean isCentered() {
		return false;
	}

	public final void clampPosition(PointF point) {
		point.x = Math.max(-getWidth() / 2.0f, Math.min(getWidth() / 2.0f, point.x));
		point.y = Math.max(-getHeight() / 2.0f, Math.min(getHeight() / 2.0f, point.y));
	}

	/**
	 * Turns a point of the parent's space into this node's space, in place.
	 */
	public final void toLocalSpace(PointF point) {
		PointF p = getDisplayPosition();
		float x = point.x - p.x;
		float y = point.y - p.y;
		double a = Math.toRadians(-rotation);
		float cos = (float) Math.cos(a);
		float sin = (float) Math.sin(a);
		point.x = (x * cos - y * sin) / scale;
		point.y = (x * sin + y * cos) / scale;
	}

	/**
	 * Turns a point of the view into the table's space, in place.
	 */
	public final void toTableSpace(PointF point) {
		toLocalSpace(point);
	}

	public void layout() {
	}

	public void updateLayout() {
	}

	public void layoutChild() {
	}

	public void reset() {
	}

	public void setAnimated(boolean animated) {
		animator.animating = animated;
	}

	public boolean hasActiveChild() {
		return animator.xTimer.isRunning() || !effects.isEmpty();
	}

	/**
	 * A node bound again to another model shows that model: a hand is rebuilt with its new pile's
	 * cards.
	 */
	public final void bind(Object model) {
		Object old = data;
		if (layoutContext != null) {
			layoutContext.register(this, data, model);
		}
		data = model;
		if (old != null && old != model) {
			layout();
		}
	}

	/**
	 * Bound to a model and, for a card, in a group that shows its face.
	 */
	public boolean isBound() {
		return data != null && (parent == null || parent.displayMode != 1);
	}

	@Override
	public final boolean isInStack() {
		return parent != null && parent.layoutStrategy instanceof StackLayoutAlgorithm;
	}

	@Override
	public final void setLinked(List views) {
		linked = views;
	}

	/**
	 * A dragged card draws in the pinned pass, over the others.
	 */
	@Override
	public final void refreshLayer() {
		pinned = stackMode != 0;
	}

	public void attachRoot(CardGameView view) {
		this.view = view;
	}

	public void detachRoot(CardGameView view) {
		this.view = null;
	}

	public final void applyTransform(Canvas canvas) {
		canvas.save();
		PointF p = getDisplayPosition();
		canvas.translate(p.x, p.y);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
	}

	public void render(Canvas canvas, DrawContext drawContext, int layer) {
		if (visible) {
			applyTransform(canvas);
			drawOwn(canvas, drawContext, layer);
			if (layer == 7) {
				drawEffects(canvas, drawContext);
			}
			canvas.restore();
		}
	}

	public void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
	}

	/**
	 * Last pass: the running effects of this node, dropped once complete.
	 */
	public void drawEffects(Canvas canvas, DrawContext drawContext) {
		Iterator<Effect> it = effects.iterator();
		while (it.hasNext()) {
			Effect effect = it.next();
			if (effect.isComplete()) {
				it.remove();
			} else if (effect.getElapsed() >= 0) {
				canvas.save();
				effect.draw(canvas, drawContext);
				canvas.restore();
			}
		}
	}

	public CardView hitTest(float x, float y) {
		if (!touchable || !visible) {
			return null;
		}
		return Math.abs(x) <= getWidth() / 2.0f && Math.abs(y) <= getHeight() / 2.0f ? this : null;
	}
}
