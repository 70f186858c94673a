/*
 * Shows a list of locations in a RecyclerView and passes row interactions back through a callback.
 * Row 0 shows the current location, using the short name and radius given to the constructor.
 * Every later row shows a saved LocationModel's name and formatted radius. The active-info icon
 * appears on row 0 when activeLocation is null, and on another row when its location id equals
 * activeLocation's id. Rows are appended with addElements and reset with clearAllData. Each
 * LocationViewHolder keeps the model from its last bind, and hands it to the callback set through
 * setCallback when the row or its edit button is tapped.
 */
package de.torvaro.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.tool.CustomSwappingViewHolder;
import de.torvaro.app.tool.TorvaroValidator;

import java.util.ArrayList;

/**
 * Location list adapter.
 */
public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the rows. Index 0 is always rendered as the current location, whatever
     * entry it holds.
     */
    private final ArrayList<LocationModel> locations = new ArrayList<>();
    private final MultiSelector multiSelector;
    private final TorvaroValidator torvaroValidator;
    /**
     * Null means the current location in row 0 is the active one.
     */
    private LocationModel activeLocation;
    private final String currentLocationShortname;
    private final int currentLocationRadius;
    private LocationListFragmentCallback callback;


    /**
     * Instantiates a new Location list adapter.
     *
     * @param multiSelector              the multi selector
     * @param torvaroValidator             the TorvaroValidator
     * @param activeLocation             the active location
     * @param currentLocationShortname   the current location short name
     * @param currentLocationRadius      the current location radius
     */
    public LocationListAdapter(MultiSelector multiSelector, TorvaroValidator torvaroValidator, LocationModel activeLocation, String currentLocationShortname, int currentLocationRadius) {
        this.multiSelector = multiSelector;
        this.torvaroValidator = torvaroValidator;
        this.activeLocation = activeLocation;
        this.currentLocationShortname = currentLocationShortname;
        this.currentLocationRadius = currentLocationRadius;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_location, parent, false);
        return new LocationViewHolder(view, multiSelector, this);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (position == locations.size()) {

        } else {
            // Starts as true, and each branch below clears it when this row is not the active
            // location.
            boolean isActiveLocation = true;

            // After clearAllData the entry at 0 is null. The position-0 branch never reads it and
            // uses the constructor values instead.
            LocationModel location = locations.get(position);

            final LocationViewHolder locationHolder = (LocationViewHolder) holder;
            locationHolder.setLocation(location);
            locationHolder.locations_row_content_wrapper.setVisibility(View.VISIBLE);

            // position 0 is always the current location
            if (position == 0) {
                // set name
                locationHolder.location_row_text.setText(currentLocationShortname);

                // set radius
                String locationRadius = torvaroValidator.getFormattedRangeString(currentLocationRadius, true);
                locationHolder.location_row_radius.setText(locationRadius);

                // Row 0 is marked active only while no saved location is set as active.
                if (activeLocation != null) {
                    isActiveLocation = false;
                }

            }
            // other positions have saved locations
            else {

                String locationShortname = location.getShortName();
                String locationLocationId = location.getLocationId();

                // set name
                locationHolder.location_row_text.setText(locationShortname);

                // set radius
                String locationRadius = torvaroValidator.getFormattedRangeString(location.getRadius(), true);
                locationHolder.location_row_radius.setText(locationRadius);

                // set active
                if (activeLocation != null && activeLocation.getLocationId() != null && activeLocation.getLocationId().equals(locationLocationId)) {

                } else {
                    // Reached when activeLocation is null, its id is null, or its id differs from
                    // this row's id. In each of these cases the row is left unmarked.
                    isActiveLocation = false;
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows have
            // the same layout.
            if (!isActiveLocation) {
                locationHolder.locations_row_active_info.setVisibility(View.INVISIBLE);
            } else {
                locationHolder.locations_row_active_info.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }


    /**
     * Sets callback.
     *
     * @param locationListFragmentCallback the location list fragment callback
     */
    public void setCallback(LocationListFragmentCallback locationListFragmentCallback) {
        callback = locationListFragmentCallback;
    }


    /**
     * Gets location model.
     *
     * @param position the position
     * @return the location model
     */
    public LocationModel getItem(int position) {
        return locations.get(position);
    }


    /**
     * Add elements.
     *
     * @param list the list
     */
    public void addElements(ArrayList<LocationModel> list) {
        // New rows start after the existing ones. For example, with 3 rows and a list of 2,
        // positions 3 and 4 are reported as inserted. An empty list reports zero rows.
        int initialPos = this.locations.size();
        this.locations.addAll(list);
        notifyItemRangeInserted(initialPos, list.size());
    }


    /**
     * Sets active location.
     *
     * @param location the active location
     */
    public void setActiveLocation(LocationModel location) {
        this.activeLocation = location;

        // The old active row and the new one can be anywhere in the list, so every row is rebound
        // to update its icon.
        notifyDataSetChanged();
    }


    /**
     * Clear data.
     */
    public void clearAllData() {
        locations.clear();
        // A null placeholder at index 0 keeps the count at 1, so the current-location row still
        // shows after a clear.
        locations.add(null);

        notifyDataSetChanged();
    }


    /**
     * Holds one row's views and its current model, and forwards clicks to the adapter's callback.
     */
    static class LocationViewHolder extends CustomSwappingViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final View itemView;
        final LocationListAdapter adapter;
        LocationModel location;

        @Bind(R.id.locations_row_content_wrapper)
        LinearLayout locations_row_content_wrapper;

        @Bind(R.id.location_row_text)
        TextView location_row_text;

        @Bind(R.id.location_row_radius)
        TextView location_row_radius;

        @Bind(R.id.locations_row_button_edit)
        ImageView locations_row_button_edit;

        @Bind(R.id.locations_row_active_info)
        ImageView locations_row_active_info;


        public LocationViewHolder(View itemView, MultiSelector multiSelector, LocationListAdapter adapter) {
            super(itemView, multiSelector, R.color.colorPrimaryOneSelection);

            // Must run before the edit listener is attached below, because the bound fields are
            // null until then.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            this.adapter = adapter;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setLongClickable(true);


            locations_row_button_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so a callback set after this holder was
                    // created is still reached. location is the model from the most recent bind.
                    LocationListFragmentCallback callback = LocationViewHolder.this.adapter.callback;
                    if (callback != null) {
                        callback.onEditClicked(v, location);
                    }
                }
            });
        }

        public void setLocation(LocationModel location) {
            this.location = location;
        }


        @Override
        public void onClick(View v) {
            LocationListFragmentCallback callback = adapter.callback;
            int position = getAdapterPosition();

            // A click is ignored when no callback is set or when the holder has no adapter
            // position.
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemClick(v, location, position);
            }
        }


        @Override
        public boolean onLongClick(View v) {
            LocationListFragmentCallback callback = adapter.callback;
            int position = getAdapterPosition();

            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemLongClick(v, position);
            }

            // Returns true even without a callback, so the long press is consumed and does not
            // also fire onClick.
            return true;
        }
    }


    /**
     * The interface Location list fragment callback.
     */
    public interface LocationListFragmentCallback {
        /**
         * On item click.
         *
         * @param view     the view
         * @param location the location
         * @param position the position
         */
        void onItemClick(View view, LocationModel location, int position);

        /**
         * On edit clicked.
         *
         * @param view     the view
         * @param location the location
         */
        void onEditClicked(View view, LocationModel location);

        /**
         * On item long click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemLongClick(View view, int position);
    }

}
