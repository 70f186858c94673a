/*
 * Backs a RecyclerView list of search-term strings, where each row shows the term and a delete
 * image. The adapter owns the word list: addElements grows it, removePositionAt and clearAllData
 * shrink it, and getValues exposes it. Each holder puts a click listener on its image. At click
 * time, that listener reads the adapter's current callback and the row's current position and
 * reports them through onDeleteClicked. The adapter itself removes nothing on click.
 */
package de.torvaro.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;

import java.util.ArrayList;

public class SearchTermListAdapter extends RecyclerView.Adapter<SearchTermListAdapter.ViewHolder> {

    private final ArrayList<String> words = new ArrayList<>();
    SearchTermsAdapterCallback callback;

    public SearchTermListAdapter() {
        super();
    }

    public String getItem(int position) {
        // words is never null, so only the upper bound matters here: a position at or past the end
        // yields null instead of an exception.
        if (words != null && position < words.size()) {
            return words.get(position);
        } else {
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_row_search_term, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String word = words.get(position);
        holder.setWord(word);
        if (word != null) {
            holder.filterword_row_text.setText(word);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public void setCallback(SearchTermsAdapterCallback callback) {
        this.callback = callback;
    }

    public ArrayList<String> getValues() {
        // Returns the live list, not a copy; editing it directly bypasses the notify calls.
        return words;
    }

    public void addElements(ArrayList<String> newWords) {
        int initialPos = words.size();
        words.addAll(newWords);
        // Example: with 3 words and 2 added, positions 3 and 4 are announced as inserted, so only
        // those rows are bound.
        notifyItemRangeInserted(initialPos, newWords.size());
    }

    public void removePositionAt(int position) {
        if (position < words.size()) {
            words.remove(position);
            // A full refresh also rebinds the rows after the removed one, whose positions have
            // each moved down by one.
            notifyDataSetChanged();
        }
    }

    public void clearAllData() {
        words.clear();
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        final SearchTermListAdapter adapter;

        @Bind(R.id.filterword_row_text)
        TextView filterword_row_text;
        @Bind(R.id.filterword_row_image)
        ImageView filterword_row_image;

        String word;

        public ViewHolder(View itemView, SearchTermListAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;

            filterword_row_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchTermsAdapterCallback callback = ViewHolder.this.adapter.callback;
                    // The position is read at click time, so it reflects earlier removals;
                    // NO_POSITION, reported for a row no longer in the list, drops the click.
                    int position = getAdapterPosition();

                    if (callback != null && position != RecyclerView.NO_POSITION) {
                        // The boolean returned by the callback is ignored here.
                        callback.onDeleteClicked(v, position);
                    }
                }
            });
        }

        public void setWord(String word) {
            this.word = word;
        }
    }


    public interface SearchTermsAdapterCallback {
        boolean onDeleteClicked(View v, int position);
    }
}
