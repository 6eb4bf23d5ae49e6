package dispatch;

/**
 * Shows an action's step once it has run. It lets the action go on with action.runNext() when
 * the step is shown.
 */
public interface ActionObserver {
    void postActionDelayed(ActionPacket packet);
}
