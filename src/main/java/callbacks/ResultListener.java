package callbacks;

/**
 * Receives the text of a finished web request, on the main thread.
 */
public interface ResultListener {
    void onResult(String text);
}
