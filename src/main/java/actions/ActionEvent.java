package actions;

/**
 * An event about an action, sent to ActionEventListeners.
 */
public class ActionEvent {
}
