package net;

import java.util.ArrayDeque;
import link.Link;

/** Stand-in for OkHttp 3's ConnectionPool: the links that game.GameLog's pool copy walks. */
public final class LinkPool {

    public final ArrayDeque<Link> links = new ArrayDeque<>();
}
