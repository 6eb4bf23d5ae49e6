package errors;

/**
 * Thrown by State.playAction when the action played is not one of those offered.
 */
public class IllegalMoveException extends RuntimeException {
    public IllegalMoveException() {
        super("Action not allowed in this state");
    }
}
