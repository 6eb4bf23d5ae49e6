package mainmenu;

/**
 * The main menu, as the host of the dialogs shown over it.
 */
public interface MainMenuHost {
}
