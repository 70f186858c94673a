/*
 * Lays out home-screen streams in a RecyclerView grid shaped by orientation and fills each cell
 * with a Glide-loaded image and label or with a banner ad. When setStreams sees a change, it runs
 * initialGridLayoutCalculations. That pass sets numRows, numCols and lastNormalItem and installs a
 * span lookup on the shared GridLayoutManager; in portrait it also writes each stream's weight
 * back onto the Stream. onBindViewHolder turns those values into pixel sizes through getCellSize,
 * which needs the HomeFragmentCallback and yields null without it. Ad cells hand loading and reuse
 * of the ad view to the TorvaroAddViewManager through ViewHolder.showAdd.
 */
package de.torvaro.app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;

import de.torvaro.app.R;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.modules.GlideRequest;
import de.torvaro.app.tool.TorvaroAddViewManager;

import java.util.ArrayList;

/**
 * Grid of stream cells and ad cells. Columns, rows and spans are computed only when the list
 * contents change. Pixel sizes are derived on every bind from the callback's view sizes.
 */
public class StreamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fraction of the scroller width used in portrait, before dividing by numCols, for the
     * width-based cell height in getCellSize.
     */
    public final static float CELL_ASPECT_RATIO = 0.64f;
    public final static float LANDSCAPE_CELL_ASPECT_RATIO = 0.5f;
    /**
     * getCellSize switches to the width-based heights only when their total exceeds this multiple
     * of the available height.
     */
    public final static double closeEnoughToLeaveAdjusted = 1.4;

    /**
     * First position of the short landscape rows; positions below it span 2 of the 2 * numCols
     * spans.
     */
    private int lastNormalItem;
    private int numRows;
    private int numCols;
    private final Configuration config;
    private final GridLayoutManager layoutManager;
    private final Context context;
    private final ArrayList<Stream> streams = new ArrayList<>();
    private TorvaroAddViewManager addViewManager;
    /**
     * Supplies the view sizes for getCellSize and receives item clicks; without it cells get no
     * computed size.
     */
    private HomeFragmentCallback callback;
    private boolean isSubCategory;

    public StreamsAdapter(Configuration config, GridLayoutManager layoutManager, Context context, TorvaroAddViewManager addViewManager) {
        this.context = context;
        this.config = config;
        this.layoutManager = layoutManager;
        this.addViewManager = addViewManager;
    }

    public void setStreams(ArrayList<Stream> newStreams) {
        boolean reloadList = false;
        boolean relayoutList = false;

        // An empty list or a size change runs a new grid pass. A same-size update that
        // differs in a stream id, or in the active flag of two non-null filters, replaces the
        // contents and also runs a new grid pass. Identical lists send no notify.
        if (streams.size() == 0 || (streams.size() != newStreams.size())) {
           reloadList = true;
            relayoutList = true;
        } else {
            for (int i = 0; i < newStreams.size(); i++) {
                Stream newStream = newStreams.get(i);
                Stream oldStream = streams.get(i);
                // Each new stream needs a non-null id. A same-size list with matching ids and
                // filter flags keeps the old Stream objects even if labels, images or weights
                // differ.
                if (!newStream.getStreamId().equals(oldStream.getStreamId())) {
                    reloadList = true;
                    relayoutList = true;
                    break;
                }
                GDFilter newFilter = newStream.getGd_filter();
                GDFilter oldFilter = oldStream.getGd_filter();

                if (newFilter != null && oldFilter != null &&
                        newFilter.isFilteractive() != oldFilter.isFilteractive()) {
                    reloadList = true;
                    relayoutList = true;
                    break;
                }
            }
        }

        if (reloadList) {
            streams.clear();
            streams.addAll(newStreams);
            if (relayoutList) {
                initialGridLayoutCalculations();
            }
            notifyDataSetChanged();
        }
    }

    private void initialGridLayoutCalculations() {

        // config is the object passed at construction; its orientation is read on every pass.
        final boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait) {
            boolean weirdRowIncluded = false;
            boolean twoColsJustStarted = false;
            // Portrait always has 2 spans and a stream's weight is its span: 1 is half a row and 2
            // a full row.
            numCols = 2;
            layoutManager.setSpanCount(numCols);
            numRows = 0;

            // start attention: is it marked as 1x2 or 2x2 and is other column free
            for (int i = 0; i < streams.size(); i++) {
                Stream stream = streams.get(i);
                // Weight is clamped to 1..2, while the look-ahead below reads the next stream's
                // raw, unclamped weight.
                int weight = Math.min(2, Math.max(1, stream.getWeight()));

                if (i < streams.size() - 1) {
                    // A weight-1 stream that opens a row is widened to fill it when the next
                    // stream is wide, and that row is counted now. Otherwise it opens a pair that
                    // its partner will count.
                    if (weight == 1 && !twoColsJustStarted) {
                        Stream nextStream = streams.get(i + 1);
                        if (nextStream.getWeight() >= 2) {
                            weight = 2;
                            numRows++;
                        } else {
                            twoColsJustStarted = true;
                        }
                    } else {
                        // This stream closes a row, either as a wide stream or as the second of a
                        // pair. If it is second-to-last, the last stream will sit alone in a new
                        // row, which weirdRowIncluded records.
                        if (i == streams.size() - 2) {
                            weirdRowIncluded = true;
                        }
                        twoColsJustStarted = false;
                        numRows++;
                    }
                } else {
                    // The last stream always ends a row. A lone first stream fills it, and a
                    // weight-1 last stream also fills it after a wide stream or after a pair
                    // closed at second-to-last.
                    numRows++;
                    if (i == 0) {
                        // everything ok, just this one
                        weight = 2;
                    } else {
                        if (weight == 1) {
                            Stream previousStream = streams.get(i - 1);
                            int status = previousStream.getWeight();
                            // 2x2 -> just this one, 1x1 : needs to be checked for weirdRow
                            if (status == 2 || (status == 1 && weirdRowIncluded)) {
                                weight = 2;
                            }
                        }
                    }
                }
                // Example: weights 1,1,2,1 become 1,1,2,2 with numRows 3. The pair forms row one,
                // the wide stream forms row two, and the last stream, left alone, is widened into
                // row three.
                stream.setWeight(weight);
            }

            // The lookup reads the list live, so spans follow the weights this pass stored on each
            // Stream.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return streams.get(position).getWeight();
                }
            });
        } else {
            // landscape
            if (streams.size() < (isSubCategory ? 4 : 3)) {
                // Landscape uses 3 columns from 3 streams on, or from 4 in a sub-category, and 2
                // otherwise.
                numCols = 2;
            } else {
                numCols = 3;
            }

            // Ceiling division: 7 streams over 3 columns give 3 rows.
            numRows = (streams.size() + numCols - 1) / numCols;

            int possibleCount = numRows * numCols;
            // Each short row holds one stream fewer than numCols, so the empty slots equal the
            // number of short rows, which come last.
            int weirdRows = possibleCount - streams.size();
            int normalRows = numRows - weirdRows;

            // Example: 7 streams, 3 columns: 9 slots, 2 short rows, 1 normal row, so
            // lastNormalItem is 3.
            lastNormalItem = normalRows * numCols;

            // With doubled spans a normal cell takes 2 and a short-row cell takes 3. With 7
            // streams over 6 spans, positions 0-2 and 3-6 form rows of 3, 2 and 2.
            layoutManager.setSpanCount(2 * numCols);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (streams.size() == 1) {
                        // A single stream always gets the 2-column grid, so 4 spans is the full
                        // row.
                        return 4;
                    } else if (streams.size() == 3 && position == 2 && isSubCategory) {
                    // if subcategory -> special case for 3 items
                        return 4;
                    } else if (position < lastNormalItem) {
                        // Normal rows hold numCols cells of 2 spans each.
                        return 2;
                    } else {
                        return 3;
                    }
                }
            });
        }
    }

    public void clearStreams() {
        // numRows, numCols and the span lookup are left as they were; the next setStreams sees an
        // empty list and reruns the grid pass.
        streams.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Stream> getValues() {
        // Returns the live list, including the weights written by the portrait pass.
        return streams;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_cell_streams, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Stream stream = streams.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.setStream(stream);

        // Null when no callback is set; both branches below then skip sizing.
        CellSize cellSize = getCellSize(position);

        if (stream.isAnAd()) {
            // Ad cells take no clicks, while a recycled holder would otherwise keep its listener
            // from a stream bind.
            viewHolder.setOnClickListener(null);
            viewHolder.showAdd(addViewManager.getStreamAddView(), cellSize);
        } else {
            viewHolder.setOnClickListener(viewHolder);
            // A recycled holder may still hold an ad view from an earlier ad bind; scanning from
            // the last child down keeps the remaining indexes valid while removing.
            for (int c = viewHolder.stream_container_card.getChildCount() - 1; c >= 0; c--) {
                if (viewHolder.stream_container_card.getChildAt(c) instanceof AdView) {
                    viewHolder.stream_container_card.removeViewAt(c);
                }
            }

            final String imageUrl = stream.getImage219();
            //load image
            viewHolder.stream_image.setVisibility(View.VISIBLE);
            viewHolder.stream_label.setVisibility(View.VISIBLE);

            GlideRequest<Drawable> requestBuilder = GlideApp.with(context)
                    .load(imageUrl);

            if (cellSize != null) {
                int width = cellSize.getWidth();
                int height = cellSize.getHeight();
                // Only the container height comes from the computed size; its width stays
                // MATCH_PARENT within the grid span.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, height);
                viewHolder.stream_container.setLayoutParams(layoutParams);
                // Glide resizes and center-crops only to a positive size; otherwise the image
                // loads without an override.
                if (width > 0 && height > 0) {
                    requestBuilder.override(width, height).centerCrop();
                }
            }

            // The loader stays visible until Glide reports success or failure. Both listener
            // methods return false, so Glide still sets the result or error on the image view.
            viewHolder.loader.setVisibility(View.VISIBLE);
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    viewHolder.loader.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    viewHolder.loader.setVisibility(View.GONE);
                    return false;
                }
            })
                    .dontAnimate()
                    .into(viewHolder.stream_image);

            viewHolder.stream_label.setText(stream.getLabel());
        }
    }

    /**
     * The landscape lookup and getCellSize read this flag live. The landscape column count only
     * changes on the next grid pass, so set it before setStreams.
     */
    public void setIstSubCategory(boolean isSubCategory) {
        this.isSubCategory = isSubCategory;
    }

    /**
     * Combines the callback's view sizes with numRows, numCols and lastNormalItem from the last
     * grid pass; all values are in pixels.
     */
    private CellSize getCellSize(int i) {
        CellSize cellSize = null;
        if (callback != null) {
            boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
            int scrollerWidth = callback.getRecyclerViewWidth();
            int screenHeight = callback.getViewHeight();
            int childMargin = (int) context.getResources().getDimension(R.dimen.home_screen_padding);
            int parentMargin = (int) context.getResources().getDimension(R.dimen.home_screen_padding);
            // Vertical margin space: one home_screen_padding per row plus one for the parent.
            int height = numRows * childMargin + parentMargin;
            double weirdHeight = screenHeight - height;
            if (!isSubCategory) {
                // Outside a sub-category, rows share only 62.5 percent of the view height.
                // Example: padding 8, 3 rows, view height 1000 give height 32 and weirdHeight 625
                // - 32 = 593.
                weirdHeight = ((double) screenHeight * 0.625) - height;
            }
            // Fits the rows to the available height: 593 / 3 is about 197.7 in the example.
            double normalizedHeight = weirdHeight / numRows;

            int normalizedWidth;
            if (isPortrait) {
                // Width-based height: a share of the scroller width per column minus a margin
                // share, where height / (numRows + 1) is integer division. Example: width 720, 2
                // columns: 720 * 0.64 / 2 - 32 / 4 = 230.4 - 8, so 222.
                normalizedWidth = (int) ((scrollerWidth * CELL_ASPECT_RATIO) / numCols - (height) / (numRows + 1));
            } else {
                normalizedWidth = (int) ((scrollerWidth * LANDSCAPE_CELL_ASPECT_RATIO) / numCols - (height) / (numRows + 1));
            }
            // The width-based value is kept as normalHeight, because normalizedWidth is reused
            // below for the actual cell width.
            double normalHeight = normalizedWidth;

            // lastNormalItem is only set by the landscape pass; in portrait, weight-1 cells count
            // as normal. Normal cells, and ad cells after position 0, divide the width by numCols;
            // other cells divide it by numCols - 1, as in the short landscape rows.
            boolean isNormal = (i < lastNormalItem) || (isPortrait && streams.get(i).getWeight() == 1);
            boolean isAddViewCell = true;

            if (isNormal || i == 0 || !streams.get(i).isAnAd()) {
                isAddViewCell = false;
            }

            // Example: with width 720 in portrait, a weight-1 cell gets 360 and a wide stream cell
            // 720; in landscape with 3 columns, a short-row cell gets 360.
            normalizedWidth = scrollerWidth / (isNormal || isAddViewCell ? numCols : numCols - 1);

            double totalNormalHeight = numRows * normalHeight + height;

            // Example: 3 * 222 + 32 = 698 is not above 1.4 * 593 = 830.2, so the cell keeps the
            // fitted 197. The width-based height wins only with more than two streams and rows far
            // taller than the view.
            if (streams.size() > 2 && totalNormalHeight > closeEnoughToLeaveAdjusted * weirdHeight) {
                    normalizedHeight = normalHeight;
                }

            // The double height is truncated toward zero here.
            cellSize = new CellSize(normalizedWidth, (int) normalizedHeight);
        }
        return cellSize;
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are hash codes of the stream ids, so two different streams can share an id.
        return streams.get(position).getStreamId().hashCode();
    }

    public int getItemPosition(long id) {
        for (int i = 0; i < streams.size(); i++) {
            if (getItemId(i) == id) return i;
        }
        // Returns 0 both for a match at position 0 and for no match at all.
        return 0;
    }

    public void setCallback(HomeFragmentCallback callback) {
        this.callback = callback;
    }

    public interface HomeFragmentCallback {
        void onItemClick(View v, Stream stream, int position);
        int getViewHeight();
        int getRecyclerViewWidth();
    }

    public class CellSize {
        private final int width;
        private final int height;

        public CellSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }


    /**
     * One grid cell that each bind switches between stream content and an ad; it serves as its own
     * click listener while showing a stream.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final StreamsAdapter adapter;

        View itemView;
        Stream stream;
        @Bind(R.id.stream_container_card) CardView stream_container_card;
        @Bind(R.id.stream_container) RelativeLayout stream_container;
        @Bind(R.id.stream_image) ImageView stream_image;
        @Bind(R.id.stream_label) TextView stream_label;
        @Bind(R.id.loader) ProgressBar loader;

        public ViewHolder(View itemView, StreamsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            this.itemView = itemView;
        }

        public void setStream(Stream stream) {
            this.stream = stream;
        }

        /**
         * Does nothing without a computed size. Otherwise it sizes the container, hides the stream
         * content and shows the loader, which stays up here while an ad load is requested.
         */
        void showAdd(AdView adView, CellSize adjustedSize) {
            if (adjustedSize != null) {
                int height = adjustedSize.getHeight();

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, height);
                stream_container.setLayoutParams(layoutParams);

                stream_image.setVisibility(View.GONE);
                stream_label.setVisibility(View.GONE);

                loader.setVisibility(View.VISIBLE);

                // The ad is sized to the cell minus the card padding.
                CellSize addViewSize1 = getAddCellSize(adjustedSize);

                // An unloaded ad is only requested at the ad size here; this bind attaches no
                // view.
                if (!stream.isAdLoaded()) {
                    adapter.addViewManager.loadStreamAd(addViewSize1);
                } else {
                    // A view can have only one parent, so a loaded ad already placed elsewhere is
                    // either rebuilt when too wide or detached before being added to this card.
                    if (adView != null && adView.getParent() != null) {
                        if (needsAdReload(addViewSize1, adView)) {
                            adapter.addViewManager.destroyStreamAdView();
                            adapter.addViewManager.loadStreamAd(addViewSize1);
                            return;
                        } else {
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            parent.removeView(adView);
                        }
                    }
                    if (stream_container_card != null && adView != null) {
                        stream_container_card.addView(adView);
                    }
                }

            }
        }

        private boolean needsAdReload(CellSize addViewSize, AdView adView) {
            // Only a wider ad forces a reload; an ad of equal or smaller width is reused even when
            // the cell grew.
            return adView.getWidth() > addViewSize.getWidth();
        }

        /**
         * Example: a 360 x 197 cell with 8 px card padding on each side in portrait yields an ad
         * size of 344 x 181.
         */
        private CellSize getAddCellSize(CellSize weirdSize) {

            int paddingWidth;
            int paddingHeight;
            // Orientation is read from the context's current resources here, not from the
            // adapter's stored config.
            if (adapter.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                paddingWidth = stream_container_card.getPaddingLeft() + stream_container_card.getPaddingRight();
                paddingHeight = stream_container_card.getPaddingBottom() + stream_container_card.getPaddingTop();
            } else {
                paddingWidth = stream_container_card.getContentPaddingLeft() + stream_container_card.getContentPaddingRight() +
                        stream_container_card.getPaddingRight() + stream_container_card.getPaddingLeft() + adapter.context.getResources().getDimensionPixelSize(R.dimen.landscape_add_padding);
                paddingHeight = stream_container_card.getContentPaddingTop() + stream_container_card.getContentPaddingBottom() +
                        stream_container_card.getPaddingBottom() + stream_container_card.getPaddingTop();
            }

            // extra padding on API level 17 and below
            if (Build.VERSION.SDK_INT <= 17) {
                paddingWidth += adapter.context.getResources().getDimensionPixelSize(R.dimen.landscape_add_padding);
                paddingHeight += adapter.context.getResources().getDimensionPixelSize(R.dimen.landscape_add_padding);
            }
            int width = weirdSize.getWidth() - paddingWidth;
            int height = weirdSize.getHeight() - paddingHeight;

            CellSize cellSize = new CellSize(width, height);
            return cellSize;
        }

        @Override
        public void onClick(View v) {
            HomeFragmentCallback callback = adapter.callback;
            // Position is taken at click time and passed with the stream stored at the last bind.
            int position = getAdapterPosition();

            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemClick(v, stream, position);
            }
        }

        public void setOnClickListener(ViewHolder onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
