package app.suggestions;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for appcompat's SuggestionsAdapter (not public), as SuggestionFilter calls it: the search
 * view it serves, its searchable, the suggestions query, a suggestion's text and the cursor swap.
 */
public class SuggestionsAdapter extends CursorAdapterBase {

    public final View searchView;
    public final SearchableInfo searchable;

    public SuggestionsAdapter(View searchView, SearchableInfo searchable) {
        this.searchView = searchView;
        this.searchable = searchable;
    }

    // the query text of the suggestion under the cursor
    public CharSequence convertToString(Cursor cursor) {
        int column = cursor == null ? -1 : cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        return column < 0 ? null : cursor.getString(column);
    }

    // asks the searchable's suggestion provider for the query
    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath(query).build();
        return searchView.getContext().getContentResolver().query(uri, null, null, null, null);
    }

    // takes the new cursor and closes the one it replaces
    public void changeCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && old != newCursor) {
            old.close();
        }
    }
}
