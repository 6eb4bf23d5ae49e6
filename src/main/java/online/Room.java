package online;

/**
 * Another name of the game server's room, session.Game.
 */
public class Room extends network.Room {
}
