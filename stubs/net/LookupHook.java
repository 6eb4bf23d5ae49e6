package net;

/** Stand-in for OkHttp 3's Dns, which R8 merged into game.GameLog; no member of it is used. */
public interface LookupHook {
}
