package link;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Address;
import okhttp3.Route;

/**
 * Stand-in for OkHttp 3's RealConnection, with only what the connection-pool copy in
 * game.GameLog uses: a link to one target, the leases that hold it, its HTTP/2 multiplexer.
 */
public final class Link {

    public final Address target;
    public final Socket socket;
    public Object multiplexer;
    public final List<Reference<LinkLease>> leases = new ArrayList<>();

    public Link(Address target, Socket socket) {
        this.target = target;
        this.socket = socket;
    }

    // a new stream may use this link when it goes to the same target
    public boolean isEligible(Address address, Route route) {
        return target.equals(address);
    }
}
