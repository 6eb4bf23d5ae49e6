/*
 * Click handler for two main menu buttons. Type 0 opens a web page with an ACTION_VIEW intent, and
 * any other type opens the app options screen.
 */
package app.scores2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.selrerex.cgandroidapp.activities.CGActivityAppOptions;
import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

public final class MainMenuClickListener implements View.OnClickListener {
    // 0 opens the website, any other value opens the app options.
    public final int type;
    public final CGActivityMainMenu activity;

    public MainMenuClickListener(CGActivityMainMenu activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CGActivityMainMenu mainMenu = this.activity;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.cardgames.example"));
                mainMenu.startActivity(intent);
                return;
            default:
                CGActivityMainMenu menu = this.activity;
                Intent optionsIntent = new Intent(menu, CGActivityAppOptions.class);
                // The options screen goes through the menu's activityLauncher, while the web page
                // is started directly with startActivity.
                menu.activityLauncher.launch(optionsIntent);
                return;
        }
    }
}
