package net;

/** Stand-in for OkHttp 3's Route: game.GameLog's pool copy only hands it to Link.isEligible. */
public final class RoutePath {
}
