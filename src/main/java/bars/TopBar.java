/*
 * A dark green tool bar with a white title and a two-line white score view added as a child;
 * setScore replaces that text, and the chat menu action can be shown or hidden.
 */
package bars;

import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fr.selrerex.jallalor.R;

/**
 * Tool bar of the game screen: the menu actions and the two score lines of the game.
 */
public class TopBar extends Toolbar {
    public final TextView scoreView;

    public TopBar(Context context) {
        super(context);
        scoreView = new TextView(context);
        scoreView.setTextColor(Color.WHITE);
        scoreView.setMaxLines(2);
        addView(scoreView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xFF1B5E20);
        setTitleTextColor(Color.WHITE);
    }

    public void setScore(String score) {
        scoreView.setText(score);
    }

    public void setChatButtonVisible(boolean visible) {
        MenuItem chat = getMenu().findItem(R.id.actionChat);
        // When the current menu has no chat item, the call does nothing.
        if (chat != null)
            chat.setVisible(visible);
    }
}
