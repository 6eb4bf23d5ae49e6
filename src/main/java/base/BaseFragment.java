package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import gametype.GameType;

/**
 * A page of the main menu: keeps its host activity while attached, and the game type that its
 * navigation arguments carry under "GameType".
 */
public class BaseFragment extends Fragment {
    public Activity activity;
    public GameType gameType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameType = (GameType) getArguments().getSerializable("GameType");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
