package network;

import app.settings.GameOptionsCatalog;
import game.Player;

/**
 * Another name of the online session, online.MultiplayerSession.
 */
public abstract class MultiManager extends online.Connection {
    public MultiManager(GameOptionsCatalog factory, Player player, String version) {
        super(factory, player, version);
    }
}
