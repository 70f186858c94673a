/*
 * A RecyclerView row that shows either a loading spinner or an error text, never both. In the
 * error state a tap on the text asks the adapter for its loading-error callback and runs it. The
 * binding happens in the constructor, and showProgressBar and showError switch the row between the
 * two states.
 */
package de.torvaro.app.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.adapters.BaseListAdapter;
import de.torvaro.app.interfaces.ListAdapterCallback;

public class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final BaseListAdapter adapter;

    @Bind(R.id.loading_progressbar) ProgressBar loading_progressbar;
    @Bind(R.id.loading_error_text) TextView loading_error_text;

    /**
     * The views are bound before the adapter is stored. Nothing here reads the adapter until a
     * click arrives, so this order is not needed for construction to work.
     */
    public LoadingViewHolder(View itemView, BaseListAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
    }

    /**
     * The click listener is removed, so tapping where the text sits does nothing while loading is
     * in progress.
     */
    public void showProgressBar() {
        loading_progressbar.setVisibility(View.VISIBLE);
        loading_error_text.setVisibility(View.INVISIBLE);
        loading_error_text.setOnClickListener(null);
    }

    public void showError() {
        loading_progressbar.setVisibility(View.INVISIBLE);
        loading_error_text.setVisibility(View.VISIBLE);
        loading_error_text.setOnClickListener(this);
    }

    /**
     * The callback is fetched from the adapter on every click, so it reflects the adapter's
     * current callback rather than the one at bind time. If it is null, the tap is ignored.
     */
    @Override public void onClick(View v) {
        ListAdapterCallback callback = adapter.getLoadingErrorCallback();
        if (callback != null) {
            callback.onLoadingErrorClicked();
        }
    }
}
