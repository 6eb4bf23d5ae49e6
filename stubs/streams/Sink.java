package streams;

/**
 * Stand-in for an unidentified library listener type that R8 merged into
 * app.scores2.ResultHandler (its set role, unregister); nothing in the app implements or calls it.
 */
public interface Sink {
}
