/*
 * Lays out a card table around its centre. The constructor builds draw and discard pile views,
 * four won-pile views, a central trick node, an info area and a trump icon, and updateLayout
 * places them together with the inherited seat hands, name labels and dealer marker. setActiveSeat
 * rebinds seat views, labels and won piles in play order starting from the given player, so index
 * 0 always shows that player, and the position helpers map each index and player count to a place
 * and rotation. The side field sets the direction of play, and any value other than 1 mirrors the
 * left and right seats.
 */
package app.settings;

import android.graphics.PointF;

import java.util.Iterator;

import app.bridge.BridgeGame;
import app.bridge.PlayerSeat;
import app.carousel.layout.CardView;
import app.carousel.layout.DealerMarker;
import app.carousel.layout.GroupNode;
import app.carousel.layout.HandGroup;
import app.carousel.layout.PlayerSeatView;
import app.carousel.layout.StackLayoutAlgorithm;
import app.carousel.layout.TableGroup;
import app.carousel.layout.TrumpIcon;
import app.carousel.layout.ViewItem;

import anim2.PointAnimator;

import app.cards.view.CardGameView;

import util.StringUtils;

import game.Seat;
import game.Table;

import app.carousel.core.LayoutContext;

import util.DirectionUtil;

/**
 * A table layout that places the players' hands, name labels and won piles
 * around the central pile.
 */
public final class RadialMenuLayout extends TableGroup {
	
	public final TrumpIcon trumpIcon;
	/**
	 * Read only by layoutTrumpIcon, which places the icon by this player's quadrant relative to
	 * the active seat.
	 */
	public Seat taker;
	public final RadialCenterNode centerNode;
	public final HandGroup drawPileView, discardPileView;
	/**
	 * Fixed at 1.0, so every off term in the position helpers is 0: (1 - 1.0) * 0.5 * cardSize =
	 * 0.
	 */
	public final float ratio = 1.0f;
	public final ViewItem infoItem;
	public final HandGroup[] wonPileViews;
	/**
	 * With 1 the centre node steps cards forward and seats keep their places; any other value
	 * reverses the orientation sign and mirrors seats 1 and 3.
	 */
	public final int side;

	@Override
	public ViewItem getTableInfo() {
		return infoItem;
	}

	public RadialMenuLayout(LayoutContext ctx, BridgeGame table, int side) {
		super(ctx, table);
		
		drawPileView = new HandGroup(ctx, table.drawPile);
		drawPileView.layoutMode = 2;
		drawPileView.layoutStrategy = new StackLayoutAlgorithm();
		drawPileView.updateLayout();
		drawPileView.showOutline = true;
		drawPileView.displayMode = 1;
		attachChild(drawPileView, null, true);
		discardPileView = new HandGroup(ctx, table.discardPile);
		discardPileView.layoutMode = 2;
		discardPileView.layoutStrategy = new StackLayoutAlgorithm();
		discardPileView.updateLayout();
		discardPileView.showOutline = true;
		discardPileView.displayMode = 2;
		attachChild(discardPileView, null, true);
		this.side = side;
		// The casts need each of the first four players to be a PlayerSeat, or a
		// ClassCastException is thrown; these bindings are replaced by setActiveSeat.
		wonPileViews = new HandGroup[4];
		for (int i = 0; i < 4; i++) {
			PlayerSeat seat = (PlayerSeat) this.table.players.get(i);
			HandGroup wonPileView = wonPileViews[i] = new HandGroup(ctx, seat.wonCards);
			addChild(wonPileView);
		}
		// Built with direction 1, then given the table's side, so the trick steps through
		// quadrants the same way as play.
		centerNode = new RadialCenterNode(ctx, table.central, 1);
		centerNode.direction = side;
		centerNode.dropPointPicksSlot = false;
		attachChild(centerNode, null, true);
		infoItem = new ViewItem(ctx);
		attachChild(infoItem, null, true);
		trumpIcon = new TrumpIcon(ctx, 0);
		attachChild(trumpIcon, null, true);

		// Both piles end up without outlines; the earlier true settings only last through
		// construction.
		drawPileView.showOutline = false;
		discardPileView.showOutline = false;
	}

