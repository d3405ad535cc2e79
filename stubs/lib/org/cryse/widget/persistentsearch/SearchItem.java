// Stand-in for org.cryse.widget.persistentsearch.SearchItem (crysehillmes/PersistentSearchView, not served by any
// registry); a suggestion: the title shown and the value searched for.
package org.cryse.widget.persistentsearch;

public class SearchItem {
    private String title;
    private final String value;

    public SearchItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }
}
