package network;

/**
 * Another name of the game server's room, session.Game.
 */
public class Room extends session.Game {
}
