// Stand-in for org.cryse.widget.persistentsearch.PersistentSearchView (crysehillmes/PersistentSearchView, not served
// by any registry); a search box: an EditText (with clear and mic buttons) over a list of suggestions.
// States: closed, editing (typing; suggestions from the SearchSuggestionsBuilder, onSearchTermChanged per change)
// and searching (a query was submitted). The IME "search" action or Enter in the EditText, a tap on a suggestion,
// or voice results (populateEditText) submit the query to SearchListener.onSearch.
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class PersistentSearchView extends LinearLayout {
    public interface SearchListener {
        void onSearchEditOpened();

        void onSearchEditClosed();

        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearch(String query);

        void onSearchTermChanged(String term);

        void onSearchCleared();
    }

    private static final int MAX_SUGGESTIONS = 5;

    private enum State { CLOSED, EDITING, SEARCHING }

    private final EditText edit;
    private final ImageButton clear;
    private final ImageButton mic;
    private final LinearLayout suggestions;
    private State state = State.CLOSED;
    private SearchListener listener;
    private SearchSuggestionsBuilder builder;
    private VoiceRecognitionDelegate voice;

    public PersistentSearchView(Context context) {
        this(context, null);
    }

    public PersistentSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes attrs and defStyleAttr to LinearLayout alone and builds a plain box with a fixed
     * hint, clear and mic buttons and a suggestion list; the library's view reads its own styled
     * attributes (logo text, edit hint, display and home-button modes) from them, and this stub
     * does not.
     */
    public PersistentSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setHint(android.R.string.search_go);
        bar.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clear = new ImageButton(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setVisibility(GONE);
        bar.addView(clear);
        mic = new ImageButton(context);
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        mic.setVisibility(GONE);
        bar.addView(mic);
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        suggestions = new LinearLayout(context);
        suggestions.setOrientation(VERTICAL);
        addView(suggestions, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        clear.setOnClickListener(v -> {
            edit.setText("");
            if (listener != null) {
                listener.onSearchCleared();
            }
        });
        mic.setOnClickListener(v -> micClick());
        edit.setOnClickListener(v -> openSearch());
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                openSearch();
            }
        });
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(getSearchText());
                }
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(getSearchText());
                return true;
            }
            return false;
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (state == State.EDITING) {
                    if (listener != null) {
                        listener.onSearchTermChanged(s.toString());
                    }
                    showSuggestions();
                }
            }
        });
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSuggestionBuilder(SearchSuggestionsBuilder builder) {
        this.builder = builder;
        if (state == State.EDITING) {
            showSuggestions();
        }
    }

    public void setVoiceRecognitionDelegate(VoiceRecognitionDelegate delegate) {
        voice = delegate;
        mic.setVisibility(delegate != null && delegate.isVoiceRecognitionAvailable() ? VISIBLE : GONE);
    }

    public boolean isEditing() {
        return state == State.EDITING;
    }

    public boolean isSearching() {
        return state != State.CLOSED;
    }

    public String getSearchText() {
        return edit.getText().toString();
    }

    /** Starts editing: focus and keyboard to the box, suggestions shown. */
    public void openSearch() {
        if (state == State.EDITING) {
            return;
        }
        state = State.EDITING;
        edit.requestFocus();
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
        if (listener != null) {
            listener.onSearchEditOpened();
        }
        showSuggestions();
    }

    /** Stops editing: keeps a typed query as the search, or leaves the search when the box is empty. */
    public void cancelEditing() {
        if (state != State.EDITING) {
            return;
        }
        state = getSearchText().isEmpty() ? State.CLOSED : State.SEARCHING;
        leaveEditing();
        if (listener != null) {
            listener.onSearchEditClosed();
            if (state == State.CLOSED) {
                listener.onSearchExit();
            }
        }
    }

    /** Closes the search: empties the box. */
    public void closeSearch() {
        boolean wasEditing = state == State.EDITING;
        state = State.CLOSED;
        edit.setText("");
        leaveEditing();
        if (wasEditing && listener != null) {
            listener.onSearchEditClosed();
        }
    }

    public void clearSuggestions() {
        suggestions.removeAllViews();
    }

    public void micClick() {
        if (voice != null) {
            voice.onStartVoiceRecognition();
        }
    }

    /** Puts the best voice result into the box and searches for it. */
    public void populateEditText(ArrayList<String> matches) {
        if (matches == null || matches.isEmpty()) {
            return;
        }
        String text = matches.get(0);
        edit.setText(text);
        edit.setSelection(text.length());
        search(text);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && state == State.EDITING) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (listener == null || !listener.onSearchEditBackPressed())) {
                cancelEditing();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private void search(String query) {
        if (query.trim().isEmpty()) {
            return;
        }
        boolean wasEditing = state == State.EDITING;
        state = State.SEARCHING;
        leaveEditing();
        if (listener != null) {
            if (wasEditing) {
                listener.onSearchEditClosed();
            }
            listener.onSearch(query);
        }
    }

    private void leaveEditing() {
        clearSuggestions();
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void showSuggestions() {
        clearSuggestions();
        if (builder == null) {
            return;
        }
        String query = getSearchText();
        Collection<SearchItem> items = query.isEmpty() ? builder.buildEmptySearchSuggestion(MAX_SUGGESTIONS)
                : builder.buildSearchSuggestion(MAX_SUGGESTIONS, query);
        if (items == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (SearchItem item : items) {
            if (suggestions.getChildCount() == MAX_SUGGESTIONS) {
                break;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> {
                edit.setText(item.getValue());
                search(item.getValue());
            });
            suggestions.addView(row);
        }
    }
}
