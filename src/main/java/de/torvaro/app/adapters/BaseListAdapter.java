package de.torvaro.app.adapters;

import android.support.v7.widget.RecyclerView;

import de.torvaro.app.interfaces.ListAdapterCallback;

/**
 * Base class that every list adapter needs to extend
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returns the ListAdapterCallback that tells an error view how to restore the page after
     * an error
     */
    public abstract ListAdapterCallback getLoadingErrorCallback();
}
