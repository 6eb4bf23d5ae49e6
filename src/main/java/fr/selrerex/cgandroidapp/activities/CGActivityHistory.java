/*
 * Shows the archived games from the application's history store, which is created lazily if no
 * screen has done so yet. setupList builds a fresh adapter, swipe listener and click listener each
 * time it runs, so after deleting entries refresh only needs to call it again. The clear menu item
 * opens a dialog with four periods, and HistoryChoiceListener handles the choice and the cancel
 * button.
 */
package fr.selrerex.cgandroidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.ListItemClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import historylist.HistoryAdapter;
import historylist.HistoryFilter;
import historylist.HistorySwipeListener;

import cache.HistoryStore;

import app.scores2.HistoryChoiceListener;

public class CGActivityHistory extends AppCompatActivity {
    public HistoryStore historyManager;
    /**
     * A final instance, so the chosen period is kept across refreshes; its start date is computed
     * from the current time when refresh runs.
     */
    public final HistoryFilter filter = new HistoryFilter();

    public Intent getScoresIntent() {
        return new Intent(this, CGActivityScores.class);
    }

    public final void setupList() {
        ListView listView = findViewById(R.id.listView);
        // A new adapter on each call, so the list shows the store's contents as they are after
        // deletions.
        HistoryAdapter adapter = new HistoryAdapter(this, historyManager);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        // The swipe listener works on both the list and its adapter; item clicks go to
        // ListItemClickListener with code 2.
        listView.setOnTouchListener(new HistorySwipeListener(listView, adapter));
        listView.setOnItemClickListener(new ListItemClickListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cgactivity_history);
        setTitle(R.string.history);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        AppJallalor application = (AppJallalor) getApplication();
        // The game screen creates the store the same way, so whichever screen opens first creates
        // the shared instance.
        if (application.historyStore == null) {
            application.historyStore = new HistoryStore(application);
        }
        historyManager = application.historyStore;
        setupList();
    }

    /**
     * Clears the games of the chosen period from the history, then lists what is left.
     */
    public final void refresh() {
        historyManager.database.historyDao().deleteSince(filter.getStartDate(System.currentTimeMillis()));
        setupList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button behaves like back.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            if (itemId == R.id.clearHistory) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The choice listener receives the index of the tapped row, 0 to 3 in this order.
                CharSequence[] periods = {
                        getString(R.string.last_hour),
                        getString(R.string.today),
                        getString(R.string.last_7_days),
                        getString(R.string.always)
                };

                HistoryChoiceListener choiceListener = new HistoryChoiceListener(this, 1);
                builder.setItems(periods, choiceListener);
                builder.setTitle(R.string.clear_history_until);

                HistoryChoiceListener cancelListener = new HistoryChoiceListener(this, 0);
                builder.setNegativeButton(R.string.cancel, cancelListener);

                builder.create().show();
                return true;
            }
            // Other items fall back to the parent's handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
