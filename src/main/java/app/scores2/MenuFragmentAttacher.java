/*
 * Attach listener that gives every HostedDialogFragment attached through the watched
 * FragmentManager the main menu as its host, so such a dialog has its host set once it is
 * attached.
 */
package app.scores2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import dialogs.HostedDialogFragment;

import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;

public final class MenuFragmentAttacher implements FragmentOnAttachListener {

    public final CGActivityMainMenu mainMenu;

    public MenuFragmentAttacher(CGActivityMainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override // androidx.fragment.app.FragmentOnAttachListener
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Fragments of any other class are ignored.
        if (fragment instanceof HostedDialogFragment) {
            ((HostedDialogFragment) fragment).host = this.mainMenu;
        }
    }
}
