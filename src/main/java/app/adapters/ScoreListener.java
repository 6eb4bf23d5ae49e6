package app.adapters;

/**
 * The screen that lists the scores; a ScoreAdapter opens the round detail through it.
 */
public interface ScoreListener {
}
