package app.adapters;

/**
 * Another name of {@link RoomActionListener}.
 */
public interface AdapterListener extends RoomActionListener {
}
