package adapters;

import app.adapters.RoomListener;

/**
 * Another name of app.adapters.RoomActionListener, the one the rooms screen implements.
 */
public interface RoomListListener extends RoomListener {
}
