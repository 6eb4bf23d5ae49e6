package link;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import net.RoutePath;
import net.Target;

/**
 * Stand-in for OkHttp 3's RealConnection, with only what the connection-pool copy in
 * game.GameLog uses: a link to one target, the leases that hold it, its HTTP/2 multiplexer.
 */
public final class Link {

    public final Target target;
    public final Socket socket;
    public Object multiplexer;
    public final List<Reference<LinkLease>> leases = new ArrayList<>();

    public Link(Target target, Socket socket) {
        this.target = target;
        this.socket = socket;
    }

    // a new stream may use this link when it goes to the same target
    public boolean isEligible(Target address, RoutePath route) {
        return target.equals(address);
    }
}
