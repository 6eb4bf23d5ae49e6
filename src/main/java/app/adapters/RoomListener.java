package app.adapters;

/**
 * Another name of {@link RoomActionListener}.
 */
public interface RoomListener extends AdapterListener {
}
