/*
 * Caches a seat row's name, button and icon as the row view's tag.
 */
package app.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlaceViewHolder {
    public TextView nameText;
    public Button button;
    public ImageView icon;
}
