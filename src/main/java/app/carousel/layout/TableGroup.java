/*
 * Root group for one table. For each seat it creates a HandGroup laid out on an arc, then a
 * PlayerSeatView per seat and a DealerMarker, attaching them as children in that order. It
 * provides the card size that DrawableNode uses and keeps a scale factor between 0.8333… and 1.2.
 * In pass 0 it draws a cached background, turned for landscape. With rendered off, only that
 * background is drawn.
 */
package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import fr.selrerex.jallalor.R;

import java.util.ArrayList;

import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.cards.render.DrawableCache;
import app.cards.render.RenderCallback;
import app.cards.render.TableRenderContext;
import game.Seat;
import game.Table;

public abstract class TableGroup extends GroupNode {
	public final DealerMarker dealer;
	public Seat activeSeat;
	public Seat currentSeat;
	public final Table table;
	public ArrayList<GroupNode> seats;
	public ArrayList<PlayerSeatView> players;
	public double scale;
	public boolean rendered = true;
	public boolean showAvatars = true;

	public TableGroup(LayoutContext layoutContext, Table table) {
		super(layoutContext, null);
		this.layoutStrategy = null;
		this.table = table;
		if (table == null) {
			throw new RuntimeException("Given table can't be null");
		}
		this.scale = 1.0d;
		this.seats = new ArrayList();
		int seatIndex = 0;
		for (Seat seat : table.players) {
			ArcLayoutAlgorithm arcLayoutAlgorithm = new ArcLayoutAlgorithm();
			// Seat 0's arc uses radius factor 2 and every other seat 0.8.
			arcLayoutAlgorithm.radiusFactor = seatIndex == 0 ? 2.0f : 0.8f;
			HandGroup handGroup = new HandGroup(this.layoutContext, seat.hand);
			handGroup.layoutStrategy = arcLayoutAlgorithm;
			handGroup.updateLayout();
			handGroup.layoutMode = 3;
			handGroup.seat = seat;
			handGroup.renderPass = 3;
			// Only the bottom hand, the local player's, shows its faces.
			handGroup.displayMode = seatIndex == 0 ? 0 : 1;
			this.seats.add(handGroup);
			// Each child here is new and has no parent, so attachChild just appends it and does no
			// relayout.
			attachChild(handGroup, null, true);
			seatIndex++;
		}
		this.players = new ArrayList();
		for (Seat seat : this.table.players) {
			PlayerSeatView playerSeatView = new PlayerSeatView(this.layoutContext, seat);
			playerSeatView.seat = seat;
			this.players.add(playerSeatView);
			attachChild(playerSeatView, null, true);
		}
		DealerMarker dealerMarker = new DealerMarker(layoutContext, R.drawable.dealer);
		this.dealer = dealerMarker;
		// The marker animates its moves with interpolator 3 over 500 ms.
		dealerMarker.animator.animating = true;
		dealerMarker.animator.setInterpolator(3);
		dealerMarker.animator.duration = 500L;
		attachChild(dealerMarker, null, true);
	}

	public float getCardSize() {
		// A third of the shorter side times the scale: on 900 by 1500 at scale 1.2 this is 300 ×
		// 1.2 = 360.
		return (float) ((Math.min(getWidth(), getHeight()) / 3.0d) * this.scale);
	}

	public float getCardHeight() {
		return getCardSize() * 0.7f;
	}

	public ViewItem getTableInfo() {
		return null;
	}

	public final GroupNode getSeat(int index) {
		if (index < 0 || index >= this.seats.size()) {
			return null;
		}
		return this.seats.get(index);
	}

	public final float computeSpacing() {
		// The card size times a factor (h/w − 1)/2 + 0.8 clamped to [1, 2]: on 1000 wide by 2000
		// high the factor is 1.3; on a square table 0.8 is raised to 1.
		return Math.min(2.0f, Math.max(1.0f, (((getHeight() / getWidth()) - 1.0f) / 2.0f) + 1.0f + (-0.2f))) * getCardSize();
	}

	public final void setTableScale(double scale) {
		// The stored scale ends clamped to [0.8333…, 1.2]: 1.5 becomes 1.2 and 0.5 becomes
		// 0.8333….
		this.scale = scale;
		this.scale = Math.min(scale, 1.2d);
		this.scale = Math.max(this.scale, 0.8333333333333334d);
	}

	public void setActiveSeat(Seat seat) {
		this.activeSeat = seat;
	}

	public void onInteractiveChanged(boolean interactive) {
	}

	/**
	 * Shows or hides the player icons of the seat badges.
	 */
	public final void setShowAvatars(boolean show) {
		this.showAvatars = show;
	}

	@Override
	public final void render(Canvas canvas, DrawContext drawContext, int layer) {
		// With rendering off the table still applies its transform, draws its own pass and
		// restores the canvas, but draws no children.
		if (!this.rendered) {
			applyTransform(canvas);
			drawOwn(canvas, drawContext, layer);
			canvas.restore();
			return;
		}
		super.render(canvas, drawContext, layer);
	}

	@Override
	public final TableGroup getTable() {
		return this;
	}

	@Override
	public void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		if (layer == 0) {
			TableRenderContext tableRenderer = (TableRenderContext) drawContext;
			DrawableCache cache = tableRenderer.cacheFor(this);
			int width = (int) getWidth();
			int height = (int) getHeight();
			int min = Math.min(width, height);
			int max = Math.max(width, height);
			RenderCallback renderCallback = new RenderCallback(tableRenderer, 0);
			// The background is requested as short side by long side, so portrait and landscape of
			// one screen ask for the same size.
			Drawable drawable = cache.get(min, max, renderCallback);
			if (drawable != null) {
				canvas.save();
				// the table background is drawn in portrait and turned for landscape
				if (getWidth() > getHeight()) {
					// Turning by -90 degrees makes the portrait image cover a landscape area; the
					// translate below centres it on the origin.
					canvas.rotate(-90.0f);
				}
				canvas.translate((-min) / 2.0f, (-max) / 2.0f);
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}
}
