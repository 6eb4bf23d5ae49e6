package app.gamesetup;

import android.os.Bundle;

import androidx.fragment.app.b0_2;

import gametype.GameType;

/**
 * Keeps gameType across recreation under the "GameType" key.
 */
public class BaseGameFragment extends b0_2 {
    public GameType gameType;

    @Override
    public final void B(Bundle bundle) {
        super.B(bundle);
        if (bundle != null) {
            // Without saved state, gameType stays as it was set before creation.
            this.gameType = (GameType) bundle.getSerializable("GameType");
        }
    }

    @Override
    public void J(Bundle bundle) {
        bundle.putSerializable("GameType", this.gameType);
    }
}
