package net;

/** Stand-in for OkHttp 3's Authenticator, which R8 merged into game.GameLog; no member of it is used. */
public interface AuthHook {
}
