/*
 * Groups static helpers: tagged log lines printed to standard error, index checks that throw with
 * the offending numbers, and two functions that place a LinkLease on a pooled link. Instances
 * carry only an int kind, which changes how the overridden Object methods behave.
 */
package game;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.Iterator;
import link.Link;
import link.LinkLease;
import net.AuthHook;
import net.CookieHook;
import net.LinkPool;
import net.LookupHook;
import okhttp3.Route;
import okhttp3.Address;
import stream.Marker;

public final class GameLog implements AuthHook, CookieHook, LookupHook, Marker {

    /**
     * Created with kind 0 on the first log call; the logging methods never read it otherwise.
     */
    public static GameLog instance;
    public static GameLog spareInstance;
    public int kind;

    public GameLog() {
        // The no-argument constructor uses kind 16.
        this.kind = 16;
    }

    public GameLog(int kind) {
        this.kind = kind;
    }

    // kinds outside 3..12 fall back to 2
    public GameLog(int kind, int extra) {
        // The extra argument is ignored. For example, (5, x) keeps kind 5, while (20, x) gives
        // kind 2.
        this(kind >= 3 && kind <= 12 ? kind : 2);
    }

    /**
     * The marker argument is ignored, and the kind is always 18.
     */
    public GameLog(Object marker) {
        this(18);
    }

    /**
     * The valid range is 0 to size minus 1; with size 3, index 3 throws.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Unlike checkElementIndex, index equal to size is allowed, since it marks an insert position.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Bounds are checked before order, and an empty range (from equals to) passes. For example,
     * (2, 1, 5) throws IllegalArgumentException.
     */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static void logDebug(String key, String val) {
        if (instance == null) {
            instance = new GameLog(0);
        }
        System.err.println("[D]" + key+ ":" + val);
    }

    // moves the lease onto an eligible multiplexed link and returns the socket to close
    public static Socket reuseLink(LinkPool pool, Address address, LinkLease lease) {
        // Skips links that are not eligible for the address, have no multiplexer, or are the
        // lease's current link. Returns null if none qualifies.
        Iterator iterator = pool.links.iterator();
        Link link;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            link = (Link) iterator.next();
        } while (!link.isEligible(address, null) || link.multiplexer == null || link == lease.current());
        // The lease must have no open stream and be the only lease on its link, otherwise
        // IllegalStateException is thrown.
        if (lease.stream != null || lease.link.leases.size() != 1) {
            throw new IllegalStateException();
        }
        // The lease's reference is read before release is called, then added to the new link so
        // the lease stays registered there.
        Reference reference = (Reference) lease.link.leases.get(0);
        Socket socket = lease.release(true, false, false);
        lease.link = link;
        link.leases.add(reference);
        return socket;
    }

    public static void claimLink(LinkPool pool, Address address, LinkLease lease, Route route) {
        // Acquires the first link that is eligible for both address and route; if none is eligible
        // the lease is left untouched.
        for (Link link : pool.links) {
            if (link.isEligible(address, route)) {
                lease.acquire(link, true);
                break;
            }
        }
    }

    public static void logVerbose(String key) {
        if (instance == null) {
            instance = new GameLog(0);
        }
        System.err.println("[V]actions:".concat(key));
    }

    public static void logWarn(String error) {
        if (instance == null) {
            instance = new GameLog(0);
        }
        System.err.println("[W]" + "resync:" + error);
    }

    // kind 18 acts as a null placeholder
    @Override
    public final Object clone() throws CloneNotSupportedException {
        if (kind == 18) {
            return this;
        }
        return super.clone();
    }

    @Override
    public final boolean equals(Object o) {
        // Besides itself, such an instance equals null, and its hash code 0 stays consistent with
        // that.
        if (kind == 18) {
            return o == null || o == this;
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        if (kind == 18) {
            return 0;
        }
        return super.hashCode();
    }

    @Override
    public final String toString() {
        if (kind == 18) {
            return "null";
        }
        return super.toString();
    }

}
