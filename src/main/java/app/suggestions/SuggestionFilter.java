/*
 * Filters search suggestions for an adapter: performFiltering turns the typed text into a
 * suggestions cursor, and publishResults hands any new cursor to the adapter. The adapter passed
 * in must be a SuggestionsAdapter, since the methods cast it to that or to CursorAdapterBase.
 */
package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionFilter extends Filter
{
	public final SuggestionsAdapterBase adapter;

	public SuggestionFilter(SuggestionsAdapterBase adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final CharSequence convertResultToString(Object resultValue)
	{
		return ((SuggestionsAdapter)adapter).convertToString((Cursor)resultValue);
	}

	@Override
	public final Filter.FilterResults performFiltering(CharSequence constraint)
	{
		Cursor cursor;
		FilterResults results;
		String query;

		cursor = null;
		if (constraint == null)
		{
			// A null constraint is queried as an empty string.
			query = "";
		}
		else
		{
			query = constraint.toString();
		}

		SuggestionsAdapter suggestions = (SuggestionsAdapter) adapter;

		// Only query while the search view is shown
		if (suggestions.searchView.getVisibility() == View.VISIBLE && suggestions.searchView.getWindowVisibility() == View.VISIBLE)
		{
			try
			{
				cursor = suggestions.getSearchManagerSuggestions(suggestions.searchable, query);
				if (cursor != null)
				{
					// getCount runs inside the try, so an exception it throws is logged and
					// treated as no result.
					cursor.getCount();
				}
			}
			catch (RuntimeException runtimeexception)
			{
				Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", runtimeexception);
				cursor = null;
			}
		}

		results = new FilterResults();
		if (cursor != null)
		{
			results.count = cursor.getCount();
			results.values = cursor;
		}
		else
		{
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	public final void publishResults(CharSequence constraint, Filter.FilterResults results)
	{
		Object current = ((CursorAdapterBase)adapter).cursor;
		// Null results, from a hidden search view or a failed query, leave the current cursor in
		// place, and the same cursor is never swapped in again.
		if (results.values != null && results.values != current)
		{
			((SuggestionsAdapter)adapter).changeCursor((Cursor)results.values);
		}
	}
}
