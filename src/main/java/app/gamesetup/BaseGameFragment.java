/*
 * Keeps the fragment's GameType across recreation: onSaveInstanceState writes it under "GameType"
 * and onCreate reads it back, leaving the field unchanged when there is no saved bundle.
 */
package app.gamesetup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import gametype.GameType;

public class BaseGameFragment extends Fragment {
    public GameType gameType;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.gameType = (GameType) bundle.getSerializable("GameType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("GameType", this.gameType);
    }
}
