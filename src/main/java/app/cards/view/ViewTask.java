package app.cards.view;

/**
 * Mode 1: a speech bubble is over, so the table redraws without it.
 */
public final class ViewTask implements Runnable {
    public final CardGameView view;
    public final int mode;

    public ViewTask(CardGameView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        view.postInvalidateOnAnimation();
    }
}
