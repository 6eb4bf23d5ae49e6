package fr.selrerex.cgandroidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.o3_2;

import d.h_2;
import d.l_2;
import d.p_2;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import historylist.HistoryAdapter;
import historylist.OptionsStore;

import app.scores2.HistoryChoiceListener;

/**
 * Lists archived games from the shared history store and lets the user clear entries for a chosen
 * period.
 */
public class CGActivityHistory extends p_2 {
    public OptionsStore historyManager;

    public Intent getScoresIntent() {
        return new Intent(this, CGActivityScores.class);
    }

    public final void setupList() {
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new HistoryAdapter(this, historyManager));
        listView.setOnItemClickListener(new o3_2(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cgactivity_history);
        setTitle(R.string.history);
        d8.b_2 supportActionBar = C();
        // Configured only when an action bar exists.
        if (supportActionBar != null) {
            supportActionBar.I(true);
        }
        AppJallalor application = (AppJallalor) getApplication();
        // Created lazily on the application and shared with the game screen, which archives into
        // it.
        if (application.cache == null) {
            application.cache = new OptionsStore(application);
        }
        historyManager = application.cache;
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
        // Home behaves like back.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            if (itemId == R.id.clearHistory) {
                l_2 builder = new l_2(this);
                // Four periods, from last hour to always. The choice goes to the listener built
                // with 1, cancel to the one built with 0.
                CharSequence[] charSequenceArr = {
                        getString(R.string.last_hour),
                        getString(R.string.today),
                        getString(R.string.last_7_days),
                        getString(R.string.always)
                };

                HistoryChoiceListener I_SCORE = new HistoryChoiceListener(this, 1);
                h_2 params = (h_2) builder.d_4;
                params.n = charSequenceArr;
                params.p = I_SCORE;
                params.e = params.a.getText(R.string.clear_history_until);

                HistoryChoiceListener I_STATS = new HistoryChoiceListener(this, 0);
                h_2 params2 = (h_2) builder.d_4;
                params2.j = params2.a.getText(R.string.cancel);
                params2.k = I_STATS;

                builder.a().show();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
        // Home was handled, so the event is consumed.
        return true;
    }
}
