package app.suggestions;

import android.database.Cursor;

/**
 * Stand-in for androidx's CursorAdapter, whose state (protected there) CursorChangeObserver and
 * SuggestionFilter read: the cursor, whether it requeries on change, and the last requery result.
 */
public abstract class CursorAdapterBase implements SuggestionsAdapterBase {

    public boolean autoRequery;
    public Cursor cursor;
    public boolean requeried;
}
