/*
 * Keeps an identity map from each model to the node that shows it. Nodes call register whenever
 * they are bound, and every lookup compares by object identity, not by equals.
 */
package app.carousel.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import app.carousel.layout.CardView;
import cards.Card;

/**
 * Two-way map between the game's models (cards, piles, seats) and the nodes that show them.
 */
public final class LayoutContext {
	public final int mode;
	public final IdentityHashMap<Object, CardView> views = new IdentityHashMap<>();

	public LayoutContext(int mode) {
		this.mode = mode;
	}

	public void register(CardView view, Object oldModel, Object model) {
		// The old entry is removed only while it still points at this node, so a model already
		// bound to another node keeps that mapping.
		if (oldModel != null && views.get(oldModel) == view) {
			views.remove(oldModel);
		}
		if (model != null) {
			// A model maps to one node at a time: registering it again replaces the node it had.
			views.put(model, view);
		}
	}

	/**
	 * The views of the cards.
	 */
	public Iterable getViews() {
		ArrayList<CardView> cards = new ArrayList<>();
		// Builds a new list on each call, holding only the nodes whose model is a Card.
		for (CardView view : views.values()) {
			if (view.data instanceof Card) {
				cards.add(view);
			}
		}
		return cards;
	}

	public CardView getViewFor(Object model) {
		// A null model gives null without a map lookup.
		return model == null ? null : views.get(model);
	}

	public Object getModel(Object view) {
		return view instanceof CardView ? ((CardView) view).data : null;
	}
}
