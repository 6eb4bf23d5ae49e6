package app.carousel.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import app.carousel.layout.CardView;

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
		if (oldModel != null && views.get(oldModel) == view) {
			views.remove(oldModel);
		}
		if (model != null) {
			views.put(model, view);
		}
	}

	public Iterable getViews() {
		return new ArrayList<>(views.values());
	}

	public CardView getViewFor(Object model) {
		return model == null ? null : views.get(model);
	}

	public Object getModel(Object view) {
		return view instanceof CardView ? ((CardView) view).data : null;
	}
}
