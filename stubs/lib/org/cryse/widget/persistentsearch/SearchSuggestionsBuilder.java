// Stand-in for org.cryse.widget.persistentsearch.SearchSuggestionsBuilder (crysehillmes/PersistentSearchView, not
// served by any registry); gives the suggestions for an empty box and for a typed query.
package org.cryse.widget.persistentsearch;

import java.util.Collection;

public interface SearchSuggestionsBuilder {
    Collection<SearchItem> buildEmptySearchSuggestion(int maxCount);

    Collection<SearchItem> buildSearchSuggestion(int maxCount, String query);
}
