/*
 * Caches a room row's views; position holds the list position the row last showed, or -1 for a new
 * row.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RoomViewHolder {
    public Integer position;
    public View detailView;
    public Button joinButton;
    public LinearLayout expandedPart;
    public TextView nameText;
    public TextView playersText;
    public TextView scoreText;
    public ImageView lockIcon;
    public ImageView stateIcon;
    public ImageView speedIcon;
}
