/*
 * Lays out the cards of the central pile as a trick. After the base layout, each card gets one of
 * four offsets around the centre, starting at a quadrant computed from direction, phase and offset
 * and moving one quadrant per card. setTrick binds and lays out a new trick, while refresh only
 * reapplies the offsets after those fields change.
 */
package app.settings;

import app.bridge.Trick;
import app.carousel.layout.CardView;
import app.carousel.layout.HandGroup;

import cards.Pile;

import util.StringUtils;

import app.carousel.core.LayoutContext;

import util.DirectionUtil;

public final class RadialCenterNode extends HandGroup {
	/**
	 * Only the value 1 steps later cards forward through the quadrants; any other value steps them
	 * backward.
	 */
	public int direction;
	public int phase;
	public int offset;

	public RadialCenterNode(LayoutContext layoutContext, Pile pile, int direction) {
		super(layoutContext, pile);
		this.direction = direction;
		this.phase = 0;
		this.offset = 0;
		this.layoutMode = 2;
	}

	/**
	 * Shows the cards of a trick.
	 */
	public final void setTrick(Trick trick) {
		bind(trick);
		layout();
		updateLayout();
	}

	/**
	 * Places the cards again after phase or offset changed.
	 */
	public final void refresh() {
		updateLayout();
	}

	@Override
	public boolean isCentered() {
		return true;
	}

	@Override
	public void updateLayout() {
		super.updateLayout();
		int index = StringUtils.toRelativeSeat(direction, phase, offset);
		for (CardView view : children) {
			float x = 0, y = 0;
			// Ordinals 0 and 2 shift a card by 0.4 of the height to opposite sides in y, and 1 and
			// 3 by half the width left and right; any other ordinal leaves the card centred.
			switch (DirectionUtil.ordinal(index)) {
				case 0:
					y = getHeight() * 0.4f;
					break;
				case 2:
					y = -getHeight() * 0.4f;
					break;
				case 1:
					x = -getWidth() / 2.0f;
					break;
				case 3:
					x = getWidth() / 2.0f;
					break;
			}
			view.setOffset(x, y);
			view.setRotation(0);
			// Step to the neighbouring quadrant in the direction of play
			index = DirectionUtil.values(4)[((DirectionUtil.ordinal(index)
					+ (direction == 1 ? 1 : -1)
					+ 4) % 4)];
		}
	}

}
