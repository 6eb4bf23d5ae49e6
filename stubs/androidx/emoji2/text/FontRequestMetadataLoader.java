package androidx.emoji2.text;

/**
 * Stand-in for emoji2's font-request metadata loader (not on the class path, and private there),
 * which app.suggestions.CursorChangeObserver asks to load again when the font
 * provider changes (loadInternal). No font provider is here, so there is nothing to load.
 */
public final class FontRequestMetadataLoader {

    public void loadInternal() {
    }
}
