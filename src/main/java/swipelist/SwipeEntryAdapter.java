/*
 * Serves the list of entries by position. Each call to getView builds a new page, and item ids are
 * the entries' stored values rather than their positions.
 */
package swipelist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One page per entry: its picture above its description.
 */
public class SwipeEntryAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<SwipeEntry> entries;

    public SwipeEntryAdapter(Context context, ArrayList<SwipeEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two entries with the same value therefore share an id.
        return entries.get(position).value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call makes a fresh LinearLayout; a position outside the
        // list throws from the list's get.
        SwipeEntry entry = entries.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setImageResource(entry.image);
        page.addView(image);
        TextView text = new TextView(context);
        text.setText(entry.description);
        // Centring inside the TextView lines up wrapped description lines, while the page's
        // gravity only centres its children horizontally.
        text.setGravity(Gravity.CENTER);
        page.addView(text);
        return page;
    }
}
