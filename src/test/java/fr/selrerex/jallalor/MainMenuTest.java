/*
 * Exercises the main menu as a fresh install meets it, with a local WebServer serving news and the
 * privacy policy from stubs/webserver/site and HttpRequest pointed at it through its base-URL
 * system property. Tests build the menu with start and act through click and press, which idle the
 * main looper after each action so dialogs and navigation take effect. Started screens are read
 * from the activity's shadow: local games go through ActivityCreateGame and then ActivityGame as
 * pairs of request codes, and results fed back with receiveResult drive the next step or an error
 * dialog.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.bridge.JallalorGame;

import fr.selrerex.cgandroidapp.activities.CGActivityAppOptions;

import app.bridge.GameFactory;
import gametype.GameType;

import java.io.File;

import net.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import webserver.WebServer;

/** The main menu, as a new user meets it: news, privacy policy, the local-game page and every screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private WebServer server;
    private String serverUrl;

    @Before
    public void startWebServer() throws Exception {
        server = new WebServer(new File("stubs/webserver/site"));
        // start returns the base URL from which both the app's requests and the expected privacy
        // URL are built.
        serverUrl = server.start();
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, serverUrl);
    }

    @After
    public void stopWebServer() {
        // A test may stop the server itself and clear the field, so it is stopped here only while
        // still set.
        if (server != null) {
            server.stop();
        }
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
    }

    private static ActivityMainMenu start() {
        return Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
    }

    /** Runs the main looper until the news shows, as the request answers from its own thread. */
    private static String news(Activity menu) {
        TextView news = menu.findViewById(R.id.txtNews);
        // Waits up to 500 rounds of 20 ms, ten seconds in all, idling the main looper each round
        // so the answer posted from the request thread reaches the text view; returns whatever
        // text is there at the end.
        for (int wait = 0; wait < 500 && news.getText().length() == 0; wait++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return news.getText().toString();
    }

    private static void click(Activity menu, int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int currentPage(ActivityMainMenu menu) {
        // Reads the current navigation destination id, fragmentMainMenu or fragmentLocalGame in
        // these tests.
        return menu.navController.getCurrentDestination().getId();
    }

    @Test
    public void freshInstallShowsVersionNewsAndPrivacyPolicyThenCachedNews() {
        ActivityMainMenu menu = start();
        assertEquals("Jallalor", ((TextView) menu.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("1.0", ((TextView) menu.findViewById(R.id.txtViewVersion)).getText().toString());
        assertTrue(news(menu).startsWith("Welcome to Jallalor!"));
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        // The policy page is loaded from the local server under /privacy/jallalor/en/1.0.
        assertEquals(serverUrl + "/privacy/jallalor/en/1.0",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

        press(privacy, DialogInterface.BUTTON_POSITIVE);
        // Accepting stores PrivacyAccepted in the default shared preferences and keeps the menu
        // open.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("PrivacyAccepted", false));
        assertFalse(menu.isFinishing());

        // next start, server down: the cached news at once, and no policy to accept
        server.stop();
        server = null;
        // On a second start with no server the news is read at once, without polling, so it comes
        // from what the first start stored.
        ActivityMainMenu again = start();
        assertTrue(((TextView) again.findViewById(R.id.txtNews)).getText().toString().startsWith("Welcome to Jallalor!"));
        // The latest dialog is still the accepted privacy dialog, so no new policy prompt was
        // shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == privacy);
    }

    @Test
    public void declinedPrivacyPolicyClosesTheApp() {
        ActivityMainMenu menu = start();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining finishes the menu and leaves PrivacyAccepted unset.
        assertTrue(menu.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("PrivacyAccepted", false));
    }

    private static void assertStarted(ShadowActivity.IntentForResult started, Class<?> screen, int requestCode, GameType type) {
        // Checks the started screen's class, its request code and its GameType extra together.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(type, started.intent.getSerializableExtra("GameType"));
    }

    @Test
    public void newSoloAndLocalGamesGoThroughCreateGameToTheGame() {
        ActivityMainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);

        click(menu, R.id.btnSolo);
        // With no saved solo game, Solo starts ActivityCreateGame with request code 1; feeding
        // back result code 3 makes the menu start ActivityGame with request code 2.
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertStarted(create, ActivityCreateGame.class, 1, GameType.LOCAL_SOLO);
        shadow.receiveResult(create.intent, 3, null);
        assertStarted(shadow.getNextStartedActivityForResult(), ActivityGame.class, 2, GameType.LOCAL_SOLO);

        // several humans: the notice first; "do not show again" is kept in option 901
        click(menu, R.id.btnMultiLocal);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) notice.findViewById(R.id.checkBox)).setChecked(true);
        press(notice, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, menu.app.getSettings().getOption(901).getValue());
        create = shadow.getNextStartedActivityForResult();
        // Local multiplayer uses request code 3 for creation and 4 for the game.
        assertStarted(create, ActivityCreateGame.class, 3, GameType.LOCAL_MULTI);
        shadow.receiveResult(create.intent, 3, null);
        assertStarted(shadow.getNextStartedActivityForResult(), ActivityGame.class, 4, GameType.LOCAL_MULTI);

        click(menu, R.id.btnMultiLocal);
        // With option 901 set, a second click goes straight to ActivityCreateGame without the
        // notice.
        assertStarted(shadow.getNextStartedActivityForResult(), ActivityCreateGame.class, 3, GameType.LOCAL_MULTI);
    }

    @Test
    public void savedGameIsOfferedOnTheLocalGamePageAndBackReturnsToTheMenu() {
        AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
        JallalorGame saved = app.getDataManager().createJallalorGame();
        saved.configure(GameFactory.createTeams());
        // Putting a configured game in the LOCAL_SOLO slot of app.games gives the menu a saved
        // solo game.
        app.games[GameType.LOCAL_SOLO.ordinal()] = saved;
        ActivityMainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);

        click(menu, R.id.btnSolo);
        // With a saved game, Solo opens the local-game page rather than starting a screen.
        assertEquals(R.id.fragmentLocalGame, currentPage(menu));
        assertEquals(menu.getString(R.string.jouerseul), ((TextView) menu.findViewById(R.id.textTop)).getText().toString());
        click(menu, R.id.btnReprendrePartie);
        ShadowActivity.IntentForResult game = shadow.getNextStartedActivityForResult();
        assertStarted(game, ActivityGame.class, 2, GameType.LOCAL_SOLO);
        // back from the game: the menu page again
        shadow.receiveResult(game.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled game result brings navigation back to the main menu page.
        assertEquals(R.id.fragmentMainMenu, currentPage(menu));

        click(menu, R.id.btnSolo);
        click(menu, R.id.btnNouvellePartie);
        assertStarted(shadow.getNextStartedActivityForResult(), ActivityCreateGame.class, 1, GameType.LOCAL_SOLO);
        // The page's back button also returns to the main menu page.
        click(menu, R.id.btnBack);
        assertEquals(R.id.fragmentMainMenu, currentPage(menu));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndLobbyErrorsComeBackAsADialog() {
        ActivityMainMenu menu = start();
        ShadowActivity shadow = shadowOf(menu);

        click(menu, R.id.btnRegleJeu);
        assertEquals(ActivityRules.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.btnHistory);
        assertEquals(ActivityHistory.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The website button starts an ACTION_VIEW intent on the site address instead of a screen
        // of the app.
        click(menu, R.id.btnSiteWeb);
        Intent site = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.cardgames.example", site.getDataString());
        // the options go through the result launcher
        click(menu, R.id.btnOptions);
        assertEquals(CGActivityAppOptions.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        click(menu, R.id.btnMultiInternet);
        ShadowActivity.IntentForResult lobby = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityMultiRooms.class.getName(), lobby.intent.getComponent().getClassName());
        // The internet lobby uses request code 5, and result code 2 carries its error back.
        assertEquals(5, lobby.requestCode);
        // errorCode 999 shows the connection-failure text, a space, then the message extra.
        shadow.receiveResult(lobby.intent, 2, new Intent().putExtra("errorCode", 999).putExtra("message", "Server full."));
        assertEquals(menu.getString(R.string.multijoueur_impossible_connecter) + " Server full.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // errorCode 3 with an empty message shows the temporarily-inaccessible text alone.
        shadow.receiveResult(lobby.intent, 2, new Intent().putExtra("errorCode", 3).putExtra("message", ""));
        assertEquals(menu.getString(R.string.multijoueur_temporairement_inaccessible),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
