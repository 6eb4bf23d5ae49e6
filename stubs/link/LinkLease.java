package link;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Iterator;

/**
 * Stand-in for OkHttp 3's StreamAllocation, with only what the connection-pool copy in
 * game.GameLog uses: the link it holds and the stream open on it.
 */
public final class LinkLease {

    public Link link;
    public Object stream;

    public Link current() {
        return link;
    }

    public void acquire(Link link, boolean reportedAcquired) {
        if (this.link != null) {
            throw new IllegalStateException();
        }
        this.link = link;
        link.leases.add(new WeakReference<>(this));
    }

    // lets go of the link once no stream is open; returns its socket when no lease is left on it
    public Socket release(boolean noNewStreams, boolean released, boolean streamFinished) {
        if (streamFinished) {
            stream = null;
        }
        if (link == null || stream != null || !(noNewStreams || released)) {
            return null;
        }
        for (Iterator<Reference<LinkLease>> it = link.leases.iterator(); it.hasNext(); ) {
            if (it.next().get() == this) {
                it.remove();
            }
        }
        Socket socket = link.leases.isEmpty() ? link.socket : null;
        link = null;
        return socket;
    }
}
