package de.torvaro.app.tool;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import de.torvaro.app.R;

import java.util.ArrayList;
import java.util.Locale;

public class TorvaroSearchHelper {

    private SimpleCursorAdapter mCursorAdapter;
    private String currentQueryString;
    public ArrayList<String> words;
    private View anchor;
    Context context;

    public interface TorvaroSearchInterface{
        void reloadList(String searchString);
    }

    public void updateSuggestionsLocally()
    {
        if (words == null) words = new ArrayList<>();
        if (!words.contains(currentQueryString))
        words.add(0,currentQueryString);
    }


    public void configureSearchView(final SearchView searchView, ArrayList<String> words, final TorvaroSearchInterface fragment, Context context, View anchor) {
        searchView.setMaxWidth(100000);
        this.context=context;
        this.anchor = anchor;
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        configureSearchViewSuggestions(searchView, words);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (currentQueryString != null) {
                    currentQueryString = null;
                    fragment.reloadList(null);
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateSuggestionsFromString(searchView.getQuery().toString());
                }
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // reload the list with the new query-string
                currentQueryString = query;
                fragment.reloadList(query);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateSuggestionsFromString(newText);
                return true;
            }

        });

        // keep the widget from taking the focus right away
        searchView.setFocusable(false);
        if (currentQueryString != null) {
            searchView.setIconified(false);
        }
    }

    public void configureSearchViewSuggestions(final SearchView searchView, ArrayList<String> words) {
        if (null != searchView) {
            this.words=words;
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, ""});
            if (null != words) {
                for (int i=0;i<words.size();i++) {
                    cursor.addRow(new Object[]{i, words.get(i)});
                }
            }
            String[] from = new String[]{""};
            int[] to = new int[]{android.R.id.text1};
            mCursorAdapter = new SimpleCursorAdapter(searchView.getContext(),
                    R.layout.widget_search_item_suggestion,
                    cursor,
                    from,
                    to,
                    CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            searchView.setSuggestionsAdapter(mCursorAdapter);
            AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            searchAutoCompleteTextView.setThreshold(0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchAutoCompleteTextView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            searchAutoCompleteTextView.setLayoutParams(params);
            searchAutoCompleteTextView.setPadding(0, 0, 0, 0);
            searchAutoCompleteTextView.setPadding(0,0,0,0);
            searchAutoCompleteTextView.setLeft(0);
            View dropDownSuggestions = searchView.findViewById(searchAutoCompleteTextView.getDropDownAnchor());
            if (dropDownSuggestions!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addOnLayoutChangeListenerToDropDownAnchorSDK11(dropDownSuggestions, searchAutoCompleteTextView);
            }
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    MatrixCursor cursor = (MatrixCursor) mCursorAdapter.getCursor();
                    // Get the cursor, positioned to the corresponding row in the result set
                    cursor.moveToPosition(position);

                    // Get the suggestion text from this row
                    String query = cursor.getString(1);
                    // search using the given suggestions string
                    searchView.setQuery(query, true);
                    return false;
                }
            });
            if (anchor!=null) {
                searchAutoCompleteTextView.setDropDownAnchor(anchor.getId());
            } else {
                searchAutoCompleteTextView.setDropDownAnchor(R.id.toolbar);
            }

        }
    }

    private void addOnLayoutChangeListenerToDropDownAnchorSDK11(View dropDownSuggestions, final  AutoCompleteTextView searchAutoCompleteTextView) {
        dropDownSuggestions.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT > 21) {
                    Rect screenSize = new Rect();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getRectSize(screenSize);
                    int width = screenSize.width();
                    searchAutoCompleteTextView.setDropDownWidth(width*2);
                }
            }
        });
    }

    public void updateSuggestionsFromString(String inputString)
    {
        MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ""});
        Locale locale = Locale.getDefault();
        String newLower = inputString.toLowerCase(locale);
        if (null != words) {
            for (int i = 0; i < words.size(); i++) {
                String iString = words.get(i);
                String iLower = iString.toLowerCase(locale);
                // skip exact (case-insensitive) matches of the input
                if (iLower.startsWith(newLower) && !iLower.equals(newLower)) {
                    c.addRow(new Object[]{i, iString});
                }
            }
        }
        mCursorAdapter.changeCursor(c);
    }

    public String getCurrentQueryString()
    {
        return currentQueryString;
    }

    public void setCurrentQueryString( String currentQueryString)
    {
        this.currentQueryString = currentQueryString;
    }

}
