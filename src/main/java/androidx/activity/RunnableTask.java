package androidx.activity;

import android.app.Activity;

import net.HttpRequest;

/**
 * The app's small tasks, chosen by kind: 25 runs a web request (on the thread that runs this
 * task); any other kind (20: the round detail's deadline, 24: the privacy policy declined)
 * closes the activity given as target.
 */
public final class RunnableTask implements Runnable {
    public final Object target;
    public final int kind;

    public RunnableTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                ((HttpRequest) target).run();
                return;
            default:
                ((Activity) target).finish();
        }
    }
}
