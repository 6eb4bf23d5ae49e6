/*
 * Offers new game, resume and back buttons for a local game, titled solo or multiplayer from the
 * inherited gameType field. Clicks on new game and resume are forwarded to the host
 * CGActivityMainMenu, while back moves up one step in the navigation graph.
 */
package fr.selrerex.cgandroidapp.fragments.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.navigation.Navigation;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

import base.BaseFragment;

import gametype.GameType;

import android.view.View.OnClickListener;

public class FragmentNavLocalGame extends BaseFragment implements OnClickListener {

    public View rootView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_game, container, false);

        rootView.findViewById(R.id.btnNouvellePartie).setOnClickListener(this);
        rootView.findViewById(R.id.btnReprendrePartie).setOnClickListener(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);

        TextView titleView = rootView.findViewById(R.id.textTop);
        // Any type other than LOCAL_SOLO, including null, gets the multiplayer title.
        titleView.setText(gameType == GameType.LOCAL_SOLO ? R.string.jouerseul : R.string.jouerplusieurs);

        return rootView;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // activity is null when the fragment is detached; otherwise it is cast to
        // CGActivityMainMenu, so the host must be that activity.
        if (activity == null)
            return;

        if (v.getId() == R.id.btnNouvellePartie)
            ((CGActivityMainMenu) activity).startCreateGame();

        if (v.getId() == R.id.btnReprendrePartie)
            ((CGActivityMainMenu) activity).startGame();

        if (v.getId() == R.id.btnBack) {
            // The nav controller is looked up from the inflated root view.
            Navigation.findNavController(rootView).navigateUp();
        }
    }
}
