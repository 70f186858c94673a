/*
 * Shows search results as RecyclerView rows: one card for each Hoom in the inherited hooms list
 * and, at position hooms.size(), a loading row that shows a progress bar or an error.
 * onCreateViewHolder inflates a SearchResultViewHolder for view type 0 and a LoadingViewHolder for
 * type 1. onBindViewHolder then fills the card fields from the Hoom, setting or resetting the
 * views that vary per row because holders are reused across positions. While binding, the adapter
 * hands the holder the Hoom, the chosen IconType and the profile colors. The holder's click
 * handler passes these back through the callback stored by setCallback, and
 * getLoadingErrorCallback returns that same callback.
 */
package de.torvaro.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.interfaces.ListAdapterCallback;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.model.detailsview.GDfieldsResponse;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.CustomSwappingViewHolder;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.widget.LoadingViewHolder;

public class SearchResultAdapter extends AbstractHoomsListAdpater {

    /**
     * Stays null until setCallback is called. Clicks made before then are ignored by the holder.
     */
    private SearchResultAdapterCallback callback;

    public SearchResultAdapter(MultiSelector multiSelector, String imageBaseUrl, @ColorInt int[] profileColors) {
        super(multiSelector, imageBaseUrl, profileColors);
    }

    /**
     * Any viewType other than 0 or 1 leaves holder null, and that null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0: // HOOM
                View hoomView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_search_result_list_layout, parent, false);
                holder = new SearchResultViewHolder(hoomView, multiSelector, this);
                break;
            case 1: // loading indicator
                View loadingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_row_viewpager_loading, parent, false);
                holder = new LoadingViewHolder(loadingView, this);
                break;
        }

        return holder;
    }


    /**
     * The position equal to hooms.size() is taken as the loading row. Every smaller position is
     * cast to a hoom row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Hoom hoom;

        // loading indicator
        if (position == hooms.size()) {

            LoadingViewHolder hoomViewHolder = (LoadingViewHolder) holder;
            // The error view appears only for LoadingState.ERROR. Every other state shows the
            // progress bar.
            if (loadingState == LoadingState.ERROR) {
                hoomViewHolder.showError();
            } else {
                hoomViewHolder.showProgressBar();
            }

            // HOOM row
        } else {

            // get hoom for the description fields
            SearchResultViewHolder ViewHolder = (SearchResultViewHolder) holder;
            hoom = hooms.get(position);

            ViewHolder.setHoom(hoom);

            // get context
            Context context = ViewHolder.viewpager_generic_row_text.getContext();

            // for easier ui handling
            String message = hoom.getMessage();
            // imageUrlThumb is null when the hoom has no thumbnail to show; that decides the
            // thumbnail branch further down.
            String locationName = hoom.getLocationName();
            String imageUrlThumb = hoom.getImageUrl(true, imageBaseUrl);

            // set GenericInfo for hoom
            ViewHolder.viewpager_generic_row_location.setText(locationName);

            // set visibility for location information
            if (locationName != null) {
                // A null location hides both the text and its icon. A reused holder needs the
                // VISIBLE branch so that it does not stay hidden from an earlier row.
                ViewHolder.viewpager_generic_row_location.setVisibility(View.VISIBLE);
                ViewHolder.viewpager_generic_row_location_icon.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.viewpager_generic_row_location.setVisibility(View.GONE);
                ViewHolder.viewpager_generic_row_location_icon.setVisibility(View.GONE);
            }

            ViewHolder.viewpager_generic_row_date.setText(hoom.getDateUpdatedText());

            // set Stream Label
            if (hoom.getStreamid_label() != null) {
                ViewHolder.viewpager_generic_row_stream.setText(hoom.getStreamid_label());
                // infoWeightSum is the weight sum the layout had when the holder was built.
                // Restoring it undoes the 2.0f that an earlier row without a stream label may have
                // set on this reused holder.
                ViewHolder.generic_row_info_wrapper.setWeightSum(ViewHolder.infoWeightSum);
                ViewHolder.stream_label_wrapper.setVisibility(View.VISIBLE);
            }else{

                // adjust ui creating weight for datefield
                ViewHolder.generic_row_info_wrapper.setWeightSum(2.0f);
                // With the stream label gone, the weight sum drops to 2.0f so the remaining
                // children fill the row.
                ViewHolder.stream_label_wrapper.setVisibility(View.GONE);

            }

            // set comment information
            int commentCounter = hoom.getCommentCounter();
            // The icon starts as locked and is then chosen in order. An external link always wins.
            // Otherwise COMMENTS applies only if comments are allowed. Example: no web link,
            // counter 3, comments not allowed gives the text "3" with the slashed icon. The
            // comment text is cleared first so a reused holder does not show the previous row's
            // count.
            IconType iconType = IconType.COMMENTS_LOCKED;

            // reseting text to default
            ViewHolder.viewpager_generic_row_comments_text.setText("");

            if (hoom.getWebContainerLink() != null) { // hoom links to external content
                iconType = IconType.EXTERNAL_LINK;
            } else {
                // write comment counter if there are comments
                if (commentCounter > 0) {
                    // A counter of zero or less leaves the text empty.
                    ViewHolder.viewpager_generic_row_comments_text.setText(String.valueOf(commentCounter));
                }

                if (hoom.getAllowComments()) {
                    iconType = IconType.COMMENTS;
                }
            }

            // set corresponding icon for comments
            switch (iconType) {
                // Each of the three IconType cases sets its drawable, so a reused holder always
                // gets an icon that matches its current row.
                case COMMENTS_LOCKED: // comments locked
                    ViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_comment_slashed);
                    break;
                case COMMENTS: // comment allowed/visible
                    ViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_mode_comment);
                    break;
                case EXTERNAL_LINK: // display "external link" icon
                    ViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_external_link);
                    break;
            }

            // External-link rows show the partner's text badge in place of the avatar. Every other
            // row shows the avatar and hides the badge, so both views are set on both paths.
            if (iconType.equals(IconType.EXTERNAL_LINK)) {

                //-----------------------
                /*
                For external links, replace the default icon_holder with the company icon_holder
                 */

