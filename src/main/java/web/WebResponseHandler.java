package web;

import android.content.Context;

import callbacks.ResultListener;

import scores.WebManager;

/**
 * Answer of a web request whose text is cached: keeps it in the web manager's "webmanager"
 * preferences under its key, so the next start shows it at once, then hands it on.
 */
public final class WebResponseHandler implements ResultListener {
    public final WebManager webManager;
    public final String cacheKey;
    public final ResultListener callback;
    public final int kind;

    public WebResponseHandler(WebManager webManager, String cacheKey, ResultListener callback, int kind) {
        this.webManager = webManager;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResult(String text) {
        webManager.app.getSharedPreferences("webmanager", Context.MODE_PRIVATE).edit().putString(cacheKey, text).apply();
        callback.onResult(text);
    }
}
