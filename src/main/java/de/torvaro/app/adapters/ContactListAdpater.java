/*
 * Shows Contact rows in a RecyclerView with name, description, avatar and a selection marker. The
 * adapter owns an ordered contact list. Each row is inflated into a ContactListViewHolder, whose
 * click handlers read the adapter's current callback when a click arrives. Selection lives in two
 * places. The Contact's multiselector flag drives the marker, while the MultiSelector's positions
 * are written only by selectElementsFromArray. showHideSelectionIdentifier and clearAllSelections
 * change only the flags. Every mutator calls the matching notify method so that the affected rows
 * are bound again.
 */
package de.torvaro.app.adapters;

import android.content.Context;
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
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.ContactSwappingHolder;

import java.util.ArrayList;

public class ContactListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to Contact.getAvatarUrl when building each row's avatar URL.
     */
    private final String baseUrl;
    /**
     * Backing list; getValues hands out this same instance, so callers that change it must notify
     * the adapter themselves.
     */
    private final ArrayList<Contact> contacts = new ArrayList<Contact>();
    private final MultiSelector multiSelector;
    /**
     * May stay null; every handler checks for null and then ignores the click.
     */
    private ContactListCallback callback;


    public ContactListAdpater(MultiSelector multiSelector, String baseUrl) {
        this.multiSelector = multiSelector;
        this.baseUrl = baseUrl;
    }


    public interface ContactListCallback {
        void onAvatarClicked(View view, Contact contact);
        void onItemClick(View view, Contact contact, int position);
        void onItemLongClick(View view, Contact contact, int position);
    }

    public void setCallback(ContactListCallback callback) {
        this.callback = callback;
    }

    public ContactListCallback getCallback() {
        return callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_contact_list, parent, false);
        // The holder keeps the adapter rather than the callback, so a later setCallback also
        // reaches holders that already exist.
        return new ContactListViewHolder(view, multiSelector, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);
        final ContactListViewHolder viewHolder = (ContactListViewHolder) holder;

        // Only contacts with a profile fill the texts and avatar; others get empty texts and the
        // bundled icon. The selection marker below is set for every row.
        viewHolder.setContact(contact);
        if (contact.getProfilesId() != null) {

            ProfilesId profile = contact.getProfilesId();
            Context context = viewHolder.title.getContext();

            // The transition name is the profile id, so an avatar used in a shared-element
            // transition can be matched by that id.
            ViewCompat.setTransitionName(viewHolder.contacts_avatar, profile.getProfileid());
            if (profile.getName() != null) viewHolder.title.setText(profile.getName());
            // A null or empty description falls back to the hi_iam_using_saya string.
            if (profile.getDesc() != null && !profile.getDesc().equals(""))
                viewHolder.subttile.setText(profile.getDesc());
            else
                viewHolder.subttile.setText(context.getString(R.string.hi_iam_using_saya));

            // A null URL selects the bundled user icon below, with no network load.
            String torLogoUrl = contact.getAvatarUrl(null, baseUrl, true);

            if (torLogoUrl != null) {
                // The placeholder shows the bundled icon until Glide finishes loading the URL.
                GlideApp.with(context)
                        .load(torLogoUrl)
                        .placeholder(R.drawable.userprofile_icon)
                        .into(viewHolder.contacts_avatar);
            } else {
                GlideApp.with(context)
                        .load(R.drawable.userprofile_icon)
                        .into(viewHolder.contacts_avatar);
            }
        } else {
            // Texts are cleared explicitly because holders are recycled and would otherwise keep
            // the previous row's text.
            viewHolder.title.setText("");
            viewHolder.subttile.setText("");
            GlideApp.with(viewHolder.title.getContext())
                    .load(R.drawable.userprofile_icon)
                    .into(viewHolder.contacts_avatar);
        }
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when selection changes.
        if (contact.isMultiselector_select()) viewHolder.selection_identifier.setVisibility(View.VISIBLE);
        else viewHolder.selection_identifier.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * The new rows are announced at the old end of the list. For example, with 3 contacts, adding
     * 2 calls notifyItemRangeInserted(3, 2).
     */
    public void addContacts(ArrayList<Contact> newcontacts) {
        int initialPos = this.contacts.size();
        this.contacts.addAll(newcontacts);
        notifyItemRangeInserted(initialPos, newcontacts.size());
    }

    public Contact getItem(int position) {
        return contacts.get(position);
    }

    public ArrayList<Contact> getValues(){
        return contacts;
    }

    /**
     * Row holder that binds its views, registers itself as the row's click and long-click
     * listener, and forwards these events to the adapter's callback.
     */
    static class ContactListViewHolder extends ContactSwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        final View itemView;
        final ContactListAdpater adapter;
        @Bind(R.id.selection_identifier)
        ImageView selection_identifier;
        @Bind(R.id.contacts_avatar)
        ImageView contacts_avatar;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.lastmessage_username)
        TextView subttile;
        /**
         * Replaced on every bind, so the handlers report the contact currently shown in the row.
         */
        Contact contact;

        ContactListViewHolder(View itemView, MultiSelector multiSelector, ContactListAdpater adpater) {
            super(itemView, multiSelector);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            adapter = adpater;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            itemView.setLongClickable(true);

            // The avatar has its own listener, so tapping the avatar reports onAvatarClicked
            // rather than a row click.
            contacts_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ContactListCallback callback = (adapter).callback;
                    if (callback != null) {
                        callback.onAvatarClicked(view, contact);
                    }
                }
            });
        }

        void setContact(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View view) {
            final ContactListCallback callback = (adapter).callback;
            // getAdapterPosition yields NO_POSITION while the row is being removed or laid out,
            // and such clicks are dropped.
            final int position = ContactListViewHolder.this.getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemClick(view, contact, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            final ContactListCallback callback = (adapter).callback;
            final int position = ContactListViewHolder.this.getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemLongClick(view, contact, position);
            }
            // Returning true consumes the long press even with no callback, so no ordinary click
            // follows it.
            return true;
        }
    }

    /**
     * Flips only the contact's flag and rebinds that row; the MultiSelector is left as it is.
     */
    public void showHideSelectionIdentifier(int position){
        if (contacts.get(position).isMultiselector_select()){
            contacts.get(position).setMultiselector_select(false);
        }else{
            contacts.get(position).setMultiselector_select(true);
        }
        notifyItemChanged(position);
    }

    public void clearAllData() {
        contacts.clear();
        // A full-change notification, since every row is gone.
        notifyDataSetChanged();
    }

    public void removeElementsWithIds(ArrayList<String> Ids){
        // After a removal, i-- makes the loop recheck index i, which now holds the next element.
        // For example, if the ids match rows 1 and 2, row 1 is removed and notified at 1, and then
        // the former row 2 is removed and also notified at 1. Each notification matches the list
        // as it stands at that moment.
        for (int i=0 ; i < contacts.size() ; i++){
            if (Ids.contains(contacts.get(i).getContactid())){
                contacts.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Matches by contact id against every selected contact, then sets both the flag and the
     * MultiSelector state for each row. The returned list holds the selected positions in
     * ascending order.
     */
    public ArrayList<Integer> selectElementsFromArray(ArrayList<Contact> contacts_selected){
        int position = 0;
        ArrayList<Integer> currentSelectedPositions = new ArrayList<>();
        for (Contact cont : contacts) {
            boolean isInList = false;
            for (Contact selectedconts : contacts_selected) {
                if (cont.getContactid().equals(selectedconts.getContactid())) isInList = true;
            }
            if (isInList){
                cont.setMultiselector_select(true);
                // MultiSelector entries are keyed by position with item id 0, so they describe the
                // list order at the time of this call.
                multiSelector.setSelected(position,0L,true);
                currentSelectedPositions.add(position);
            }else{
                cont.setMultiselector_select(false);
                multiSelector.setSelected(position,0L,false);
            }
            notifyItemChanged(position);
            position++;
        }
        return currentSelectedPositions;
    }

    /**
     * Clears only the flags and rebinds each row; MultiSelector state is not reset here.
     */
    public void clearAllSelections(){
        int position = 0;
        for (Contact cont : contacts) {
            cont.setMultiselector_select(false);
            notifyItemChanged(position);
            position++;
        }
    }
}
