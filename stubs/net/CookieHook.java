package net;

/** Stand-in for OkHttp 3's CookieJar, which game.GameLog implements; no member of it is used. */
public interface CookieHook {
}
