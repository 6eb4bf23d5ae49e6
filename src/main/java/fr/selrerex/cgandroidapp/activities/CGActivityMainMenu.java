/*
 * Runs the main menu screen. onCreate stops after an error dialog if the application object has
 * the wrong type. Otherwise it sizes the navigation host, wires the two menu buttons, shows cached
 * news and starts a background request for fresh news, and shows the privacy policy dialog until
 * it has been accepted. gameType links the menu flow to the result path: startCreateGame and
 * startGame turn it into request codes 1/3 and 2/4, and onActivityResult turns those codes back
 * into it. As a result, a creation screen that returns 3 leads straight into startGame with the
 * same type. A request 5 that returns result 2 carries an error code, which is shown in a dialog,
 * and every result ends by popping navigation back to the main menu fragment.
 */
package fr.selrerex.cgandroidapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.RunnableTask;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import app.scores2.MainMenuClickListener;
import app.scores2.MenuFragmentAttacher;
import app.scores2.ResultHandler;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import gametype.GameType;

import java.util.Locale;

import net.HttpRequest;

import mainmenu.MainMenuHost;

import privacy.PrivacyConfig;
import privacy.PrivacyDialogListener;

import requests.RequestCallback;

import scores.WebManager;

import web.WebResponseHandler;

/**
 * Activité du menu principal. Elle rassemble les autres menus du jeu via un Navigation Component.
 */

public class CGActivityMainMenu extends AppCompatActivity implements MainMenuHost {

    /**
     * Application object, kept so onCreate can reuse its webManager and privacyConfig. Both are
     * created only when null, so later menu visits reuse the same instances.
     */
    public AppJallalor app;
    /**
     * Used by onActivityResult to return to fragmentMainMenu; it stays null when onCreate stopped
     * at the error dialog.
     */
    public NavController navController;
    /**
     * Selected mode. onCreate sets it to UNKNOWN, onActivityResult rewrites it from the request
     * code, and it decides whether startCreateGame and startGame launch anything.
     */
    public GameType gameType;
    public ActivityResultLauncher<Intent> activityLauncher;

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Listens to the fragments attached inside the nav host
        if (fragment instanceof NavHostFragment) {
            // Fragments inside the nav host attach to its child manager, not to the activity's
            // manager, so the listener must be registered there to see the menu fragments.
            FragmentManager fragmentManager = ((NavHostFragment)fragment).getChildFragmentManager();
            fragmentManager.addFragmentOnAttachListener(new MenuFragmentAttacher(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_menu);

        // When the application object is not an AppJallalor, only the error dialog is shown and the
        // rest of setup is skipped, so app, navController and the listeners set below stay unset.
        try {
            app = (AppJallalor)getApplication();
        } catch (ClassCastException e) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CGActivityMainMenu.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            alertDialog.setTitle(R.string.cannot_start);
            alertDialog.setMessage(R.string.cannot_start_message);
            // The OK button finishes the activity, because none of the screen below has been set
            // up.
            alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> finish());
            alertDialog.create().show();
            return;
        }

