package net;

/** Stand-in for OkHttp 3's Authenticator, which game.GameLog implements; no member of it is used. */
public interface AuthHook {
}
