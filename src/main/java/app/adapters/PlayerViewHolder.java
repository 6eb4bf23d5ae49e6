/*
 * Caches a player row's icon and name text as the row view's tag.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlayerViewHolder {

    public ImageView icon;
    public TextView nameText;

}
