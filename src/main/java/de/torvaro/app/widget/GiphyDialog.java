/*
 * Shows a full-screen dialog with a staggered grid of trending GIFs fetched from the Giphy API,
 * and reports the tapped one to a caller's callback. buildAndShowDialog inflates and shows the
 * dialog, attaches a fresh adapter in the loading state, then enqueues the request. Its success
 * handler appends the results, which hides the loading cell, while its error handler switches that
 * cell to an error view. The adapter keeps the GIF list and a loadingState flag, and together they
 * decide the item count, the view type at each position and which holder binds there. Each cell's
 * holder forwards taps to the callback given to the adapter.
 */
package de.torvaro.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.torvaro.app.R;
import de.torvaro.app.adapters.BaseListAdapter;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.interfaces.ListAdapterCallback;
import de.torvaro.app.model.GiphyResponse;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroRetrofitCallback;

import java.util.ArrayList;

public class GiphyDialog  {
    private static final String GIPHY_API_KEY = "YOUR_GIPHY_API_KEY";
    private static final String HTTP_API_GIPHY_COM_V1_GIFS_TRENDING = "http://api.giphy.com/v1/gifs/trending";
    private final Context context;
    private final ApiManager apiManager;
    private final TorvaroGlobalUIManager uiManager;
    private final TorvaroHttpHelper httpHelper;
    private GiphyAdpater adapter;
    /**
     * Null until buildAndShowDialog runs, and null again after dismissDialog.
     */
    private AlertDialog dialog = null;
    private RecyclerView.LayoutManager layoutManager;

    public GiphyDialog(Context context, ApiManager apiManager, TorvaroGlobalUIManager uiManager, TorvaroHttpHelper httpHelper) {
        this.context = context;
        this.apiManager = apiManager;
        this.uiManager = uiManager;
        this.httpHelper = httpHelper;
    }

