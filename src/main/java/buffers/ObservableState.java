/*
 * Stores one value that can be read without locking through a volatile field, or changed under the
 * instance lock. Writes go through updateState, either unconditionally through set or
 * conditionally through compareAndSet. A sequence counter is even when idle and odd while an
 * update is running.
 */
package buffers;

import flow.FlowBase;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;

/**
 * Holds a single value; {@code null} is stored as {@link NullSurrogateKt#NULL}.
 */
public final class ObservableState extends FlowBase implements ValueSource {
    private volatile Object _state;
    public int sequence;

    public ObservableState(Object initialState) {
        this._state = initialState;
    }

    public boolean updateState(Object expected, Object newState) {
        int curSequence;
        synchronized (this) {
            Object curState = _state;
            // A null expected value makes the update unconditional. Only set passes null, because
            // compareAndSet maps a null expect to the NULL symbol first.
            if (expected != null && Intrinsics.areEqual(curState, expected) == false) return false;
            if (Intrinsics.areEqual(curState, newState)) return true;
            _state = newState;
            curSequence = sequence;
            // An odd sequence means another update is running: only bump the sequence.
            if ((curSequence & 1) != 0) {
                // Adding 2 keeps the sequence odd but changes it, so the running updater's loop
                // can tell that another write happened.
                sequence = curSequence + 2;
                return true;
            }
            curSequence = curSequence + 1;
            sequence = curSequence;
        }
        // The loop ends only when no write has landed since the last check. For example, with
        // sequence 0 this update makes it 1. A concurrent write moves it to 3. The loop then sees
        // 3≠1, takes 3, and on the next pass finds it unchanged and stores 4.
        while (true) {
            synchronized (this) {
                int current = sequence;
                if (current == curSequence) {
                    sequence = curSequence + 1;
                    return true;
                }
                curSequence = current;
            }
        }
    }

    @Override
    public Object getValue() {
        Symbol nullValue = NullSurrogateKt.NULL;
        Object state = this._state;
        return state == nullValue ? null : state;
    }

    public void set(Cloneable value) {
        updateState(null, value == null ? NullSurrogateKt.NULL : value);
    }

    public boolean compareAndSet(Object expect, Object newState) {
        Symbol nullValue = NullSurrogateKt.NULL;
        if (expect == null) {
            expect = nullValue;
        }
        if (newState == null) {
            newState = nullValue;
        }
        return updateState(expect, newState);
    }
}
