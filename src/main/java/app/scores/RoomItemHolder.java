package app.scores;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the expanded room item's views so bindDetails avoids repeated findViewById lookups.
 */
public final class RoomItemHolder {
    public ImageView announcesIcon;
    public ImageView cutIcon;
    public ImageView roundIcon;
    public ImageView shuffleIcon;
    public TextView pointsText;
}
