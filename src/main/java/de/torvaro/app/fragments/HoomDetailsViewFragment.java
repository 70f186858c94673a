/*
 * Shows the details of one item: it reads an id, a type, profile colours and a global-search flag
 * from the fragment arguments, shows a spinner, and asks DetailsViewPresenter to load the item.
 * onLoadHoomSuccess stores the item in detailHoom, fills the views through initViews and hides the
 * spinner. onLoadHoomsError shows a message that retries the load when tapped. Click handlers,
 * installed before any data arrives, read detailHoom when clicked. They open a profile or
 * onboarding screen, open a chat or an external partner link with tracking, or open a zoomed
 * image. hoomType, taken from the arguments, decides between the person layout and the partner
 * layout and chooses the comment icon.
 */
package de.torvaro.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.adapters.AbstractHoomsListAdpater.IconType;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.TrackClickOnWebContainerLink;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.DetailsViewPresenter;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.tool.customtabs.CustomTabActivityHelper;

import org.parceler.Parcels;

/**
 * loadHoom casts getPresenter() to DetailsViewPresenter, so this annotation and that cast must
 * name the same class.
 */
@RequiresPresenter(DetailsViewPresenter.class)
public class HoomDetailsViewFragment extends AbstractHoomsListFragment {

    /**
     * These keys are read in onActivityCreated, so whoever creates the fragment must put its
     * arguments under these exact names.
     */
    public static final String ARG_HOOM_TYPE     = "hoomType";
    public static final String ARG_HOOM_ID       = "hoomId";
    public static final String ARG_IS_FROM_GLOBAL_SEARCH = "isDirectlyFromGlobalSearch";
    /**
     * Under this key is an int array of colours; initViews reads index 1 for the viewer's own
     * items that are neither hot nor new, so such an array needs at least two entries.
     */
    public static final String PROFILE_COLORS    = "profileColors";
    /**
     * Stays false unless the arguments set it; it is only read by isDirectlyFromGlobalSearch().
     */
    boolean isDirectlyFromGlobalSearch = false;

    @ColorInt
    public int[] profileColors;
    @Bind(R.id.userprofile_icon_holder)
    ImageView userprofileIcon;
    @Bind(R.id.buy_sell_txt_owner_private)
    TextView userName;
    @Bind(R.id.layout_owner_company)
    RelativeLayout companyRelativeLayout;
    @Bind(R.id.txt_owner_company)
    TextView companyName;
    @Bind(R.id.txt_owner_company_icon)
    TextView companyIcon;
    @Bind(R.id.buy_sell_txt_title)
    TextView offerTitle;
    @Bind(R.id.buy_sell_txt_descr)
    TextView offerDescr;
    @Bind(R.id.buy_sell_txt_price)
    TextView offerPrice;
    @Bind(R.id.details_info_view)
    TextView detailsInfoView;
    @Bind(R.id.buy_sell_button)
    Button offerButton;
    @Bind(R.id.buy_sell_rl_labels)
    RelativeLayout labelWrapper;
    @Bind(R.id.grid_label_icon_hot_img)
    ImageView hotIcon;
    @Bind(R.id.grid_label_icon_new_txt)
    TextView newIcon;
    @Bind(R.id.grid_new_hot_label_wrapper_rl)
    RelativeLayout iconWrapper;
    @Bind(R.id.viewpager_generic_row_comments_text)
    TextView viewpager_generic_row_comments_text;
    @Bind(R.id.icons_layout)
    LinearLayout icons_layout;
    @Bind(R.id.viewpager_generic_row_comments_icon)
    ImageView viewpager_generic_row_comments_icon;
    @Bind(R.id.viewpager_generic_row_location)
    TextView viewpager_generic_row_location;
    @Bind(R.id.viewpager_generic_row_date)
    TextView viewpager_generic_row_date;
    @Bind(R.id.viewpager_generic_row_stream)
    TextView viewpager_generic_row_stream;
    @Bind(R.id.details_view_whole_page)
    LinearLayout details_view_whole_page;
    /**
     * This spinner is tinted in onActivityCreated before it is first shown.
     */
    @Bind(R.id.details_view_spinner)
    ProgressBar detals_view_spinner;
    @Bind(R.id.details_view_spinner_wrapper)
    LinearLayout details_view_spinner_wrapper;
    @Bind(R.id.stream_label_wrapper)
    LinearLayout stream_label_wrapper;
    @Bind(R.id.buy_sell_product_img)
    ImageView productImage;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Comes from the arguments; initViews and the button handler call equals and switch on it.
     */
    private IconType hoomType;
    private String hoomId;
    /**
     * Set only by onLoadHoomSuccess with a non-null result; initViews, onImageClicked and every
     * click handler read it.
     */
    Hoom detailHoom;

