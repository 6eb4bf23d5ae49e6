package historylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cache.HistoryStore;

import fr.selrerex.jallalor.R;

import historydb.HistoryEntry;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The archived games of the history database, in the order that its query gives (the latest
 * first): one row each with the date, the game type and the score.
 */
public final class HistoryAdapter extends BaseAdapter {
    public final Activity activity;
    public final HistoryStore historyStore;
    public final List<HistoryEntry> entries;

    public HistoryAdapter(Activity activity, HistoryStore historyStore) {
        this.activity = activity;
        this.historyStore = historyStore;
        this.entries = historyStore.database.historyDao().getAll();
    }

    /**
     * Takes a game out of the list and out of the database.
     */
    public void remove(int position) {
        HistoryEntry entry = entries.remove(position);
        historyStore.database.getOpenHelper().getWritableDatabase()
                .delete("games", "startDate = ?", new Object[]{entry.startDate});
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public HistoryEntry getItem(int position) {
        return entries.get(position);
    }

    /**
     * A game is known by its start date, in seconds.
     */
    @Override
    public long getItemId(int position) {
        return entries.get(position).startDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.layout_item_history, parent, false);
        HistoryEntry entry = entries.get(position);
        ((TextView) view.findViewById(R.id.txtDate)).setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date(entry.startDate * 1000L)));
        String[] types = activity.getResources().getStringArray(R.array.history_game_types);
        ((TextView) view.findViewById(R.id.txtType)).setText(entry.gameType != null ? types[entry.gameType.ordinal()] : types[0]);
        String score = "";
        try {
            score = new JSONObject(entry.params).optString("score");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.txtScore)).setText(score);
        return view;
    }
}
