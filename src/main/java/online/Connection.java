package online;

import app.settings.GameOptionsCatalog;
import game.Player;

/**
 * Another name of the online session, online.MultiplayerSession.
 */
public abstract class Connection extends online.MultiplayerSession {
    public Connection(GameOptionsCatalog factory, Player player, String version) {
        super(factory, player, version);
    }
}
