package store;

/**
 * Application slot that AppJallalor declares; nothing in the app fills it.
 */
public class GameStore {
}