	/**
	 * Sets a new active player
	 * 
	 * @param player the new active player
	 */
	@Override
	public void setActiveSeat(Seat player) {
		activeSeat = player;
		Seat c = player;
		// Walks the seat views in index order while advancing c with nextPlayer, so view 0 gets
		// the given player's hand and view 1 the next player's; player must not be null, since
		// c.hand is read.
		Iterator<GroupNode> iter = seats.iterator();
		Table table = this.table;
		while (iter.hasNext()) {
			CardView view = iter.next();
			view.seat = c;
			view.bind(c.hand);
			c = table.nextPlayer(c);
		}
		c = player;
		for (CardView view : players) {
			view.seat = c;
			view.bind(c);
			c = table.nextPlayer(c);
		}
		PlayerSeat playerSeat = (PlayerSeat) player;
		for (CardView wonPileView : wonPileViews) {
			wonPileView.seat = playerSeat;
			wonPileView.bind(playerSeat.wonCards);
			playerSeat = (PlayerSeat) table.nextPlayer(playerSeat);
		}
	}

	@Override
	public void updateLayout() {
		super.updateLayout();
		float cardSize = getCardSize();

		// The marker is 20% of a card square and stays at the centre unless both the current and
		// the active seat are known.
		dealer.setSize(0.2f * cardSize, 0.2f * cardSize);
		dealer.setPosition(new PointF(0, 0));

		if (currentSeat != null && activeSeat != null) {
			// Seat distance from the active player, negated when side is not 1; adding 4 keeps the
			// value non-negative for differences down to -4. Example: current 3, active 1, side 0
			// gives (4 - 2) % 4 = 2.
			int orientation = (4 + (currentSeat.position - activeSeat.position) * (side == 1 ? 1 : -1)) % 4;
			Table table = this.table;
			int tableLength = table.getPlayerCount();
			// In four-player tables orientation 1 is the left edge, 2 the top and 3 the right
			// edge, and any other orientation the bottom left; counts outside 1-4 leave the marker
			// at the origin.
			PointF position = tableLength == 1 ? new PointF(-getWidth() * 0.4f, getHeight() / 2.0f - dealer.size.x / 2.0f) : tableLength == 2 ? orientation == 1 ? new PointF(-getWidth() * 0.3f, -getHeight() / 2.0f + dealer.size.x / 2.0f) : new PointF(-getWidth() * 0.4f, getHeight() / 2.0f - dealer.size.x / 2.0f) : tableLength == 3 ? orientation == 1 ? new PointF(-getWidth() * 0.5f + dealer.size.x / 2.0f, -getHeight() * 0.3f) : orientation == 2 ? new PointF(getWidth() * 0.5f - dealer.size.x / 2.0f, -getHeight() * 0.3f) : new PointF(-getWidth() * 0.4f, getHeight() / 2.0f - dealer.size.x / 2.0f) : tableLength == 4 ? orientation == 1 ? new PointF(-getWidth() * 0.5f + dealer.size.x / 2.0f, -getHeight() * 0.3f) : orientation == 2 ? new PointF(-getWidth() * 0.3f, -getHeight() / 2.0f + dealer.size.x / 2.0f) : orientation == 3 ? new PointF(getWidth() * 0.5f - dealer.size.x / 2.0f, -getHeight() * 0.3f) : new PointF(-getWidth() * 0.4f, getHeight() / 2.0f - dealer.size.x / 2.0f)
					: new PointF(0, 0);
			dealer.setPosition(position);
		}

		PointF pos = new PointF(-getWidth() / 2.0f, -getHeight() / 2.0f);

		PointF size = new PointF(getWidth(), getHeight());
		int i = 0;
		Iterator<GroupNode> iter = seats.iterator();
		while (iter.hasNext()) {
			CardView view = iter.next();
			// Index i is the seat's place relative to the active player: 0 is the bottom and, with
			// four players, 1 left, 2 top, 3 right.
			view.setPosition(getItemPosition(i, table.getPlayerCount()));
			float R = cardSize;
			// Four-player side hands get half the width and one card of height, the top hand 80%
			// of the width, and the bottom hand the full width with computeSpacing as height;
			// two-player tables use the full-width size for both hands.
			PointF handSize = table.getPlayerCount() == 1 ? i == 2 ? new PointF(getWidth(), computeSpacing()) : new PointF(getWidth(), computeSpacing()) : table.getPlayerCount() == 3 ? i == 1 || i == 2 ? new PointF(getWidth() / 2.0f, R) : new PointF(getWidth(), computeSpacing()) : table.getPlayerCount() == 4 ? i == 1 ? new PointF(getWidth() / 2.0f, R) : i == 2 ? new PointF(getWidth() * 0.8f, R) : i == 3 ? new PointF(getWidth() / 2.0f, R) : new PointF(getWidth(), computeSpacing())
					: new PointF(getWidth(), computeSpacing());
			float ovwidth = handSize.x;
			float ovheight = handSize.y;
			view.setSize(ovwidth, ovheight);
			float rot = getItemRotation(i, table.getPlayerCount());
			view.setRotation(rot);
			i++;
		}
		i = 0;
		// Labels are squares 0.6 of a card wide, e.g. 60 for a card size of 100.
		float nameSize = getSpacing();
		for (CardView view : players) {
			PointF p = getLabelPosition(i, table.getPlayerCount());
			view.setPosition(p);
			view.setSize(nameSize, nameSize);
			i++;
		}
		float offset = 0.2f;
		PointF pileSize = new PointF(getCardSize(), getCardHeight());
		// Piles sit 0.14 of the width left and right of centre (140 on a 1000-wide table) and an
		// eighth of the height above it; the size is swapped, so each pile area is a card height
		// wide.
		drawPileView.setOffset(-offset * getWidth() * 0.7f, -getHeight() / 2.0f / 4.0f);
		drawPileView.setSize(pileSize.y, pileSize.x);
		discardPileView.setOffset(offset * getWidth() * 0.7f, -getHeight() / 2.0f / 4.0f);
		discardPileView.setSize(pileSize.y, pileSize.x);
		float centerSize = getWidth() * 0.2f;
		// Won piles go a full width or height from the centre, past the half-size edges where
		// hands sit: index 0 below, 1 left, 2 above, 3 right.
		wonPileViews[0].setPosition(getDirectionOffset(0));
		wonPileViews[1].setPosition(getDirectionOffset(1));
		wonPileViews[2].setPosition(getDirectionOffset(2));
		wonPileViews[3].setPosition(getDirectionOffset(3));
		// The centre node is a square 20% of the table width, raised by a tenth of the height; the
		// height is truncated to whole units.
		centerNode.setOffset(0, -getHeight() * 0.1f);
		centerNode.setSize(centerSize, (int) centerSize);
		// The info area loses a computeSpacing strip and is shifted up by half of it, so it ends
		// where the bottom hand's strip begins.
		size = new PointF(getWidth(), getHeight() - computeSpacing());
		pos = new PointF(0, -computeSpacing() / 2.0f);
		infoItem.setOffset(pos.x, pos.y);
		infoItem.setSize(size.x, size.y);
		layoutTrumpIcon();

		// Swap the left and right seats when play runs the other way round
		if (side != 1) {
			// These overrides must come after the loops above, which placed indices 1 and 3
			// unmirrored; sizes need no swap, as both get the same size in four-player tables.
			wonPileViews[1].setPosition(getDirectionOffset(3));
			wonPileViews[3].setPosition(getDirectionOffset(1));
			players.get(1).setPosition(getLabelPosition(3, table.getPlayerCount()));
			players.get(3).setPosition(getLabelPosition(1, table.getPlayerCount()));
			seats.get(1).setPosition(getItemPosition(3, table.getPlayerCount()));
			seats.get(3).setPosition(getItemPosition(1, table.getPlayerCount()));
			seats.get(1).setRotation(getItemRotation(3, table.getPlayerCount()));
			seats.get(3).setRotation(getItemRotation(1, table.getPlayerCount()));
		}

	}

