package lobby;

/**
 * Another name of the game server's room, session.Game.
 */
public class RoomInfo extends room.Table {
}