    public void buildAndShowDialog(GiphyAdapterCallback callback) {
        // The context must be an Activity here, or this cast throws ClassCastException.
        View view =  ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_giphy_chooser,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setView(view);
        dialog = uiManager.showCancelableDialogFromBuilder(builder);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window can be null; when present, its attributes are copied and widened to
        // MATCH_PARENT in both directions so the dialog fills the screen.
        if(dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
        }
        int orientation = context.getResources().getConfiguration().orientation;
        // Landscape gives three columns; portrait and any other orientation give two.
        int column = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2;
        layoutManager = new StaggeredGridLayoutManager(column,StaggeredGridLayoutManager.VERTICAL);
        ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.giphy_chooser_rv);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // Reassigning spans on every scroll lets the staggered grid recompute placement as cells
        // of different heights scroll in, working with the gap strategy that moves items between
        // spans.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
            }

        });
        // Each call builds a new adapter, so items from an earlier call are not kept.
        adapter = new GiphyAdpater(context);
        adapter.setCallback(callback);
        rv.setAdapter(adapter);

        // Starting in LOADING makes the empty list report one item, the loading cell at position
        // 0, until the request ends.
        adapter.showLoadingMoreIndicator();

        // The request runs asynchronously. onError switches the loading cell to its error view;
        // onFinish leaves the adapter untouched.
        httpHelper.enqueueCall(
                apiManager.getAppSettingsApi().getGiphyGifs(HTTP_API_GIPHY_COM_V1_GIFS_TRENDING,GIPHY_API_KEY),
                new TorvaroRetrofitCallback<GiphyResponse>() {
            @Override
            public void onSuccess(GiphyResponse result) {
                // A null response leaves the loading cell in place; otherwise addElements replaces
                // it with the results.
                if (result != null) {
                    adapter.addElements(result.getData());
                }
            }

            @Override
            public void onError(int httpStatus) {
                // Acts only while the loading cell is shown. That cell is the last item, so its
                // position is getItemCount() - 1, and rebinding it with ERROR shows the error
                // view.
                if (adapter.showLoadingCell()) {
                    adapter.loadingState = GiphyAdpater.LoadingState.ERROR;
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFinish() { }
        });
    }


    /**
     * Calling again after a dismiss does nothing, because the field is null by then.
     */
    public void dismissDialog(){
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The list is the GIF data followed by one extra loading cell at index stickerImages.size()
     * while loadingState is LOADING or ERROR. loadingState starts null, which counts as hidden.
     */
    static class GiphyAdpater extends BaseListAdapter {
        enum LoadingState {
            LOADING,
            ERROR,
            HIDDEN
        }
        private final ArrayList<GiphyResponse.Data> stickerImages = new ArrayList<>();
        private final Context context;
        private GiphyAdapterCallback callback;
        /**
         * Both values are compile-time constants, which lets onCreateViewHolder use them as switch
         * labels.
         */
        final int VIEW_ITEM = 0;
        final int VIEW_LOADING = 1;
        LoadingState loadingState;

        GiphyAdpater(Context context) {
            this.context = context;
        }

        /**
         * Example: for an empty list showing the loading cell and 20 new items, initialPos is 0,
         * the cell at position 0 is removed and HIDDEN is set, then positions 0 to 19 are reported
         * inserted. The data list must not be null, since ArrayList.addAll throws on null.
         */
        void addElements(ArrayList<GiphyResponse.Data> data) {
            int initialPos = stickerImages.size();
            stickerImages.addAll(data);
            int positionsToAdd = stickerImages.size();
            // The loading cell sat at the old list size, which is initialPos, so it is removed
            // there before the inserts are reported.
            if (showLoadingCell()) {
                loadingState = LoadingState.HIDDEN;
                notifyItemRemoved(initialPos);
            }
            notifyItemRangeInserted(initialPos, positionsToAdd);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view type other than the two constants returns null.
            RecyclerView.ViewHolder rv = null;
            View view;
            switch (viewType) {
                case VIEW_ITEM: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.widget_cell_giphy_chooser, parent, false);
                    rv = new GiphyViewHolder(view,this);
                    break;
                }
                case VIEW_LOADING: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.widget_row_viewpager_loading, parent, false);
                    rv = new LoadingViewHolder(view,this);
                    break;
                }
            }
            return rv;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A position is the loading cell only while that cell is shown and the position equals
            // the list size.
            if(isLoadingCell(position)){
                LoadingViewHolder rv = (LoadingViewHolder) holder;
                if (loadingState == LoadingState.ERROR) {
                    rv.showError();
                } else {
                    rv.showProgressBar();
                }
            }
            else {
                final GiphyViewHolder rv = (GiphyViewHolder) holder;
                final GiphyResponse.Data data = stickerImages.get(position);
                rv.setData(data);
                // Loads the fixed-width downsampled rendition of the GIF.
                String Url = data.getImages().getFixed_width_downsampled().getUrl();
                rv.sticker_image.setVisibility(View.VISIBLE);
                // The progress bar is shown on every bind and hidden by the listener once Glide
                // succeeds or fails. Returning false lets Glide go on to update the target as
                // usual.
                rv.loader.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.NONE stores nothing on disk for these loads.
                GlideApp.with(context).load(Url).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        rv.loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        rv.loader.setVisibility(View.GONE);
                        return false;
                    }
                }).into(rv.sticker_image);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingCell(position) ? VIEW_LOADING : VIEW_ITEM;
        }

        public void setCallback(GiphyAdapterCallback callback) {
            this.callback = callback;
        }

        boolean isLoadingCell(int position) {
            return showLoadingCell()
                    && position == stickerImages.size();
        }

        boolean showLoadingCell() {
            return loadingState == LoadingState.LOADING || loadingState == LoadingState.ERROR;
        }

        @Override
        public long getItemId(int position) {
            // The loading cell's id is the hash of a fixed string; item ids are hashes of the GIF
            // id strings.
            return isLoadingCell(position)
                    ? (long) "loadingCell".hashCode()
                    : stickerImages.get(position).getId().hashCode();
        }



        /**
         * Once LOADING is set, the count is the list size plus one, so the check passes and
         * position 0 is rebound.
         */
        void showLoadingMoreIndicator() {
            loadingState = LoadingState.LOADING;
            if (getItemCount() == stickerImages.size() + 1) {
                notifyItemChanged(0);
            }
        }

        /**
         * Position 0 is where the loading cell sits while the list is empty.
         */
        public void hideLoadingMoreIndicator() {
            if (showLoadingCell()) {
                loadingState = LoadingState.HIDDEN;
                notifyItemRemoved(0);
            }
        }

        @Override
        public int getItemCount() {
            // For 20 GIFs this returns 21 while the loading cell is shown and 20 once it is
            // hidden.
            return showLoadingCell() ? stickerImages.size() + 1 : stickerImages.size();
        }

        @Override
        public ListAdapterCallback getLoadingErrorCallback() {
            // Returns the callback passed to setCallback, or null if none was set.
            return callback;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clearing the Glide request for a recycled GIF cell stops an unfinished load from
            // landing in an ImageView now reused for another item.
            if (holder != null && holder instanceof de.torvaro.app.widget.GiphyDialog.GiphyAdpater.GiphyViewHolder) {
                RequestManager rc = GlideApp.with(((de.torvaro.app.widget.GiphyDialog.GiphyAdpater.GiphyViewHolder) holder).sticker_image.getContext());
                rc.clear(((de.torvaro.app.widget.GiphyDialog.GiphyAdpater.GiphyViewHolder) holder).sticker_image);
            }
        }

        class GiphyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
        {
            @Bind(R.id.sticker_image)
            ImageView sticker_image;
            @Bind(R.id.sticker_image_progressbar)
            ProgressBar loader;

            GiphyAdpater adapter;

            GiphyResponse.Data data;

            GiphyViewHolder(View view, GiphyAdpater giphyAdpater) {
                super(view);
                // Binding fills sticker_image and loader from the cell view before any bind call
                // reads them.
                ButterKnife.bind(this, itemView);
                adapter = giphyAdpater;
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            public void setData(GiphyResponse.Data data) {
                this.data = data;
            }

            @Override
            public void onClick(View view) {
                final GiphyAdapterCallback callback = adapter.callback;
                // A holder no longer in the adapter's data reports NO_POSITION, and the tap is
                // then ignored, as it is when no callback is set.
                final int position = getAdapterPosition();
                if (callback != null && position != RecyclerView.NO_POSITION) {
                    callback.onItemClick(view, data, position);

                }
            }

            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        }

    }


    /**
     * Extends ListAdapterCallback, so the adapter can hand out the same object as its
     * loading-error callback.
     */
    public interface GiphyAdapterCallback extends ListAdapterCallback {
        void onItemClick(View view, GiphyResponse.Data data, int position);
    }

}
