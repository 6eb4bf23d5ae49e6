package app.suggestions;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for appcompat's SuggestionsAdapter (not public), as SuggestionFilter calls it: the search
 * view it serves (m), its searchable (n), the suggestions query (g), a suggestion's text (c) and the
 * cursor swap (b).
 */
public class SuggestionsAdapter extends CursorAdapterBase {

    public final View m;
    public final SearchableInfo n;

    public SuggestionsAdapter(View searchView, SearchableInfo searchable) {
        this.m = searchView;
        this.n = searchable;
    }

    // the query text of the suggestion under the cursor
    public CharSequence c(Cursor cursor) {
        int column = cursor == null ? -1 : cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        return column < 0 ? null : cursor.getString(column);
    }

    // asks the searchable's suggestion provider for the query
    public Cursor g(SearchableInfo searchable, String query) {
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath(query).build();
        return m.getContext().getContentResolver().query(uri, null, null, null, null);
    }

    // takes the new cursor and closes the one it replaces
    public void b(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && old != newCursor) {
            old.close();
        }
    }
}
