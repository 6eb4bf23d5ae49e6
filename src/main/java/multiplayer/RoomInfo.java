package multiplayer;

/**
 * The game server's room (session.Game) under the last of its names: rooms are made of this class, so that
 * each name of the room takes them.
 */
public final class RoomInfo extends lobby.RoomInfo {
}