                ViewHolder.grid_user_icon.setVisibility(View.GONE);
                ViewHolder.txt_owner_company_icon.setVisibility(View.VISIBLE);

                // Without partner info the badge and owner text are cleared but stay visible, so a
                // reused holder does not show the previous partner.
                if (hoom.getPartnerInfo() != null) {

                    String ownerName = null;

                    // With a partner name, Color.parseColor turns getBgcolor into the badge
                    // background and throws IllegalArgumentException if the string is not a color
                    // it understands. The logogram becomes the badge text.
                    if (hoom.getPartnerInfo().getName() != null) {
                        ownerName = hoom.getPartnerInfo().getName();

                        //---- BACKGROUND
                        ViewHolder.txt_owner_company_icon.setBackgroundColor(Color.parseColor(hoom.getPartnerInfo().getBgcolor()));

                        //---- TEXT
                        ViewHolder.txt_owner_company_icon.setText(hoom.getPartnerInfo().getLogogram());

                    } else {
                        // Without a name, the badge uses profileColors[0] and the first character
                        // of the partner id. For example, an id "xyz" gives the badge "x". This
                        // path needs a non-null, non-empty partner id and at least one profile
                        // color.
                        ownerName = hoom.getPartnerId();

                        //---- BACKGROUND
                        ViewHolder.txt_owner_company_icon.setBackgroundColor(profileColors[0]);

                        //---- TEXT
                        ViewHolder.txt_owner_company_icon.setText(String.valueOf(ownerName.charAt(0)));
                    }

                    //---- NAME
                    ViewHolder.txt_owner_company.setText(context.getResources().getString(R.string.filter_price_input_from).concat(" ").concat(ownerName));

                } else {
                    // Both texts are emptied here. Text color is still set further down by the
                    // own-hoom check.
                    ViewHolder.txt_owner_company.setText("");
                    ViewHolder.txt_owner_company_icon.setText("");
                }

            } else {
                // Shown again here because an external-link row may have hidden it on this reused
                // holder.
                ViewHolder.grid_user_icon.setVisibility(View.VISIBLE);

                ProfilesId profileFields = null;

                // The null check and the else both end with profileFields equal to
                // getProfilesId().
                if (hoom.getProfilesId() != null) {
                    profileFields = hoom.getProfilesId();
                } else {
                    profileFields = null;
                }

                // set name to display
                String displayName = null;
                // pictureUrl is set only when profile fields exist, so rows without a profile
                // always get the default drawable below.
                String pictureUrl = null;

                // get profileName if profile field is present
                if (profileFields != null) {

                    // get avatar pictureUrl
                    pictureUrl = hoom.getAvatarUrl(null, imageBaseUrl, true);

                    // get profile name
                    displayName = profileFields.getName();
                    // A profile without a name still shows the anonymous string, the same as a row
                    // with no profile.
                    if (displayName == null) {
                        displayName = context.getResources().getString(R.string.anonymous);
                    }
                } else {
                    // The owner line joins the string resource filter_price_input_from, a space
                    // and the display name.
                    displayName = context.getResources().getString(R.string.anonymous);
                }

                // The text badge belongs only to external-link rows, so it is hidden here.
                ViewHolder.txt_owner_company_icon.setVisibility(View.GONE);

                // set display name
                ViewHolder.txt_owner_company.setText(context.getResources().getString(R.string.filter_price_input_from).concat(" ").concat(displayName));

                // load profile picture if pictureUrl set
                if (pictureUrl != null) {
                    //---- ICON
                    // use glide to load the avatar image of the hoom owner.
                    GlideApp.with(context)
                            .load(pictureUrl)
                            .placeholder(R.color.white)
                            .into(ViewHolder.grid_user_icon);
                } else {
                    // Loading the default drawable through Glide, and not only setting it, also
                    // replaces any avatar request still running for this ImageView from an earlier
                    // row.
                    GlideApp.with(context)
                            .load(R.drawable.userprofile_icon)
                            .placeholder(R.color.white)
                            .into(ViewHolder.grid_user_icon);
                }

            }

            GDfieldsResponse dataFields = null;
            String Title = null;

            // The null check and the else both end with dataFields equal to getDatafieldsID().
            if (hoom.getDatafieldsID() != null) {
                dataFields = hoom.getDatafieldsID();
            } else {
                dataFields = null;
            }


            // pass icon type and colors to the view holder for click handling
            ViewHolder.setIconType(iconType);
            // These values are stored on the holder because onClick only has the holder, and it
            // reads them when the row is tapped.
            ViewHolder.setProfileColors(profileColors);

            if (dataFields != null) {
                // gd_field_2 is used as the title. When it or the data fields are null, the row
                // falls back to the hoom message.
                Title = dataFields.getGd_field_2();
            }

            // display Datafields information if set instead of the default message
            if (Title != null) {
                // The typeface is set after the text on both paths, so every row gets the bold
                // sans-serif face.
                ViewHolder.viewpager_generic_row_text.setText(Title);
            } else {
                // set message
                ViewHolder.viewpager_generic_row_text.setText(message);
            }

            // set bold typeface for the text
            ViewHolder.viewpager_generic_row_text.setTypeface(TorvaroGlobalUIManager.getTypeface(context, "sans-serif"),
                    Typeface.BOLD);


            // ================================
            // set attachment thumbnail
            if (imageUrlThumb != null) {
                // A white placeholder fills the thumbnail while Glide loads it, so a reused holder
                // does not flash the previous image.
                ViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.VISIBLE);
                //---- ICON
                // use glide to load the thumbnail image of the hoom.
                GlideApp.with(context)
                        .load(imageUrlThumb)
                        .placeholder(R.color.white)
                        .into(ViewHolder.viewpager_generic_row_thumbnail);
            } else {
                // Without a thumbnail its wrapper is hidden and the text block's weight sum
                // becomes 3.0f.
                ViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.GONE);
                ViewHolder.torvaro_text_info_layout.setWeightSum(3.0f);
            }

            // ================================
            // set profile color

            // background color
            Drawable background = ViewHolder.hoom_wrapper.getBackground();

            // MULTIPLY keeps the card background's shape and tints it. Own hooms take
            // profileColors[0] with black text and icons. Others multiply by white, which leaves
            // the background's colors as they are, and get light grey text and icons.
            if (hoom.getIsMyHoom()) {
                background.setColorFilter(profileColors[0], PorterDuff.Mode.MULTIPLY);
                ViewHolder.viewpager_generic_row_location.setTextColor(Color.BLACK);
                ViewHolder.viewpager_generic_row_date.setTextColor(Color.BLACK);
                ViewHolder.viewpager_generic_row_location_icon.setColorFilter(Color.BLACK);
                ViewHolder.viewpager_generic_row_comments_icon.setColorFilter(Color.BLACK);
                ViewHolder.viewpager_generic_row_comments_text.setTextColor(Color.BLACK);
                ViewHolder.viewpager_generic_row_stream.setTextColor(Color.BLACK);
                ViewHolder.txt_owner_company.setTextColor(Color.BLACK);
            } else {
                // Every color that the own-hoom branch changes is set again here, so a reused
                // holder does not keep black text from an own hoom.
                background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                ViewHolder.viewpager_generic_row_location.setTextColor(ContextCompat.getColor(ViewHolder.viewpager_generic_row_location.getContext(), R.color.colorGreyLight_2));
                ViewHolder.viewpager_generic_row_date.setTextColor(ContextCompat.getColor(ViewHolder.viewpager_generic_row_location.getContext(), R.color.colorGreyLight_2));
                ViewHolder.viewpager_generic_row_location_icon.setColorFilter(ContextCompat.getColor(ViewHolder.viewpager_generic_row_location_icon.getContext(), R.color.colorGreyLight_2));
                ViewHolder.viewpager_generic_row_comments_icon.setColorFilter(ContextCompat.getColor(ViewHolder.viewpager_generic_row_comments_icon.getContext(), R.color.colorGreyLight_2));
                ViewHolder.viewpager_generic_row_comments_text.setTextColor(ContextCompat.getColor(ViewHolder.viewpager_generic_row_comments_text.getContext(), R.color.colorGreyLight_2));
                ViewHolder.viewpager_generic_row_stream.setTextColor(ContextCompat.getColor(ViewHolder.viewpager_generic_row_stream.getContext(), R.color.colorGreyLight_2));
                ViewHolder.txt_owner_company.setTextColor(ContextCompat.getColor(ViewHolder.viewpager_generic_row_comments_text.getContext(), R.color.colorGreyLight_2));
            }
        }
    }

    /**
     * Stores the listener that the holders read at click time, so replacing it also affects rows
     * that are already bound.
     */
    public void setCallback(SearchResultAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the same object given to setCallback, so one listener handles both row clicks and
     * the loading-error hook.
     */
    @Override
    public ListAdapterCallback getLoadingErrorCallback() {
        return callback;
    }


    /**
     * Adds the row-click event to the loading-error callback that the adapter already exposes.
     */
    public interface SearchResultAdapterCallback extends ListAdapterCallback {

        /**
         * On hoom clicked.
         *
         * @param hoom          the hoom
         * @param streamId      the identifier of the stream the hoom belongs to, or "nostream"
         * @param iconType      the icon type
         * @param profileColors the profile colors
         * @param position      The position in the adapter
         */
        void onItemClick(Hoom hoom, String streamId, IconType iconType, @ColorInt int[] profileColors, int position);
    }

    /**
     * The type of hoom row views.
     */
    public class SearchResultViewHolder extends CustomSwappingViewHolder implements View.OnClickListener {

        @Bind(R.id.generic_row_text)
        TextView viewpager_generic_row_text;

        @Bind(R.id.viewpager_generic_row_comments_text)
        TextView viewpager_generic_row_comments_text;

        @Bind(R.id.viewpager_generic_row_comments_icon)
        ImageView viewpager_generic_row_comments_icon;

        @Bind(R.id.viewpager_generic_row_location_icon)
        ImageView viewpager_generic_row_location_icon;

        @Bind(R.id.viewpager_generic_row_location)
        TextView viewpager_generic_row_location;

        @Bind(R.id.viewpager_generic_row_date)
        TextView viewpager_generic_row_date;

        @Bind(R.id.list_row_hoom_image)
        ImageView viewpager_generic_row_thumbnail;

        @Bind(R.id.hoom_wrapper)
        CardView hoom_wrapper;

        @Bind(R.id.viewpager_row_thumbnail_wrapper)
        LinearLayout viewpager_row_thumbnail_wrapper;

        @Bind(R.id.torvaro_text_info_layout)
        LinearLayout torvaro_text_info_layout;

        @Bind(R.id.viewpager_generic_row_stream)
        TextView viewpager_generic_row_stream;

        @Bind(R.id.txt_owner_company_icon)
        TextView txt_owner_company_icon;

        @Bind(R.id.txt_owner_company)
        TextView txt_owner_company;

        @Bind(R.id.layout_owner_company)
        RelativeLayout rl_owner_company;

        @Bind(R.id.userprofile_icon_holder)
        ImageView grid_user_icon;

        @Bind(R.id.generic_row_info_wrapper)
        LinearLayout generic_row_info_wrapper;

        @Bind(R.id.stream_label_wrapper)
        LinearLayout stream_label_wrapper;

        /**
         * Copied from the hoom in setHoom; the adapter itself reads the hoom directly while
         * binding.
         */
        boolean isMyHoom;

        /**
         * Set by setHoom on every bind and read by onClick, so a tap always reports the hoom
         * currently shown.
         */
        Hoom hoom;

        /**
         * Chosen in onBindViewHolder and passed unchanged to the callback on click.
         */
        private IconType iconType;

        /**
         * The adapter's color array, handed over on each bind for use by the click callback.
         */
        @ColorInt
        public int[] profileColors;

        final View itemView;
        /**
         * Holds the info wrapper's weight sum from the inflated layout, before any bind has
         * changed it, so bind can restore it later.
         */
        final float infoWeightSum;
        final SearchResultAdapter adapter;
        final Context context;

        public void setIconType(IconType iconType) {
            this.iconType = iconType;
        }

        public void setProfileColors(int[] profileColors) {
            this.profileColors = profileColors;
        }

        public SearchResultViewHolder(View itemView, MultiSelector multiSelector, SearchResultAdapter adapter) {
            super(itemView, multiSelector, R.color.colorPrimaryOneSelection);
            ButterKnife.bind(SearchResultViewHolder.this, itemView);
            this.itemView = itemView;
            this.infoWeightSum = generic_row_info_wrapper.getWeightSum();
            this.adapter = adapter;
            this.context = itemView.getContext();
            // The whole card is the click target, and this holder is the listener.
            itemView.setOnClickListener(this);
        }


        /**
         * The callback is read from the adapter at tap time. NO_POSITION, which a holder can
         * report when its adapter position is not known, suppresses the event. A hoom without a
         * stream is reported with the stream id "nostream".
         */
        @Override
        public void onClick(View v) {
            SearchResultAdapterCallback callback = adapter.callback;
            int position = getAdapterPosition();

            if (callback != null && position != RecyclerView.NO_POSITION) {
                String streamid = "nostream";

                if (hoom.getStream() != null) {
                    streamid = hoom.getStream();
                }

                callback.onItemClick(hoom, streamid, iconType, profileColors, position);
            }
        }

        /**
         * Caches the own-hoom flag next to the hoom so getIsMyHoom can answer without reading the
         * model again.
         */
        public void setHoom(Hoom hoom) {
            this.hoom = hoom;
            this.isMyHoom = hoom.getIsMyHoom();
        }

        public boolean getIsMyHoom() {
            return this.isMyHoom;
        }
    }
}
