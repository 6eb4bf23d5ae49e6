/*
 * A translucent black text bar that collects chat lines from HTML; once opened, it hides itself
 * eight seconds later.
 */
package bars;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import util.StringUtils;

/**
 * Chat lines of an online room under the top bar. Opened, it closes itself after a while.
 */
public class ChatBar extends TextView {
    public boolean isOpen;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideTask = () -> {
        StringUtils.hide(this);
        isOpen = false;
    };

    public ChatBar(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setTextColor(Color.WHITE);
        setMaxLines(6);
    }

    public void open() {
        setVisibility(VISIBLE);
        isOpen = true;
        // Removing the pending hide first makes each open restart the full wait.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 8000L);
    }

    public void addMessage(String html) {
        // The newline goes only between messages, so the first one has no blank line above it.
        if (length() > 0)
            append("\n");
        append(Html.fromHtml(html));
    }
}
