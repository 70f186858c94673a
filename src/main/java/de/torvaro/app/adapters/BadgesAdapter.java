/*
 * Shows badges as a grid of image cells in a RecyclerView. setBadges replaces the list and redraws
 * it. Each bound cell gets its badge, a height worked out from the container size the callback
 * reports and the grid's span count, and an image loaded by Glide over a white, top-rounded
 * placeholder. Cell clicks go back through the same callback with the badge and its position.
 */
package de.torvaro.app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.GamificationActivity;
import de.torvaro.app.model.Badge;
import de.torvaro.app.modules.GlideApp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter to load and render achievements
 */
public class BadgesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the span count, meaning the number of columns, used to size cells.
     */
    private final GridLayoutManager layoutManager;
    private final GamificationActivity activity;
    ArrayList<Badge> badges = new ArrayList<>();
    /**
     * Optional; without it cells keep their inflated height and clicks are ignored.
     */
    private BadgesAdapterCallback callback;

    public BadgesAdapter(GridLayoutManager layoutManager, GamificationActivity activity) {
        this.layoutManager = layoutManager;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .widget_row_achievements, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Badge badge = badges.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setBadge(badge);

        // Despite its name this holds the cell height; -1 means no callback is set, so the
        // layout's own height stays.
        int width = getCellHeight();
        if (width > 0) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams
                    .MATCH_PARENT, width);
            viewHolder.achievement_wrapper.setLayoutParams(params);
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Four x/y radius pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners are rounded, by 8.
        shape.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});
        shape.setColor(ContextCompat.getColor(viewHolder.achievement_wrapper.getContext(), R
                .color.white));
        shape.setBounds(0, 0, viewHolder.achievement_wrapper.getWidth(), width);

        GlideApp.with(activity)
                .load(badge.getImageUrl())
                .placeholder(shape)
                .into(viewHolder.achievement_image);
    }

    private int getCellHeight() {
        int res = -1;

        if (callback != null) {
            int numCols = layoutManager.getSpanCount();
            int numRows = (badges.size() + numCols - 1) / numCols; // number of rows, rounded up

            int height = callback.getRecyclerViewHeight();
            int width = callback.getRecyclerViewWidth();

            // By default the rows share the container height evenly: 10 badges in 3 columns give
            // (10 + 2) / 3 = 4 rows, and a height of 500 gives each row 125.
            res = height / numRows;

            int imagesInRow = 1; // aspect ratio (width:height) of a cell
            if (badges.size() > 6) {
                // Square cells are weighed only with more than six badges. A width of 600 over 3
                // columns gives 200, and 4 rows × 200 = 800 exceeds 500 × 1.2 = 600, so the cells
                // stay 200 high. With a height of 800 the limit is 960 and the even 200 share is
                // kept.
                int squareHeight = (width * imagesInRow) / numCols;

                // if the cells at their normal height would add up to clearly more than the
                // height of the whole container, keep the normal height and let the list scroll;
                // otherwise the cells are stretched to fill the container
                float adjustToShowPartialBottomRow = (float) 1.2;
                if (squareHeight * numRows > height * adjustToShowPartialBottomRow)
                    res = squareHeight;
            }
        }

        return res;
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    public void setBadges(ArrayList<Badge> badges) {
        // The caller's list is stored by reference, so changes the caller makes to it later are
        // seen on later binds.
        this.badges = badges;
        notifyDataSetChanged();
    }

    /**
     * Linear search returning the first badge with an equal id, or null when none matches.
     */
    public Badge getBadgeFromId(String id) {
        Iterator<Badge> iterator = badges.iterator();
        while (iterator.hasNext()) {
            Badge b = iterator.next();
            if (b.getBadgeId().equals(id))
                return b;
        }
        return null;
    }

    public void setCallback(BadgesAdapterCallback callback) {
        this.callback = callback;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final BadgesAdapter adapter;
        @Bind(R.id.achievement_wrapper)
        FrameLayout achievement_wrapper;
        @Bind(R.id.achievement_image)
        ImageView achievement_image;
        Badge badge;

        public ViewHolder(View itemView, BadgesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.adapter = adapter;
            // The whole cell is clickable, and the holder forwards clicks to whatever callback the
            // adapter holds at click time.
            itemView.setOnClickListener(this);
        }

        public void setBadge(Badge badge) {
            this.badge = badge;
        }

        @Override
        public void onClick(View v) {
            BadgesAdapterCallback callback = adapter.callback;
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, for example while the data
            // is being replaced, so that click is dropped.
            if (callback != null && position != RecyclerView.NO_POSITION)
                callback.onItemClick(v, badge, position);
        }
    }

    /**
     * Implemented by the host to receive clicks and to report the RecyclerView's size for
     * getCellHeight.
     */
    public interface BadgesAdapterCallback {
        void onItemClick(View v, Badge badge, int position);

        int getRecyclerViewHeight();

        int getRecyclerViewWidth();
    }
}
