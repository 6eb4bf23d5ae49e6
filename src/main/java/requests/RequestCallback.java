package requests;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import callbacks.ResultListener;

/**
 * Callback of a request, chosen by kind: 5 shows the news text (HTML, with its links) in the
 * TextView given as view.
 */
public final class RequestCallback implements ResultListener {
    public final Object target;
    public final int kind;
    public final Object view;

    public RequestCallback(Object target, int kind, Object view) {
        this.target = target;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onResult(String text) {
        switch (kind) {
            case 5:
                ((TextView) view).setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
                return;
            default:
        }
    }
}
