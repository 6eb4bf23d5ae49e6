package app.adapters;

/**
 * The screen a room list belongs to; the adapters hand their joins to it as the rooms screen.
 */
public interface RoomActionListener {
}
