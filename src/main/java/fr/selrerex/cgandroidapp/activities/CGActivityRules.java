/*
 * Shows the game rules as an HTML page bundled in the app's assets, inside a WebView, with an
 * action-bar up arrow that closes the screen like the back key. The asset file name comes from a
 * string resource, so changing that resource changes which page loads.
 */
package fr.selrerex.cgandroidapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import fr.selrerex.jallalor.R;

public class CGActivityRules extends AppCompatActivity {
    /**
     * Builds the URL the WebView loads: the asset path prefix followed by the file name held in
     * the rules_html string resource.
     */
    public String getRulesUrl() {
        return "file:android_asset/" + getString(R.string.rules_html);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cgactivity_rules);
        setTitle(R.string.regles_du_jeu);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        final WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getRulesUrl());
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow reports android.R.id.home; sending it to onBackPressed closes this screen
        // the same way as the system back key, while other items go to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
