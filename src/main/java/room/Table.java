package room;

/**
 * Another name of the game server's room, session.Game.
 */
public class Table extends online.GameTable {
}
