package controller;

import app.settings.GameOptionsCatalog;
import game.Player;

/**
 * Another name of the online session, online.MultiplayerSession.
 */
public abstract class GameController extends network.MultiManager {
    public GameController(GameOptionsCatalog factory, Player player, String version) {
        super(factory, player, version);
    }
}
