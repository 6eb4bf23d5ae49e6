package app.cards.view;

import fr.selrerex.cgandroid.views.CGCardView;

/**
 * Redraws a CGCardView when its render engine has a new drawable (mode 0 while attached, mode 1
 * from setRenderEngine).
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
