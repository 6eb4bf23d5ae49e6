/*
 * Caches a score row's point texts, one per team column.
 */
package app.adapters;

import android.widget.TextView;

public final class ScoreSimpleViewHolder {

    public TextView[] pointTexts;

}
