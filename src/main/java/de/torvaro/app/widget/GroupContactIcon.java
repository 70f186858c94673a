package de.torvaro.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.modules.GlideApp;

/**
 * Only a code constructor exists, because the view needs a GroupDetailsViewActivity. It cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class GroupContactIcon extends LinearLayout {
    @Bind(R.id.name_contact)
    TextView name_contact;
    @Bind(R.id.contact_imageview)
    ImageView contact_image;
    @Bind(R.id.selection_identifier)
    LinearLayout selection_identifier;
    @Bind(R.id.creator_icon_left)
    ImageView creator_icon_left;

    /**
     * Used as Glide's lifecycle owner, so image loads stop with the activity.
     */
    private final GroupDetailsViewActivity activity;
    private final Context context;
    private boolean selected = false;
    String contactid;

    public GroupContactIcon(Context context, GroupDetailsViewActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        initializeLayout();
    }

    /**
     * initializes the basic layout of the item
     */
    private void initializeLayout() {
        // The layout is inflated into this view itself. ButterKnife.bind must follow, because the
        // bound ids only exist after inflation.
        inflate(getContext(), R.layout.group_contact_icon, this);
        ButterKnife.bind(this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * sets all the view values
     *
     * @param imageUrl    the profile icon url of the contact
     * @param contactName the name of the contact
     */
    public void setValues(String imageUrl, String contactName, String contactid) {
        // A null imageUrl or contactName leaves the current image or text unchanged. contactid is
        // always overwritten, even with null.
        if (imageUrl != null) {
            GlideApp.with(activity).load(imageUrl).placeholder(R.drawable.userprofile_icon).into(contact_image);
        }
        if (contactName != null) {
            name_contact.setText(contactName);
        }
        this.contactid = contactid;
    }
    /**
     * sets all the view values for options buttons
     *
     * @param imageUrl    the drawable resource id of the icon
     * @param contactName the label of the icon
     */
    public void setCustomButtonValues(int imageUrl, String contactName) {
        // imageUrl is a drawable resource id here. An invalid id makes ContextCompat.getDrawable
        // throw Resources.NotFoundException.
        contact_image.setImageDrawable(ContextCompat.getDrawable(context, imageUrl));
        if (contactName != null) {
            name_contact.setText(contactName);
        }
    }

    /**
     * Set our listener
     *
     * @param clickListener the click listener
     */
    public void setClickListener(OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

    /**
     * Set our long listener
     *
     * @param longClickListener the click listener
     */
    public void setLongClickListener(OnLongClickListener longClickListener) {
        this.setOnLongClickListener(longClickListener);
    }

    /**
     * shows the selection background or hide it according to the parameter
     *
     * @param show the selection identifier  is shown if the param is true
     */
    public void showSelectionIdentifier(boolean show) {
        if (show) {
            selection_identifier.setVisibility(VISIBLE);
            setSelected(true);
        } else {
            selection_identifier.setVisibility(GONE);
            setSelected(false);
        }
    }

    /**
     * shows the owner indicator or hide it according to the parameter
     *
     * @param show the owner indicator is shown if the param is true
     */
    public void setOwnerIndicator(boolean show) {
        if (show) {
            creator_icon_left.setVisibility(VISIBLE);
        } else {
            creator_icon_left.setVisibility(GONE);
        }
    }

    /**
     * Get the contact icon view
     *
     * @return the icon as imageview
     */
    public View getContactIcon() {
        return contact_image;
    }

    /**
     * Get the selected value
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * Set the selected value
     *
     * @param select true or false
     */
    @Override
    public void setSelected(boolean select) {
        selected = select;
    }

    public String getContactid() {
        return contactid;
    }
}
