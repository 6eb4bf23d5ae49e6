/*
 * Shows a pile's cards as child views in pile order. For each card it reuses the view the layout
 * context already has, or creates a DrawableNode. layout clears and rebuilds the children with
 * animation off. When handOrder is set, sortChildren orders the children with a SeatComparator,
 * relays them and moves each card back into the pile at its shown index.
 */
package app.carousel.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.carousel.core.LayoutContext;
import app.data.GameDao;
import app.seating.SeatComparator;
import cards.Card;
import cards.Pile;

public class HandGroup extends GroupNode {
	public GameDao handOrder;

	public HandGroup(LayoutContext layoutContext, Pile pile) {
		super(layoutContext, pile);
		this.layoutMode = 2;
	}

	@Override
	public final void layout() {
		LayoutContext layoutContext = this.layoutContext;
		setAnimated(false);
		this.children.clear();
		Object pileData = this.data;
		if (pileData == null) {
			return;
		}
		try {
			Iterator it = ((Pile) pileData).cards.iterator();
			int i = 0;
			while (it.hasNext()) {
				Card card = (Card) it.next();
				CardView existingView = layoutContext.getViewFor(card);
				if (existingView != null) {
					addChildAt(existingView, i);
				} else {
					addChildAt(new DrawableNode(layoutContext, card), i);
				}
				i++;
			}
			sortChildren();
		} catch (ClassCastException unused) {
		}
		// This line is also reached after a ClassCastException from data that is not a Pile of
		// Cards, so animation is turned back on; with null data the early return leaves it off.
		setAnimated(true);
	}

	@Override
	public final int resolveIndex(CardView cardView, int index) {
		return index;
	}

	/**
	 * Sorts only when a handOrder is set. The pile is then rewritten in the displayed order so data
	 * and view agree.
	 */
	public final void sortChildren() {
		if (this.handOrder != null) {
			ArrayList childList = this.children;
			Collections.sort(childList, new SeatComparator(this, 2));
			updateLayout();
			int i = 0;
			Iterator it = childList.iterator();
			while (it.hasNext()) {
				((Card) ((CardView) it.next()).data).moveToPile((Pile) this.data, i);
				i++;
			}
		}
	}
}