	public float getSpacing() {
		return getCardSize() * (0.6f);
	}

	public void layoutTrumpIcon() {
		trumpIcon.setSize(getCardSize(), getCardSize());
		trumpIcon.drawLayer = 1;
		trumpIcon.animator.animating = false;
		// Without a taker the trump icon is only resized and keeps its last offset. Animation is off,
		// so any move is immediate.
		if (taker == null) {
			return;
		}
		Seat player = taker;
		int quadrant = player.position;
		int orientation = quadrant;
		// activeSeat must be set whenever taker is, since its position is read here. Quadrant 1
		// goes left, 2 top, 3 right and anything else below the centre, with offsets truncated to
		// int.
		quadrant = DirectionUtil.ordinal(StringUtils.toRelativeSeat(side, orientation, activeSeat.position));
		switch (quadrant) {
		case 1:
			trumpIcon.setOffset((int) (-getWidth() / 2.0f * 0.5), (int) (-getHeight() * 0.1));
			break;
		case 2:
			trumpIcon.setOffset(0, (int) (-getHeight() / 2.0f * 0.6));
			break;
		case 3:
			trumpIcon.setOffset((int) (getWidth() / 2.0f * 0.5), (int) (-getHeight() * 0.1));
			break;
		default:
			trumpIcon.setOffset(0, (int) (getHeight() / 2.0f * 0.4));
			break;

		}
	}

