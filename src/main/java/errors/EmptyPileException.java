package errors;

/**
 * Thrown by Pile.peekTop on an empty pile.
 */
public class EmptyPileException extends Exception {
    public EmptyPileException() {
        super("Pile is empty");
    }
}
