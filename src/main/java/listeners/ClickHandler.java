package listeners;

import android.content.Intent;
import android.view.View;

import app.gamesetup.VariantFragment;

import fr.selrerex.cgandroidapp.activities.CGActivityGameOptions;

/**
 * Click listener whose role is chosen by type; 8 is the variant page's "modify" button, which
 * opens the game options of the fragment's game type through its result launcher.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ClickHandler(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        VariantFragment fragment = (VariantFragment) this.target;
        Intent intent = new Intent(fragment.getContext(), CGActivityGameOptions.class);
        intent.putExtra("GameType", fragment.gameType);
        fragment.modifyLauncher.launch(intent);
    }
}