    /**
     * Every click handler sets this to true and nothing in this class resets it; it is public so
     * other code can check whether the user acted on the item.
     */
    public boolean anythingChanged = false;

    /**
     * Assigned in onAttach and cleared in onDetach; nothing else in this class uses it.
     */
    private OnFragmentInteractionListener mListener;

    @Override

    public void onDetach() {
        // The parent's onDetach runs first, and then the reference to the detached host is
        // dropped.
        super.onDetach();
        mListener = null;
    }

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_hoom_details_view, container, false);
        // Binding here means all @Bind fields are set before onActivityCreated uses them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener; otherwise attaching
        // throws a RuntimeException that includes the host's toString.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound views exist. The order that follows is: tint the
        // spinner, read the arguments, show the spinner, set up the toolbar and listeners, then
        // start the load.
        super.onActivityCreated(savedInstanceState);
        uiManager.colorProgressBar(res, detals_view_spinner);
        Bundle hoomData = getArguments();
        // Without arguments, hoomId stays null and that null is passed to the presenter in
        // loadHoom.
        if (hoomData != null) {
            hoomId =  hoomData.getString(ARG_HOOM_ID);
            hoomType = (IconType) hoomData.getSerializable(ARG_HOOM_TYPE);
            profileColors = hoomData.getIntArray(PROFILE_COLORS);
            // getBoolean returns false when the key is absent, matching the field's default.
            isDirectlyFromGlobalSearch = hoomData.getBoolean(ARG_IS_FROM_GLOBAL_SEARCH);
        }

        //show spinner while retrieving data
        updateSpinner(true, details_view_spinner_wrapper, details_view_whole_page, null, null);

        configureToolbar();
        addViewElementListeners();
        // Starts the load; the outcome is taken by onLoadHoomSuccess or onLoadHoomsError, both
        // defined below.
        loadHoom(hoomId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so returning to this screen records another view.
        analyticsManager.screenView("Details view");
    }

    public void onLoadHoomSuccess(Hoom result) {
        // A null result is ignored entirely: the spinner stays visible and no view is filled.
        if (result != null) {
            detailHoom = result;
            // Views are filled before the spinner is hidden, so the page appears already
            // populated.
            initViews();
            updateSpinner(false, details_view_spinner_wrapper, details_view_whole_page, null, null);
        }
    }

    public void onLoadHoomsError(int errorCode) {
        detailsInfoView.setVisibility(View.VISIBLE);
        // Only -101 selects the no-internet text; any other code shows the generic retrieval
        // error.
        if (errorCode == -101) {
            detailsInfoView.setText(getString(R.string.error_no_internet_connection_dialog_title));
        } else {
            detailsInfoView.setText(getString(R.string.retrieving_streams_error));
        }
        // Tapping the message reloads the same hoomId; each error installs a new listener in place
        // of the old one.
        detailsInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHoom(hoomId);
            }
        });
    }

    /**
     * Delegates to the presenter; the id may be null when no arguments were given.
     */
    private void loadHoom(String hoomId) {
        ((DetailsViewPresenter) getPresenter()).loadHoom(hoomId);
    }

    /**
     * Installed before the load finishes; each handler reads detailHoom only at click time.
     */
    private void addViewElementListeners() {
        userprofileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent profileIntent = new Intent(context, ProfileActivity.class);
                anythingChanged = true;
                analyticsManager.detailsViewProfilePictureClicked();
                // For the viewer's own item, a user who is not logged in goes to onboarding and
                // profileIntent is never started. A logged-in user opens their own profile in MINE
                // state.
                if (detailHoom.getIsMyHoom()){
                    if (!prefsManager.isLoggedInUser()) {
                        Intent userProfileIntent = new Intent(context, AccountOnboardingActivity.class);
                        startActivity(userProfileIntent);

                    } else {
                        profileIntent.putExtra("screenState", ProfileActivity.ScreenState.MINE);
                        profileIntent.putExtra("analyticsLabel", "from detailsview");
                        startActivity(profileIntent);
                    }

                } else {
                    // For someone else's item, the whole item is wrapped with Parcels and passed
                    // along with OTHERS state.
                    profileIntent.putExtra("hoom", Parcels.wrap(detailHoom));
                    profileIntent.putExtra("screenState", ProfileActivity.ScreenState.OTHERS);
                    profileIntent.putExtra("analyticsLabel","from detailsview");
                    startActivity(profileIntent);
                }

            }
        });

        offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every type except EXTERNAL_LINK opens the item through openHoomFromList.
                // EXTERNAL_LINK opens the partner URL in a Custom Tab, logs two analytics events,
                // and enqueues a backend tracking call built from the URL, partner id and stream
                // and sent with the item's id.
                if (!hoomType.equals(IconType.EXTERNAL_LINK)) {
                    openHoomFromList(detailHoom);
                    anythingChanged = true;
                    analyticsManager.detailsViewChatButtonClicked();
                } else {
                    CustomTabActivityHelper.openTorvaroChromeCustomTab(getActivity(),
                            detailHoom.getWebContainerLink());
                    anythingChanged = true;
                    analyticsManager.detailsViewFurtherInformationButtonClicked();
                    analyticsManager.webContainerLinkClicked(detailHoom.getPartnerId());
                    TrackClickOnWebContainerLink request = new TrackClickOnWebContainerLink.Builder()
                            .webcontainerurl(detailHoom.getWebContainerLink())
                            .partnerid(detailHoom.getPartnerId())
                            .stream(detailHoom.getStream())
                            .build();
                    httpHelper.enqueueCall(apiManager.getBackendAnalyticsApi()
                            .trackClickOnWebContainerLink(request,detailHoom.getHoomId()));
                }
            }
        });

        productImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onImageClicked();
            }
        });
    }

    /**
     * Fills every view from detailHoom; the base URL from the app settings is passed to each image
     * URL getter.
     */
    private void initViews()  {
        String avatarUrl = null;
        String imageURL;
        String hoomText;
        String ownerNameOrEmail;
        String offerTitleString = null;
        String offerPriceString = null;
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        // When there is no profile, there is no avatar URL and the owner shown is the anonymous
        // string.
        if (detailHoom.getProfilesId() != null) {
            avatarUrl = detailHoom.getAvatarUrl(null,baseUrl, true);
            ownerNameOrEmail = detailHoom.getProfilesId().getName();
        } else {
            ownerNameOrEmail = this.context.getResources().getString(R.string.anonymous);
        }
        imageURL = detailHoom.getImageUrl(false, baseUrl);
        hoomText = detailHoom.getMessage();

        // Hot takes precedence over new: an item with both flags true shows the hot icon and hot
        // gradient. With neither flag, the wrapper becomes INVISIBLE, which keeps its space, and
        // the price gets the plain rounded background.
        if (detailHoom.getIsHot() != null && detailHoom.getIsHot()) {
            // change to hot view
            hotIcon.setVisibility(View.VISIBLE);
            newIcon.setVisibility(View.GONE);
            hotIcon.setImageResource(R.drawable.hoticon);
            offerPrice.setBackground(ContextCompat.getDrawable(this.context,R.drawable.hoom_card_label_hot_gradient));

        } else if (detailHoom.getIsNew() != null && detailHoom.getIsNew()) {
            // change to new view
            hotIcon.setVisibility(View.GONE);
            newIcon.setVisibility(View.VISIBLE);
            offerPrice.setBackground(ContextCompat.getDrawable(this.context,R.drawable.hoom_card_label_new_gradient));
        } else {
            iconWrapper.setVisibility(View.INVISIBLE);
            offerPrice.setBackground(ContextCompat.getDrawable(this.context,R.drawable.rounded_corners_price_label));
        }

        // The first generic data field is used as the price and the second as the title.
        if (detailHoom.getDatafieldsID() != null) {
             offerPriceString = detailHoom.getDatafieldsID().getGd_field_1();
             offerTitleString = detailHoom.getDatafieldsID().getGd_field_2();
        }
        // A missing or empty price hides the price label instead of showing blank text.
        if (offerPriceString != null && !offerPriceString.isEmpty()) {
            offerPrice.setText(offerPriceString);
        } else {
            offerPrice.setVisibility(View.GONE);
        }
        // getDimension returns pixels; dividing by density converts back to dp, and
        // setTextSize(float) treats the value as sp. For example, 27 px at density 1.5 gives 18,
        // shown as 18 sp. The int cast drops any fraction.
        offerTitle.setTextSize((int)(getResources().getDimension(R.dimen.globalTextSizeXM) / getResources().getDisplayMetrics().density));
        offerTitle.setTypeface(null, Typeface.BOLD);
        // Without a title field, the message is used as the title, so title and description then
        // show the same text.
        if (offerTitleString != null) {
            offerTitle.setText(offerTitleString);
        } else {
            offerTitle.setText(detailHoom.getMessage());
        }
        offerDescr.setText(hoomText);
        // With no image URL, the default drawable is loaded instead, and onImageClicked then does
        // nothing.
        if (imageURL != null) {
            GlideApp.with(this).load(imageURL).into(productImage);
        } else {
            GlideApp.with(this).load(R.drawable.default_image).fitCenter().centerCrop().into(productImage);
        }
        // Every type except EXTERNAL_LINK shows the person block (avatar and user name) and hides
        // the company block.
        if (!hoomType.equals(IconType.EXTERNAL_LINK)) {

            userprofileIcon.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            companyRelativeLayout.setVisibility(View.GONE);
            // Shows the from-label, a space, then the owner name; a profile whose name is null
            // also falls back to the anonymous string.
            userName.setText((context.getResources().getString(R.string.filter_price_input_from)).concat(" ").concat(ownerNameOrEmail != null ? ownerNameOrEmail : context.getResources().getString(R.string.anonymous)));
            if (avatarUrl != null) {
                GlideApp.with(this).load(avatarUrl).placeholder(R.color.colorWhite).into(userprofileIcon);
            } else {
                GlideApp.with(this).load(R.drawable.userprofile_icon).placeholder(R.color.colorWhite).into(userprofileIcon);
            }
            // Only COMMENTS gets the comment button label; any other non-external type,
            // COMMENTS_LOCKED included, gets the private label.
            if (hoomType.equals(IconType.COMMENTS)) {
                offerButton.setText(R.string.details_view_button_comment);
            } else {
                offerButton.setText(R.string.details_view_button_private);
            }
        } else {
            // Partner info supplies the name, two colours and a logogram text. Without it, the
            // name is the partner id and the colours and logogram stay null.
            String logoColor = null;
            String avatarUrlExternalGrid = null;
            String logoColorBG = null;
            if (detailHoom.getPartnerInfo() != null) {
                 ownerNameOrEmail = detailHoom.getPartnerInfo().getName();
                 logoColor = detailHoom.getPartnerInfo().getBgcolor();
                 avatarUrlExternalGrid = detailHoom.getPartnerInfo().getLogogram();
                 logoColorBG = detailHoom.getPartnerInfo().getFgcolor();
            } else {
                ownerNameOrEmail = detailHoom.getPartnerId();
            }
            userprofileIcon.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            companyRelativeLayout.setVisibility(View.VISIBLE);
            if (ownerNameOrEmail != null) {
                companyName.setText((context.getResources().getString(R.string.filter_price_input_from)).concat(" ").concat(ownerNameOrEmail));
            }
            // Color.parseColor throws IllegalArgumentException for an unrecognised string.
            // getBgcolor colours the icon background and getFgcolor its text.
            if (logoColor != null) {
                companyIcon.setBackgroundColor(Color.parseColor(logoColor));
            }
            if (logoColorBG != null) {
                companyIcon.setTextColor(Color.parseColor(logoColorBG));
            }
            // The logogram is shown as text inside the icon; without one, the icon is hidden.
            if (avatarUrlExternalGrid != null) {
                companyIcon.setText(avatarUrlExternalGrid);
            } else {
                companyIcon.setVisibility(View.GONE);
            }
            offerButton.setText(R.string.details_view_button_external);

        }

        // The cast requires each of the three price backgrounds set above to inflate to a
        // GradientDrawable.
        GradientDrawable details_view_txt_price_background = (GradientDrawable)offerPrice.getBackground();
        // Only the plain background (neither hot nor new) is recoloured: the viewer's own items
        // use profileColors[1] and others use light grey. Hot and new items keep their gradients.
        if (detailHoom.getIsMyHoom()){
            if ((detailHoom.getIsNew() == null || !detailHoom.getIsNew()) &&
                    (detailHoom.getIsHot() == null || !detailHoom.getIsHot())) {
                details_view_txt_price_background.setColor(profileColors[1]);
            }
        } else {
            if ((detailHoom.getIsNew() == null || !detailHoom.getIsNew()) &&
                    (detailHoom.getIsHot() == null || !detailHoom.getIsHot())) {
                details_view_txt_price_background.setColor(ContextCompat.getColor(this.context,R.color.colorGreyLight_2));
            }
        }

        // A comment count appears only for COMMENTS and only when above zero: 3 shows "3" and 0
        // shows nothing.
        int commentCount = detailHoom.getCommentCounter();
        String locationtext = detailHoom.getLocationName();
        viewpager_generic_row_location.setText(locationtext);
        // COMMENTS_LOCKED gets a slashed icon, and EXTERNAL_LINK puts a link icon in the comment
        // slot. Any other type leaves the icon from the layout and the text untouched.
        switch (hoomType) {
            case COMMENTS_LOCKED:
                viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_comment_slashed);
                viewpager_generic_row_comments_text.setText("");
                break;
            case COMMENTS:
                viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_mode_comment);

                if(commentCount > 0) {
                    viewpager_generic_row_comments_text.setText(String.valueOf(commentCount));
                } else {
                    viewpager_generic_row_comments_text.setText("");
                }
                break;
            case EXTERNAL_LINK:
                //reuse comment icon
                viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_external_link);
                viewpager_generic_row_comments_text.setText("");
                break;
            default:
                break;
        }

        viewpager_generic_row_date.setText(detailHoom.getDateUpdatedText());
        // Without a stream label, its wrapper is hidden and the row's weight sum is set to 2 for
        // the remaining items.
        if (detailHoom.getStreamid_label() != null) {
            viewpager_generic_row_stream.setText(detailHoom.getStreamid_label());
        } else {
            icons_layout.setWeightSum(2);
            stream_label_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The image URL is rebuilt at click time the same way initViews builds it; when it is null,
     * the click does nothing.
     */
    private void onImageClicked() {
        String baseUrl;
        baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        String imageURL = detailHoom.getImageUrl(false, baseUrl);
        if (imageURL != null) {
            boolean stickerAttachment = detailHoom.isStickerAttachment();
            // productImage is passed as the source view, together with the DETAILS type, the
            // sticker flag and the plain-URL zoom type.
            uiManager.startImageZoomActivity(productImage, imageURL, getActivity(), HoomDetailFragment.Type.DETAILS, stickerAttachment, PictureZoomViewActivity.ZoomImageType.PLAIN_URL);
        }
    }

    /**
     * Returns the flag read from the arguments in onActivityCreated, or false before then.
     */
    public boolean isDirectlyFromGlobalSearch() {
        return isDirectlyFromGlobalSearch;
    }
}
