package dialogs;

import androidx.fragment.app.DialogFragment;

import mainmenu.MainMenuHost;

/**
 * A dialog of the main menu; the menu sets itself as host whenever the dialog is attached.
 */
public class HostedDialogFragment extends DialogFragment {
    public MainMenuHost host;
}
