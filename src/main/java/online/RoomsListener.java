package online;

import multiplayer.MultiplayerListener;

/**
 * The room list screen, kept in the session's roomListeners, which are the login's listeners.
 */
public interface RoomsListener extends MultiplayerListener {
}