	/**
	 * Determines the position of a player seat.
	 * 
	 * @param position The zero-based position relative to the local player
	 * @return The centre point
	 */
	public PointF getItemPosition(int position, int count) {
		// off is (1 - ratio) / 2 card sizes, which is 0 while ratio is 1.0.
		float fan = getHeight();
		fan = ratio;
		PointF pos;
		float offset = (1.0f - fan) * 0.5f;
		float off = offset * getCardSize();
		// Index 0 and any index not listed sit at the bottom centre, raised by half of
		// computeSpacing; counts outside 1-4 give the origin. Example, four players on 1000x800:
		// index 2 is (0, -400) and index 1 is (-500, -80).
		switch (count) {
		case 1:
			pos = new PointF(0, getHeight() / 2.0f - computeSpacing() / 2.0f);
			break;
		case 2:
			switch (position) {
			case 1:
				pos = new PointF(0, -getHeight() / 2.0f - off);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - computeSpacing() / 2.0f);
				break;
			}
			break;
		case 3:
			switch (position) {
			case 1:
				pos = new PointF(-getWidth() * 0.4f - off, -getHeight() * 0.4f - off);
				break;
			case 2:
				pos = new PointF(getWidth() * 0.4f + off, -getHeight() * 0.4f - off);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - computeSpacing() / 2.0f);
				break;
			}
			break;
		case 4:
			switch (position) {
			case 1:
				pos = new PointF(-getWidth() * 0.5f - off, -getHeight() * 0.1f);
				break;
			case 2:
				pos = new PointF(0, -getHeight() * 0.5f - off);
				break;
			case 3:
				pos = new PointF(getWidth() * 0.5f + off, -getHeight() * 0.1f);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - computeSpacing() / 2.0f);
				break;
			}

			break;
		default:
			pos = new PointF(0, 0);
			break;
		}
		return pos;
	}

	/**
	 * Determines the position of a player's name label.
	 * 
	 * @param position The zero-based position relative to the local player
	 * @return The centre point
	 */
	public PointF getLabelPosition(int position, int count) {
		PointF pos;
		float fan = ratio;
		fan = 1.0f - fan;
		// Labels are inset by half of getSpacing from the edges, so the whole square stays inside
		// the table; off is 0 while ratio is 1.0.
		float off = fan * getSpacing();
		switch (count) {
		case 1:
			pos = new PointF(0, getHeight() / 2.0f - getSpacing() / 2.0f);
			break;
		case 2:
			switch (position) {
			case 1:
				pos = new PointF(0, -getHeight() / 2.0f + getSpacing() / 2.0f - off);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - getSpacing() / 2.0f);
				break;
			}
			break;
		case 3:
			switch (position) {
			case 1:
				pos = new PointF(-getWidth() / 2.0f + getSpacing() / 2.0f - off, -getHeight() * 0.4f - off);
				break;
			case 2:
				pos = new PointF(getWidth() / 2.0f - getSpacing() / 2.0f + off, -getHeight() * 0.4f - off);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - getSpacing() / 2.0f);
				break;
			}
			break;
		case 4:
			switch (position) {
			case 1:
				pos = new PointF(-getWidth() / 2.0f + getSpacing() / 2.0f - off, -getHeight() * 0.1f);
				break;
			case 2:
				pos = new PointF(0, -getHeight() / 2.0f + getSpacing() / 2.0f - off);
				break;
			case 3:
				pos = new PointF(getWidth() / 2.0f - getSpacing() / 2.0f + off, -getHeight() * 0.1f);
				break;
			default:
				pos = new PointF(0, getHeight() / 2.0f - getSpacing() / 2.0f);
				break;
			}

			break;
		default:
			pos = new PointF(0, 0);
			break;
		}
		return pos;
	}

	/**
	 * Determines the rotation of a player's hand.
	 * 
	 * @param position The zero-based position relative to the local player
	 * @return The rotation, in degrees
	 */
	public float getItemRotation(int position, int count) {
		// The top hand turns 180 degrees, four-player side hands ±90 and three-player upper hands
		// ±150; index 0 and unknown counts stay at 0.
		float rot;
		int orientation = count;
		rot = 0;
		switch (orientation) {
		case 1:
			break;
		case 2:
			switch (position) {
			case 1:
				rot = 180;
				break;
			}
			break;
		case 3:
			switch (position) {
			case 1:
				rot = 150.0f;
				break;
			case 2:
				rot = -150.0f;
				break;
			}
			break;
		case 4:
			switch (position) {
			case 1:
				rot = 90.0f;
				break;
			case 2:
				rot = 180.0f;
				break;
			case 3:
				rot = -90.0f;
				break;
			}
			break;
		default:
			rot = 0;
			break;
		}
		return rot;
	}

	public PointF getDirectionOffset(int direction) {
		PointF offset;
		switch (direction) {
		case 1:
			offset = new PointF(-getWidth(), 0);
			break;
		case 2:
			offset = new PointF(0, -getHeight());
			break;
		case 3:
			offset = new PointF(getWidth(), 0);
			break;
		default:
			offset = new PointF(0, getHeight());
			break;
		}
		return offset;
	}

	@Override
	public void attachRoot(CardGameView root) {
		super.attachRoot(root);
		for (GroupNode c : seats) {
			// Hands and labels animate over one second scaled by the root's delay factor, e.g. 0.5
			// gives 500 ms, truncated to a long.
			c.animator.duration = (long) (1000.0f * root.getAnimationDelayFactor());
			c.setAnimated(true);
			c.animator.setInterpolator(4);
		}
		for (CardView view : players) {
			PointAnimator animator = view.animator;
			animator.duration = (long) (1000.0f * root.getAnimationDelayFactor());
			animator.animating = true;
			animator.setInterpolator(4);
		}
	}

	/**
	 * Labels use display mode 2 while the table is interactive and 1 otherwise.
	 */
	@Override
	public void onInteractiveChanged(boolean interactive) {
		if (interactive) {
			for (PlayerSeatView view : players) {
				view.displayMode = 2;
			}
		} else {
			for (PlayerSeatView view : players) {
				view.displayMode = 1;
			}
		}
	}
}