        // Converts 200 dp to pixels for the current density. At density 2.0 this gives 400.0,
        // which the cast below truncates to 400 px.
        float minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                getResources().getDisplayMetrics());
        findViewById(R.id.mainMenuNavHostFragment).setMinimumHeight((int)minHeight);
        // The fragment is looked up in the layout set above, so setContentView must run before
        // this line.
        NavHostFragment fragment = (NavHostFragment)(getSupportFragmentManager().findFragmentById(R.id.mainMenuNavHostFragment));
        navController = fragment.getNavController();

        // Starting at UNKNOWN means startCreateGame and startGame do nothing until a local mode is
        // set.
        gameType=GameType.UNKNOWN;

        findViewById(R.id.btnSiteWeb).setOnClickListener(new MainMenuClickListener(this,0));

        findViewById(R.id.btnOptions).setOnClickListener(new MainMenuClickListener(this,1));

        TextView txtView = findViewById(R.id.txtNews);
        // LinkMovementMethod makes the links inside the news text clickable.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        // Created once and stored on the application, so later creations of this activity share
        // the same manager.
        if (app.webManager == null) {
            app.webManager = new WebManager(app);
        }
        WebManager webManager = app.webManager;
        RequestCallback newsCallback = new RequestCallback(this, 5, txtView);
        // The device language and the app version both go into the news request path.
        String language = Locale.getDefault().getLanguage();
        AppJallalor webApp = webManager.app;
        String newsUrl = String.format("https://www.cardgames.example/api/news/jallalor/%s/%s", language,
                webApp.getAppVersion());
        HttpRequest newsRequest = new HttpRequest(newsUrl);
        // Shows the cached news, if any
        if (webApp.getSharedPreferences("webmanager", Context.MODE_PRIVATE).contains("news")) {
            // The cached text goes through the same callback that the network response will use,
            // so old news shows at once, before the reply arrives.
            newsCallback.onResult(webApp.getSharedPreferences("webmanager", Context.MODE_PRIVATE).getString("news", ""));
        }
        // The success handler gets the key news, the same key the cache is read from above.
        newsRequest.onSuccess = new WebResponseHandler(webManager, "news", newsCallback, 17);
        // The request runs on a new thread, so the network call stays off the UI thread.
        new Thread(new RunnableTask(newsRequest, 25)).start();
        TextView version = findViewById(R.id.txtViewVersion);
        version.setText(app.getAppVersion());

        // The Activity Result API requires launchers to be registered during creation, before the
        // activity is started.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this,0));

        // The privacy config is built once per application, with a policy address made from the
        // device language and app version.
        if (app.privacyConfig == null) {
            PrivacyConfig config = new PrivacyConfig(app);
            config.policyUrl = String.format("https://www.cardgames.example/privacy/jallalor/%s/%s",
                    Locale.getDefault().getLanguage(), app.getAppVersion());
            app.privacyConfig = config;
        }
        PrivacyConfig privacyConfig = app.privacyConfig;
        // Used only by the decline button's listener below.
        RunnableTask declineAction = new RunnableTask(this, 24);
        // Only shown while the policy has not been accepted
        if (!PreferenceManager.getDefaultSharedPreferences(privacyConfig.context).getBoolean("PrivacyAccepted", false)) {
            String policyUrl = privacyConfig.policyUrl;
            // With a missing or empty policy address no dialog appears, even when the policy is
            // not yet accepted.
            if (policyUrl != null && !policyUrl.isEmpty()) {
                View content = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_privacy_policy, null, false);
                ((WebView) content.findViewById(R.id.webView)).loadUrl(HttpRequest.resolve(privacyConfig.policyUrl));
                // The layout's own text and decline button are hidden, because the dialog supplies
                // its own accept and decline buttons.
                content.findViewById(R.id.textView).setVisibility(View.GONE);
                content.findViewById(R.id.btnDecline).setVisibility(View.GONE);
                AlertDialog.Builder privacyDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setView(content).setTitle(R.string.privacy_policy);
                // Accept passes no extra action, while decline passes declineAction.
                privacyDialog.setPositiveButton(R.string.accept, new PrivacyDialogListener(privacyConfig, null, 0));
                privacyDialog.setNegativeButton(R.string.decline, new PrivacyDialogListener(privacyConfig, declineAction, 1));
                privacyDialog.show();
            }
        }
    }

    /**
     * These intent factories are overridable. startCreateGame and startGame build their intents
     * through them.
     */
    public Intent createGameIntent() {
        return new Intent(this,CGActivityCreateGame.class);
    }

    public Intent historyIntent() {
        return new Intent(this,CGActivityHistory.class);
    }

    public Intent gameIntent() {
        return new Intent(this,CGActivityGame.class);
    }

    public Intent rulesIntent() {
        return new Intent(this, CGActivityRules.class);
    }

    public Intent multiRoomsIntent() {
        return new Intent(this, CGActivityMultiRooms.class);
    }

    /**
     * Maps gameType to a request code: LOCAL_SOLO gives 1 and LOCAL_MULTI gives 3. Any other type
     * returns without launching. onActivityResult depends on these exact codes to restore
     * gameType.
     */
    public void startCreateGame() {
        int requestCode;
        switch (gameType) {
            case LOCAL_SOLO:
                requestCode=1; break;
            case LOCAL_MULTI:
                requestCode=3; break;
            default:
                return;
        }
        Intent i = createGameIntent();
        i.putExtra("GameType", gameType);
        startActivityForResult(i,requestCode);
        // The slide transition is applied only when opening game creation, not in startGame.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Uses the same mapping with codes 2 and 4. For example, when a solo creation returns 3,
     * onActivityResult restores LOCAL_SOLO from code 1 and this method launches the game with code
     * 2.
     */
    public void startGame() {
        int requestCode;
        switch (gameType) {
            case LOCAL_SOLO:
                requestCode=2; break;
            case LOCAL_MULTI:
                requestCode=4; break;
            default:
                return;
        }
        Intent i = gameIntent();
        i.putExtra("GameType", gameType);
        startActivityForResult(i,requestCode);
    }

    /**
     * The local-multiplayer notice is confirmed: the game is created.
     */
    public void onNoticeConfirmed() {
        startCreateGame();
    }

    /**
     * Shows a non-cancelable dialog titled for online play; its OK button only dismisses it.
     */
    public void showErrorDialog(String reason) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        alertDialog.setTitle(R.string.partie_en_ligne);
        alertDialog.setMessage(reason);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.ok, null);
        alertDialog.create().show();
    }

    /**
     * Restores gameType from the request code first, because onCreate resets the field to UNKNOWN
     * if the activity was recreated while the child ran. Codes outside 1 to 4, such as 5, reset it
     * to UNKNOWN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                gameType=GameType.LOCAL_SOLO; break;
            case 3:
            case 4:
                gameType=GameType.LOCAL_MULTI; break;
            default:
                gameType=GameType.UNKNOWN; break;
        }
        switch (requestCode) {
            case 1:
            case 3:
                // Result 3 from a creation screen (codes 1 or 3) goes straight to startGame, using
                // the type just restored.
                if (resultCode == 3) {
                    startGame();
                }
                break;
            case 5:
                if (resultCode == 2) {
                    // errorCode defaults to 0, which matches no case below, so no dialog is shown.
                    int errorCode = data.getIntExtra("errorCode", 0);
                    String message = data.getStringExtra("message");
                    switch (errorCode) {
                    case 2:
                        showErrorDialog(getString(R.string.mise_a_jour_requise));
                        break;
                    case 3:
                        showErrorDialog(getString(R.string.multijoueur_temporairement_inaccessible));
                        break;
                    case 4:
                        showErrorDialog(getString(R.string.multijoueur_maintenance_serveur));
                        break;
                    case 999: {
                        String reason = getString(R.string.multijoueur_impossible_connecter);
                        // For 999 the received message, when non-empty, is added after the generic
                        // connection text, separated by a space.
                        showErrorDialog(!message.isEmpty() ? reason + " " + message : reason);
                        break;
                    }
                    }
                }
                break;
            }
        // Every result returns navigation to the main menu fragment. Passing false keeps that
        // fragment itself on the stack.
        navController.popBackStack(R.id.fragmentMainMenu, false);
    }

}
