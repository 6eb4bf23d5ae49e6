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
	public GameDao model;

	public HandGroup(LayoutContext layoutContext, Pile pile) {
		super(layoutContext, pile);
		// Loose hands draw their cards in pass 2.
		this.layoutMode = 2;
	}

	@Override
	public final void layout() {
		LayoutContext layoutContext = this.layoutContext;
		// Animation is off so rebuilt views snap to place instead of gliding.
		setAnimated(false);
		this.children.clear();
		Object obj = this.data;
		if (obj == null) {
			return;
		}
		try {
			Iterator it = ((Pile) obj).cards.iterator();
			int i = 0;
			while (it.hasNext()) {
				Card card = (Card) it.next();
				CardView viewFor = layoutContext.getViewFor(card);
				if (viewFor != null) {
					// Passing the pile position makes it the child's saved slot.
					addChildAt(viewFor, i);
				} else {
					addChildAt(new DrawableNode(layoutContext, card), i);
				}
				i++;
			}
			sortChildren();
		} catch (ClassCastException unused) {
		}
		setAnimated(true);
	}

	@Override
	public final int resolveIndex(CardView cardView, int i) {
		Object obj = cardView.data;
		Card card = obj instanceof Card ? (Card) obj : null;
		Object obj2 = this.data;
		Pile pile = obj2 instanceof Pile ? (Pile) obj2 : null;
		return i;
	}

	/**
	 * Sorts only when a model is set. The pile is then rewritten in the displayed order so data
	 * and view agree.
	 */
	public final void sortChildren() {
		if (this.model != null) {
			ArrayList arrayList = this.children;
			Collections.sort(arrayList, new SeatComparator(this, 2));
			updateLayout();
			int i = 0;
			Iterator it = arrayList.iterator();
			while (it.hasNext()) {
				((Card) ((CardView) it.next()).data).moveToPile((Pile) this.data, i);
				i++;
			}
		}
	}
}
