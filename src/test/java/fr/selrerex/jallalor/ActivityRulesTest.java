/*
 * Opens the rules screen and checks its title, that its WebView loaded the asset page named by the
 * rules_html string, and that this asset holds the rules heading.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest {

    @Test
    public void showsTheRulesPageThatShipsWithTheApp() throws Exception {
        ActivityRules activity = Robolectric.buildActivity(ActivityRules.class).setup().get();
        assertEquals(activity.getString(R.string.regles_du_jeu), activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:android_asset/" + activity.getString(R.string.rules_html), url);
        // Strips the file:android_asset/ prefix and opens the same page through the AssetManager,
        // so the test fails if the asset is absent or is not the rules page.
        try (InputStream page = activity.getAssets().open(url.substring("file:android_asset/".length()))) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("Règles du jeu"));
        }
    }
}
