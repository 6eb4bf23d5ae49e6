/*
 * Buffers elements in a ring array for a flow. When more elements arrive than the capacity, the
 * oldest are dropped. The head is the smaller of tail and subscriberHead, and the live elements
 * run from the head for size slots. All mutation happens under the instance lock inside enqueue.
 */
package buffers;

import flow.FlowBase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowKt;

public final class BufferedChannel extends FlowBase {
    public final int capacity;

    public Object[] buffer;

    public long subscriberHead;
    public long tail;
    public int size;

    public BufferedChannel(int capacity, int extraBuffer, int policy) {
        this.capacity = capacity;
    }

    public long getHead() {
        return Math.min(tail, subscriberHead);
    }

    // Allocates a new ring buffer of newSize slots and copies the current elements into it.
    public Object[] resize(Object[] buffer, int size, int newSize) {
        // Doubling an int length past 2^30 wraps to a negative value, so a non-positive newSize
        // signals overflow.
        if (newSize > 0 == false) {
            throw new IllegalStateException("Buffer size overflow");
        }

        Object[] newBuffer = new Object[newSize];
        this.buffer = newBuffer;
        if (buffer == null) {
            return newBuffer;
        }

        long head = getHead();
        for (int i = 0; i < size; i++) {
            // Slots are found by masking with length-1, so lengths must be powers of two; enqueue
            // starts at 2 and doubles. For example, with head 5, size 2 and old length 2, the
            // elements at old slots 1 and 0 move to new slots 1 and 2 of a length-4 array.
            final int position = (int) (head + i);
            newBuffer[position & (newBuffer.length - 1)] = buffer[position & (buffer.length - 1)];
        }

        return newBuffer;
    }

    public boolean enqueue(Object elem) {
        Continuation[] toStart = AbstractSharedFlowKt.EMPTY_RESUMES;
        synchronized (this) {
            int capacity = this.capacity;
            // A capacity of 0 stores nothing, but the call still returns true.
            if (capacity != 0) {
                int curSize = size;
                Object[] buf = this.buffer;
                if (buf == null) {
                    buf = resize(null, 0, 2);
                } else if (curSize >= buf.length) {
                    buf = resize(buf, curSize, buf.length * 2);
                }

                buf[(int) (getHead() + curSize) & (buf.length - 1)] = elem;
                // When the capacity is exceeded, the oldest element is dropped.
                if (++size > capacity) {
                    Object[] current = this.buffer;
                    current[(int) getHead() & (current.length - 1)] = null;
                    size--;
                    long newHead = getHead() + 1;
                    if (subscriberHead < newHead) subscriberHead = newHead;
                    if (tail < newHead) tail = newHead;
                }
                // The tail is recomputed from the possibly advanced head, so it always equals head
                // + size.
                tail = getHead() + size;
            }
        }
        for (Continuation resume : toStart) {
            if (resume == null) {
                continue;
            }
            resume.resumeWith(Unit.INSTANCE);
        }

        return true;
    }
}
