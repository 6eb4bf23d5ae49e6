package handlers;

import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the main-thread Handler.Callback of Material's BaseTransientBottomBar (show and
 * hide messages of a snackbar), one class picked by kind. app.core.AppConstants
 * only builds it; no snackbar is here, so it handles no message.
 */
public final class MainCallback implements Handler.Callback {

    public final int kind;

    public MainCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
