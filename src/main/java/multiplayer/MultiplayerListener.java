package multiplayer;

/**
 * The room list screen, told of the login's outcome (the login's answer casts it to that screen).
 */
public interface MultiplayerListener {
}
