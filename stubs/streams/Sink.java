package streams;

/**
 * Stand-in for an unidentified library listener type that app.scores2.ResultHandler takes in
 * its set role (unregister); nothing in the app implements or calls it.
 */
public interface Sink {
}
