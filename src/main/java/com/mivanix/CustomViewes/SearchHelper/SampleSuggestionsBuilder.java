package com.mivanix.CustomViewes.SearchHelper;

import android.content.Context;

import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.SearchSuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Offers the search history as suggestions: all of it for an empty box, the words starting with what is typed otherwise.
public class SampleSuggestionsBuilder implements SearchSuggestionsBuilder {
    private final Context context;

    public SampleSuggestionsBuilder(Context context) {
        this.context = context;
    }

    @Override
    public Collection<SearchItem> buildEmptySearchSuggestion(int maxCount) {
        return buildSearchSuggestion(maxCount, "");
    }

    @Override
    public Collection<SearchItem> buildSearchSuggestion(int maxCount, String query) {
        List<SearchItem> items = new ArrayList<>();
        for (String word : new SearchHistoryTable(context).getItems(query.trim(), maxCount))
            items.add(new SearchItem(word, word));
        return items;
    }
}
