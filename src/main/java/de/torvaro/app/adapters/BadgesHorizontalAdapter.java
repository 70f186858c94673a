/*
 * Supplies a horizontal RecyclerView with badge images, which Glide loads through the hosting
 * ProfileActivity. setBadges swaps in a whole new list and redraws every cell. A tap on a cell
 * goes through the inner ViewHolder to the optional BadgesAdapterCallback, with the badge the
 * holder last bound and its current adapter position.
 */
package de.torvaro.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.torvaro.app.R;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.model.Badge;
import de.torvaro.app.modules.GlideApp;

import java.util.ArrayList;

/**
 * The badges strip of a profile: one achievement cell per badge in a horizontal list.
 */
public class BadgesHorizontalAdapter extends RecyclerView.Adapter<BadgesHorizontalAdapter.ViewHolder> {

    private final ProfileActivity activity;
    /**
     * Starts empty, so getItemCount is 0 until setBadges runs. setBadges keeps the caller's list
     * itself, and getItemCount reads its size, so a null list must not be passed in.
     */
    private ArrayList<Badge> badges = new ArrayList<>();
    private BadgesAdapterCallback callback;

    public BadgesHorizontalAdapter(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the root view RecyclerView
        // LayoutParams, which the next statement then resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_achievements, parent, false);
        // the grid's cell fills the width; in the strip a cell is as wide as its badge is high
        view.getLayoutParams().width = view.findViewById(R.id.achievement_wrapper).getLayoutParams().height
                + view.getPaddingLeft() + view.getPaddingRight();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder keeps its badge so that onClick can report it without looking it up in the
        // list again.
        holder.badge = badges.get(position);
        GlideApp.with(activity)
                .load(holder.badge.getImageUrl())
                .into(holder.achievement_image);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
        notifyDataSetChanged();
    }

    public void setCallback(BadgesAdapterCallback callback) {
        this.callback = callback;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView achievement_image;
        Badge badge;

        ViewHolder(View itemView) {
            super(itemView);
            achievement_image = (ImageView) itemView.findViewById(R.id.achievement_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the row is being removed or has not been
            // laid out yet. Such clicks are dropped, as are all clicks while no callback is set.
            int position = getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION)
                callback.onItemClick(v, badge, position);
        }
    }

    public interface BadgesAdapterCallback {
        void onItemClick(View v, Badge badge, int position);
    }
}
