/*
 * Shows ProfilesId search results in a RecyclerView, using the same row layout as the contact
 * list. The adapter owns the profile list. Rows are bound through ContactSearchListViewHolder,
 * whose click handlers read the adapter's callback when a click arrives. Selection is kept both as
 * a flag on each profile, which drives the marker, and in the MultiSelector, which only
 * selectElementsFromArray writes. Mutators call the matching notify method so rows are bound
 * again.
 */
package de.torvaro.app.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.CustomSwappingViewHolder;
import de.torvaro.app.tool.ImageUtils;

import java.util.ArrayList;

public class ContactSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String baseUrl;
    /**
     * Backing list; getValues returns this same instance, so outside changes bypass the notify
     * calls.
     */
    private final ArrayList<ProfilesId> profiles = new ArrayList<ProfilesId>();
    private final MultiSelector multiSelector;
    private ContactSearchListCallback callback;
    public ContactSearchListAdapter(MultiSelector multiSelector, String baseUrl) {
        this.multiSelector = multiSelector;
        this.baseUrl = baseUrl;
    }

    public interface ContactSearchListCallback {
        void onAvatarClicked(View view, ProfilesId id);
        void onItemClick(View view, ProfilesId id, int position);
    }

    public void setCallback(ContactSearchListCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the contact-list row layout, so the search binder looks up the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_contact_list, parent, false);
        return new ContactSearchListViewHolder(view, multiSelector, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProfilesId profile = profiles.get(position);
        final ContactSearchListViewHolder viewHolder = (ContactSearchListViewHolder) holder;
        viewHolder.setProfileId(profile);

        ViewCompat.setTransitionName(viewHolder.contacts_avatar, profile.getProfileid());
        // Name and description are set on every bind with no null check, which overwrites a
        // recycled row's old text.
        viewHolder.title.setText(profile.getName());
        viewHolder.subttile.setText(profile.getDesc());

        // The URL is built from the profile's avatar file name; a null result falls back to the
        // bundled icon.
        String torLogoUrl = ImageUtils.getAvatarUrlFromFileName(baseUrl, true, profile.getAvatarFilename());

        if (torLogoUrl != null) {
            GlideApp.with(viewHolder.title.getContext())
                    .load(torLogoUrl)
                    .placeholder(R.drawable.userprofile_icon)
                    .into(viewHolder.contacts_avatar);
        }else{
            GlideApp.with(viewHolder.title.getContext())
                    .load(R.drawable.userprofile_icon)
                    .into(viewHolder.contacts_avatar);
        }

        // INVISIBLE keeps the marker's space in the layout.
        if (profile.isMultiselector_select()) viewHolder.selection_identifier.setVisibility(View.VISIBLE);
        else viewHolder.selection_identifier.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Appends and announces the range at the old end. For example, 4 existing profiles plus 3 new
     * ones gives notifyItemRangeInserted(4, 3).
     */
    public void addProfiles(ArrayList<ProfilesId> newcontacts) {
        int initialPos = this.profiles.size();
        this.profiles.addAll(newcontacts);
        notifyItemRangeInserted(initialPos, newcontacts.size());
    }

    public ProfilesId getItem(int position) {
        return profiles.get(position);
    }

    public ArrayList<ProfilesId> getValues(){
        return profiles;
    }

    static class ContactSearchListViewHolder extends CustomSwappingViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final View itemView;
        final ContactSearchListAdapter adapter;
        @Bind(R.id.selection_identifier)
        ImageView selection_identifier;
        @Bind(R.id.contacts_avatar)
        ImageView contacts_avatar;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.lastmessage_username)
        TextView subttile;
        ProfilesId profile;

        ContactSearchListViewHolder(View itemView, MultiSelector multiSelector, ContactSearchListAdapter adpater) {
            // Passes a color resource to the superclass along with the MultiSelector.
            super(itemView, multiSelector, R.color.colorPrimaryOneSelection);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            adapter = adpater;

            // Uses a transparent drawable as the background in selection mode.
            setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.transparent));

            itemView.setOnClickListener(this);

            itemView.setOnLongClickListener(this);
            itemView.setLongClickable(true);

            contacts_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ContactSearchListCallback callback = (adapter).callback;
                    if (callback != null) {
                        callback.onAvatarClicked(view, profile);
                    }
                }
            });
        }

        void setProfileId(ProfilesId profile) {
            this.profile = profile;
        }

        @Override
        public void onClick(View view) {
            final ContactSearchListCallback callback = (adapter).callback;
            // Clicks on a holder without an adapter position are ignored.
            final int position = ContactSearchListViewHolder.this.getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemClick(view, profile, position);
            }
        }

        /**
         * Consumes the long press without calling anything, so a long press does nothing and no
         * click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    /**
     * Toggles only the profile's flag and rebinds that row.
     */
    public void showHideSelectionIdentifier(int position){
        if (profiles.get(position).isMultiselector_select()){
            profiles.get(position).setMultiselector_select(false);
        }else{
            profiles.get(position).setMultiselector_select(true);
        }
        notifyItemChanged(position);
    }

    public void clearAllData() {
        profiles.clear();
        notifyDataSetChanged();
    }

    /**
     * i-- rechecks the index that the next element moved into after a removal, so adjacent matches
     * are all removed.
     */
    public void removeElementsWithIds(ArrayList<String> Ids){
        for (int i=0 ; i < profiles.size() ; i++){
            if (Ids.contains(profiles.get(i).getProfileid())){
                profiles.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Matches by profile id and syncs the flag and the MultiSelector state for every row,
     * returning the selected positions in ascending order.
     */
    public ArrayList<Integer> selectElementsFromArray(ArrayList<ProfilesId> contacts_selected){
        int position = 0;
        ArrayList<Integer> currentSelectedPositions = new ArrayList<>();
        for (ProfilesId prof : profiles) {
            boolean isInList = false;
            for (ProfilesId selectedconts : contacts_selected) {
                if (prof.getProfileid().equals(selectedconts.getProfileid())) isInList = true;
            }
            if (isInList){
                prof.setMultiselector_select(true);
                multiSelector.setSelected(position,0L,true);
                currentSelectedPositions.add(position);
            }else{
                prof.setMultiselector_select(false);
                multiSelector.setSelected(position,0L,false);
            }
            notifyItemChanged(position);
            position++;
        }
        return currentSelectedPositions;
    }

    /**
     * Resets only the flags; the MultiSelector keeps its positions.
     */
    public void clearAllSelections(){
        int position = 0;
        for (ProfilesId prof : profiles) {
            prof.setMultiselector_select(false);
            notifyItemChanged(position);
            position++;
        }
    }
}
