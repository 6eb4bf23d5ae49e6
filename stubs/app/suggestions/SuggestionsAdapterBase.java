package app.suggestions;

/** Stand-in for androidx's CursorFilter.CursorFilterClient (not public): what SuggestionFilter filters for. */
public interface SuggestionsAdapterBase {
}
