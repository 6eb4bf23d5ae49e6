package gametype;

/**
 * Kind of game. The ordinal indexes the per-type slots of AppJallalor, and the name is part of
 * the preference keys ("LocalGame_LOCAL_SOLO").
 */
public enum GameType {
    UNKNOWN,
    LOCAL_SOLO,
    LOCAL_MULTI,
    INTERNET
}
