package online;

import app.settings.GameOptionsCatalog;
import game.Player;

/**
 * The local player's online profile: its session with the game server (online.MultiplayerSession)
 * under the last of its names, so that each name of the session takes it.
 */
public final class OnlineProfile extends controller.GameController {
    public OnlineProfile(GameOptionsCatalog factory, Player player, String version) {
        super(factory, player, version);
    }
}
