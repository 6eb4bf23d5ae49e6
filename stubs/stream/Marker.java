package stream;

/** Stand-in for a library interface that R8 merged into game.GameLog; no member of it is used. */
public interface Marker {
}
