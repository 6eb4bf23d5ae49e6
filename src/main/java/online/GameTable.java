package online;

/**
 * Another name of the game server's room, session.Game.
 */
public class GameTable extends online.Room {
}
