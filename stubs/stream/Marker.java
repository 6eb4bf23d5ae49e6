package stream;

/** Stand-in for a library interface that game.GameLog implements; no member of it is used. */
public interface Marker {
}
