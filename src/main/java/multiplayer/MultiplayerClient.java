package multiplayer;

import java.util.ArrayList;

import game.Player;
import online.MultiplayerSession;
import online.RoomsListener;

/**
 * The session's login status: who the server knows this player as, and whether it is logged in.
 */
public final class MultiplayerClient {
    public final MultiplayerSession connection;
    public final Player player;
    // 0 closed, 1 connected, 2 logged in
    public int state;
    // The room list screens, told of the login's outcome.
    public final ArrayList<RoomsListener> listeners = new ArrayList<>();

    public MultiplayerClient(MultiplayerSession connection, Player player) {
        this.connection = connection;
        this.player = player;
    }
}
