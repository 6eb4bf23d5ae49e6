package buffers;

/** Stand-in for kotlinx.coroutines' StateFlow as buffers.ObservableState implements it: its current value. */
public interface ValueSource {

    Object getValue();
}
