/*
 * Callback through which an ActionEvent is handed to its receiver.
 */
package actions;

public interface ActionEventListener {
    void onActionEvent(ActionEvent event);
}
