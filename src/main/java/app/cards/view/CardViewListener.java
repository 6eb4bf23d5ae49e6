package app.cards.view;

import fr.selrerex.cgandroid.views.CGCardView;

/**
 * Redraws a CGCardView when its render engine has a new drawable, while the view is attached
 * (mode 0).
 */
public final class CardViewListener implements Runnable {
    public final CGCardView view;
    public final int mode;

    public CardViewListener(CGCardView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        view.postInvalidate();
    }
}
