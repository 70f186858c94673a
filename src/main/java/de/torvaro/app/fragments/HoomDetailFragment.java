/*
 * Shows the detail screen of one hoom: a header with title, avatar, text and an optional attached
 * image, above a child fragment that holds either comments or a chat. onCreateView binds the
 * views, reads the arguments through handleExtras and fills the header through loadHeaderAvatar.
 * onViewCreated then either restores the saved state and the existing child or creates a new child
 * from screenType. onActivityCreated adds the click listeners, loads the attached image and sets
 * up the toolbar. The fields hoomid, chatid, hoom and the unread counters are shared by all these
 * steps and kept across recreation by onSaveInstanceState.
 */
package de.torvaro.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.model.BaseAvatarModel;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.HoomDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

/**
 * The presenter type named in this annotation is the one that loadHeaderAvatar casts
 * getPresenter() to.
 */
@RequiresPresenter(HoomDetailPresenter.class)
public class HoomDetailFragment extends AbstractBaseFragment {

    /**
     * Argument keys read by handleExtras. A key absent from the arguments leaves the field at its
     * default; for example, screenType stays COMMENTS_CHAT.
     */
    public static final String ARG_HOOM_ID = "hoom_id";
    public static final String ARG_HOOM = "hoom";
    public static final String ARG_CHAT_ID = "chat_id";
    public static final String ARG_SCREEN_TYPE = "screenType";
    public static final String ARG_IS_FROM_GLOBAL_SEARCH = "isDirectlyFromGlobalSearch";
    /**
     * Keys for the saved instance state, kept separate from the argument keys. onSaveInstanceState
     * writes them and onViewCreated reads them back.
     */
    private static final String IS_HOOM_ID = "hoomid";
    private static final String IS_HOOM = "hoom";
    private static final String IS_CHAT_ID = "chatid";
    private static final String IS_UNREAD_COUNT_COMMENTS = "unreadCountComments";
    private static final String IS_UNREAD_COUNT_CHATS = "unreadCountChats";
    @Bind(R.id.hoom_header_layout)
    RelativeLayout hoom_header_layout;
    @Bind(R.id.hoom_header_text)
    TextView hoom_header_text;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.header_text_wrapper)
    LinearLayout header_text_wrapper;
    @Bind(R.id.hoom_header_imageview_wrapper)
    LinearLayout hoom_header_imageview_wrapper;
    @Bind(R.id.hoom_header_avatar_imageview)
    ImageView hoom_header_avatar_imageview;
    @Bind(R.id.hoom_header_imageview)
    ImageView hoom_header_imageview;
    @Bind(R.id.gif_stamp)
    ImageView gif_stamp;
    public Type screenType = Type.COMMENTS_CHAT;   // default if no screen type argument is given
    /**
     * The single child shown in child_fragment_container. It is created in
     * setUpChildFragmentManager or looked up again after recreation, and it is compared by
     * reference in shouldUpdateChildFragment.
     */
    AbstractBaseFragment childFragment;
    boolean isDirectlyFromGlobalSearch = false;
    /**
     * Rebuilt from zero on every handleEventPushMessages call for screens other than ONLY_CHAT,
     * and carried across recreation through the saved state.
     */
    int unreadCountComments;
    int unreadCountChats;
    private String hoomid;
    private String chatid;
    /**
     * Null when neither the arguments nor the saved state supplied a hoom. The header, image and
     * toolbar code then skips all hoom-based work.
     */
    @Nullable
    private Hoom hoom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        ButterKnife.bind(this,view);
        // handleExtras must run before loadHeaderAvatar, because the header reads hoom, hoomid and
        // chatid, and at this point only the arguments have set them.
        handleExtras();
        loadHeaderAvatar();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the saved values replace those read from the arguments. The child
        // restored by the child fragment manager is looked up rather than a second one being
        // added. Only a fresh start builds a new child.
        if(savedInstanceState != null) {
            hoom = Parcels.unwrap(savedInstanceState.getParcelable(IS_HOOM));
            hoomid = savedInstanceState.getString(IS_HOOM_ID);
            chatid = savedInstanceState.getString(IS_CHAT_ID);
            unreadCountComments = savedInstanceState.getInt(IS_UNREAD_COUNT_COMMENTS);
            unreadCountChats = savedInstanceState.getInt(IS_UNREAD_COUNT_CHATS);
            childFragment = (AbstractBaseFragment) getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
        }else{
            setUpChildFragmentManager();
        }

        // remove any pushnotification regarding this Hoom:
        pushManager.removeNotificationWithHoomIdAndChatId(hoomid,null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hoom is written only when present. The ids and counters are always written, so they
        // round-trip even as null or zero.
        if(hoom != null) {
            outState.putParcelable(IS_HOOM,Parcels.wrap(hoom));
        }
        outState.putString(IS_HOOM_ID,hoomid);
        outState.putString(IS_CHAT_ID,chatid);
        outState.putInt(IS_UNREAD_COUNT_COMMENTS,unreadCountComments);
        outState.putInt(IS_UNREAD_COUNT_CHATS,unreadCountChats);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are added before configureToolbar runs. This order lets
        // inflateEditGroupToolbarMenu clear the header-layout listener set here for a group-chat
        // owner.
        addViewElementListeners();
        // The attached image uses the URL returned for first argument true. With no URL, both the
        // image and its wrapper are hidden. The GIF stamp appears only when the hoom's image is a
        // GIF.
        if(this.hoom != null) {
            String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
            final String imageUrlThumb = this.hoom.getImageUrl(true, baseUrl);
            if(imageUrlThumb != null) {
                this.hoom_header_imageview.setVisibility(View.VISIBLE);
                if(this.hoom.isImageGif()){
                    gif_stamp.setVisibility(View.VISIBLE);
                }else{
                    gif_stamp.setVisibility(View.GONE);
                }
                // Loaded as a bitmap, so a GIF appears as a still frame here. It uses a white
                // placeholder and a corner radius of 10 pixels.
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageUrlThumb)
                        .placeholder(R.color.colorWhite)
                        .fitCenter()
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into(this.hoom_header_imageview);
            }else{
                this.hoom_header_imageview.setVisibility(View.GONE);
                this.hoom_header_imageview_wrapper.setVisibility(View.GONE);
            }
        }
        configureToolbar();
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        // Logs the screen, then forwards the backstack resume to the current child, so a
        // forceReload also reaches the comments or chat.
        super.onResumeFromBackstack(forceReload);
        sendAnalyticsEvent();

        if(childFragment != null) {
            childFragment.onResumeFromBackstack(forceReload);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // send analytics calls to analytics manager as well:
        if(isOnTopOfBackstack()) {
            sendAnalyticsEvent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at this parent fragment and are passed on only for request codes 1111 and
        // 7777. They go only to ChatTabFragment or CommentsTabFragment children; any other code or
        // child type receives nothing.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for(Fragment f : fragments) {
            if(f != null && f instanceof ChatTabFragment) {
                if (requestCode == 1111) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
                if (requestCode == 7777) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
            if(f != null && f instanceof CommentsTabFragment) {
                if (requestCode == 7777) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
                if (requestCode == 1111) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void loadHeaderAvatar() {
        if(this.hoom != null) {
            this.hoom_header_avatar_imageview.setVisibility(View.VISIBLE);
            String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
            String avatarUrl = prefsManager.getAppSettings().getAvatarsUrl();

            if(this.hoom.isGroupchat()) {
                // TOP header for group chat:
                setTitle(this.hoom.getTitle());

                // The default group icon serves both as the placeholder and as the image when the
                // hoom yields no avatar URL.
                String imageUrl = this.hoom.getAvatarUrlFromFilename(baseUrl, true);
                if (imageUrl != null) {
                    GlideApp.with(this)
                            .load(imageUrl)
                            .fitCenter()
                            .placeholder(R.drawable.empty_groupchat_icon)
                            .into(this.hoom_header_avatar_imageview);

                } else {
                    GlideApp.with(this)
                            .load(R.drawable.empty_groupchat_icon)
                            .fitCenter()
                            .into(this.hoom_header_avatar_imageview);

                }

                int memberCount = this.hoom.getMembercounter();
                // For a member count of 5, the text is "5 " followed by the participants string
                // resource.
                this.hoom_header_text.setText(memberCount + " " + getString(R.string.participants));
                // The group avatar opens group details with the second argument false; the edit
                // menu item passes true.
                this.hoom_header_avatar_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startGroupDetailActivity(hoom, false, hoom_header_avatar_imageview);
                    }
                });
            } else {
                // For the owner with a known chat id, the title and avatar come from the Chat that
                // the presenter loads, and onLoadChatSuccess applies them. The hoom message line
                // is hidden.
                if(this.hoom.getIsMyHoom() && chatid != null){
                    // Hoom owner one-to-one chat => header data is loaded from the chat
                    ((HoomDetailPresenter)getPresenter()).loadChat(hoomid, chatid);
                    this.hoom_header_text.setVisibility(View.GONE);
                }else{
                    if(this.hoom.getProfilesId() != null){
                        setTitle(this.hoom.getProfilesId().getName());
                    } else{
                        setTitle(getString(R.string.anonymous));
                    }
                    // Direct chats hide the message line; every other hoom shows its message under
                    // the title.
                    if(!this.hoom.isDirectchat()) {
                        this.hoom_header_text.setText(this.hoom.getMessage());
                    }else{
                        this.hoom_header_text.setVisibility(View.GONE);
                    }
                    String imageUrl = this.hoom.getAvatarUrl(avatarUrl, baseUrl, true);
                    if (imageUrl != null) {
                        GlideApp.with(this)
                                .load(imageUrl)
                                .fitCenter()
                                .placeholder(R.drawable.userprofile_icon)
                                .into(this.hoom_header_avatar_imageview);

                    } else {
                        GlideApp.with(this)
                                .load(R.drawable.userprofile_icon)
                                .fitCenter()
                                .into(this.hoom_header_avatar_imageview);

                    }
                    // Here the hoom itself is the profile source, tagged "hoom".
                    openProfileFromAvatarImageClickListener(this.hoom, "hoom");
                }
            }
        }
    }

    /**
     * Completes the owner's one-to-one header. The title comes from the chat profile name, or the
     * anonymous string when the profile or its name is null. The avatar is the chat's image or the
     * default user icon.
     */
    public void onLoadChatSuccess( Chat chat) {
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        String avatarUrl = prefsManager.getAppSettings().getAvatarsUrl();
        String imageUrl = chat.getAvatarUrl(avatarUrl, baseUrl, true);

        // set title from the chat profile name:
        if(chat.getProfilesId() != null && chat.getProfilesId().getName() != null ){
            setTitle(chat.getProfilesId().getName());
        }else{
            setTitle(getString(R.string.anonymous));
        }

        if (imageUrl != null) {
            GlideApp.with(this)
                    .load(imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.userprofile_icon)
                    .into(this.hoom_header_avatar_imageview);

        } else {
            GlideApp.with(this)
                    .load(R.drawable.userprofile_icon)
                    .fitCenter()
                    .into(this.hoom_header_avatar_imageview);

        }
        // Here the chat, not the hoom, is the profile source, tagged "chat".
        openProfileFromAvatarImageClickListener(chat, "chat");

    }

    /**
     * Replaces any earlier avatar listener. A click logs the profile view and opens the profile,
     * passing the avatar view and the transition_string resource. The hoom field is read at click
     * time, not when the listener is set.
     */
    private void openProfileFromAvatarImageClickListener(BaseAvatarModel base, String type){
        this.hoom_header_avatar_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsManager.chatsShowProfile(hoom.getIsMyHoom());
                ((AbstractBaseActivity)getActivity()).showProfile(base, hoom_header_avatar_imageview, hoomid, type, "from chatheader",getString(R.string.transition_string));
            }
        });
    }

    @Nullable
    public Hoom getHoom() {
        return hoom;
    }

    public String getHoomId() {
        return hoomid;
    }

    @Nullable
    public String getChatId() {
        return chatid;
    }

    @Override
    public int getChatCounterReceiverPriority() {
        return 3; // set logical prio topmost
    }

    /**
     * Every title path goes through here, so the title becomes visible whenever any text is set on
     * it.
     */
    private void setTitle(@NonNull String name) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(name);
    }

    /**
     * COMMENTS_CHAT gets a CommentsTabFragment, while GROUP_CHAT and ONLY_CHAT both get a
     * ChatTabFragment. Any other type returns early, which leaves no child and sends no analytics.
     */
    private void setUpChildFragmentManager(){
        switch (this.screenType) {
            case COMMENTS_CHAT:
                childFragment = new CommentsTabFragment();
                break;
            case GROUP_CHAT:
                childFragment = new ChatTabFragment();
                break;
            case ONLY_CHAT:
                childFragment = new ChatTabFragment();
                break;
            default:
                return;
        }
        // replace, rather than add, keeps exactly one child in the container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.child_fragment_container, childFragment).commit();
        // Logs only when not on top; onStart logs in the on-top case.
        if(!isOnTopOfBackstack()) {
            sendAnalyticsEvent();
        }
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        inflateEditGroupToolbarMenu();
    }

    private void inflateEditGroupToolbarMenu(){
        // Only the owner of a group chat gets the edit menu. That owner also loses the header
        // expand/collapse listener, so the header no longer toggles.
        if(toolbar != null && this.screenType.equals(Type.GROUP_CHAT) && this.hoom != null && this.hoom.getIsMyHoom()){
            this.hoom_header_layout.setOnClickListener(null);
            toolbar.inflateMenu(R.menu.toolbar_menu_group_chat_messages);
            // The icon is wrapped before tinting, and the tinted wrapper is set back on the same
            // menu item.
            Drawable drawable = toolbar.getMenu().findItem(R.id.menu_edit_group).getIcon();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(),R.color.colorSecondaryThree));
            toolbar.getMenu().findItem(R.id.menu_edit_group).setIcon(drawable);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean res = true;
                    // The edit item opens group details in edit mode. Any other item returns
                    // false, so the click is not consumed here.
                    switch (item.getItemId()) {
                        case R.id.menu_edit_group:
                            startGroupDetailActivity(hoom, true, hoom_header_avatar_imageview);
                            break;
                        default:
                            res = false;
                            break;
                    }
                    return res;
                }
            });
        }
    }

    @Override
    public void updateDrawerToggle(int backstackCount){
        if(toolbar != null) {
            // A non-empty backstack shows the back arrow; an empty one shows the drawer icon.
            if (backstackCount > 0) {
                toolbar.setNavigationIcon(R.drawable.back_arrow_secondarythree);

            } else {
                toolbar.setNavigationIcon(R.drawable.ic_drawer);
            }
        }
    }

    private void addViewElementListeners() {
        // Toggles the header between expanded and collapsed, using Integer.MAX_VALUE max lines as
        // the mark of the expanded state. Collapsing gives one ellipsized line and a 56 x 42 dp
        // image wrapper. Expanding removes the line limit and uses 84 x 63 dp.
        this.hoom_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pixels;
                if(hoom_header_text.getMaxLines() == Integer.MAX_VALUE) {
                    hoom_header_text.setMaxLines(1);
                    hoom_header_text.setEllipsize(TextUtils.TruncateAt.END);

                    // applyDimension scales dp by the screen density, and the cast truncates. At
                    // density 2.0 this gives 112 x 84 pixels; the expanded branch gives 168 x 126.
                    pixels = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                                    getResources().getDisplayMetrics());
                    int height = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
                                    getResources().getDisplayMetrics());
                    // The wrapper's existing params are changed in place, and the cast requires
                    // the wrapper's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoom_header_imageview_wrapper.getLayoutParams();
                    params.width = pixels;
                    params.height = height;
                }else{
                    hoom_header_text.setMaxLines(Integer.MAX_VALUE);
                    hoom_header_text.setEllipsize(null);

                    pixels = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84,
                                    getResources().getDisplayMetrics());
                    int height = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63,
                                    getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoom_header_imageview_wrapper.getLayoutParams();
                    params.width = pixels;
                    params.height = height;
                }
            }
        });
        this.hoom_header_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
                // Asks for the URL with first argument false, unlike the true used for the header
                // image. With no URL the click does nothing. GIFs open with the GIF zoom type and
                // all other images with the plain one.
                String imageUrl = hoom.getImageUrl(false, baseUrl);
                if (imageUrl != null) {
                    boolean isSticker = hoom.isStickerAttachment();
                    uiManager.startImageZoomActivity(hoom_header_imageview, imageUrl, getActivity(), Type.POST_HEADER,isSticker,(hoom.isImageGif() ? PictureZoomViewActivity.ZoomImageType.GIF_URL : PictureZoomViewActivity.ZoomImageType.PLAIN_URL));
                }
            }
        });
    }

    //called by child fragments to check whether they are the current child fragment
    public boolean shouldUpdateChildFragment(final Fragment f) {
        // Compares by reference. After recreation this matches only because onViewCreated
        // reassigns childFragment to the restored instance.
        return f == childFragment;
    }

    /**
     * Requires the host activity to be a MasterActivity. Opens the chat by hoom id, then logs the
     * start.
     */
    public void onPostOneToOneChatSuccess( String hoomid, String chatId) {
        ((MasterActivity)getActivity()).openOneToOneChat(hoomid);
        analyticsManager.directChatStarted(hoomid);
    }

    @Override
    public boolean useChatCounterReceiver() {
        return true;
    }

    @Override
    public boolean handleEventPushMessages(HashMap<String, ArrayList<String[]>> events) {
        // UPdate menu item counter:
        if(!screenType.equals(Type.ONLY_CHAT)) {  // only if Group chat or commentschat
            // Both totals are recounted from zero using only this batch of events.
            unreadCountComments = 0;
            unreadCountChats = 0;

            // Only the event lists under "ce" and "ch" are read; a missing key is skipped.
            String[] evTypesOfInterest = new String[]{"ce", "ch"};
            for (String evtype : evTypesOfInterest) {
                ArrayList<String[]> eventsEV = events.get(evtype);
                if (eventsEV != null) {
                    if (evtype.equals("ce")) {
                        // A "ce" event counts toward unreadCountChats only on a COMMENTS_CHAT
                        // screen, and only when event[0] equals hoomid and event[1] equals chatid.
                        // For example, two such events give 2.
                        for (String[] event : eventsEV) {
                            String hoomId = event[0];
                            switch (screenType) {
                                case COMMENTS_CHAT: // we already in HoomDetailFragment but maybe not in Chat tab
                                    String cId = event[1];
                                    if (hoomId.equals(hoomid) && cId.equals(chatid)) { // message arrived for the shown chat => count it
                                        unreadCountChats++;
                                    }
                            }
                        }
                    } else if (evtype.equals("ch")) {
                        // A "ch" event counts toward unreadCountComments whenever event[0] equals
                        // hoomid; no other element is checked.
                        for (String[] event : eventsEV) {
                            String hoomId = event[0];
                            if (hoomId.equals(hoomid)) {
                                unreadCountComments++;
                            }
                        }
                    }
                }
            }
        }
        // Returns false in every case, after the counting.
        return false;
    }

    private void sendAnalyticsEvent() {
        // Maps screenType to an analytics screen name, with GROUP_CHAT split by whether the user
        // owns the hoom. Any type outside the three chat types leaves screen null, and null is
        // passed on as is.
        String screen = null;
        switch (this.screenType){
            case COMMENTS_CHAT:
                    screen = "Comments";
                break;
            case GROUP_CHAT:
                if(this.hoom != null && this.hoom.getIsMyHoom()){
                    screen = "Group Chat as admin";
                }else{
                    screen = "Group Chat";
                }
                break;
            case ONLY_CHAT:
                screen = "Chat";
                break;
        }
        analyticsManager.screenView(screen);
    }

    public boolean isDirectlyFromGlobalSearch() {
        return this.isDirectlyFromGlobalSearch;
    }

    /**
     * Only keys present in the arguments override fields, so missing keys leave the defaults. The
     * screen type is stored as a Serializable and cast back to Type.
     */
    private void handleExtras(){
        Bundle b = getArguments();
        if(b != null) {
            if(b.containsKey(ARG_SCREEN_TYPE)) {
                this.screenType = (Type) b.getSerializable(ARG_SCREEN_TYPE);
            }
            if(b.containsKey(ARG_HOOM_ID)) {
                this.hoomid = b.getString(ARG_HOOM_ID);
            }
            if(b.containsKey(ARG_HOOM)) {
                this.hoom = Parcels.unwrap(b.getParcelable(ARG_HOOM));
            }
            if(b.containsKey(ARG_CHAT_ID)) {
                this.chatid = b.getString(ARG_CHAT_ID);
            }
            if(b.containsKey(ARG_IS_FROM_GLOBAL_SEARCH)){
                this.isDirectlyFromGlobalSearch = b.getBoolean(ARG_IS_FROM_GLOBAL_SEARCH);
            }
        }
    }

    /**
     * Only the first three values pick a child fragment and an analytics name here. POST_HEADER is
     * passed to the image zoom, and the other values are not referenced in this class.
     */
    public enum Type{
        COMMENTS_CHAT,
        ONLY_CHAT,
        GROUP_CHAT,
        GROUP_INFO,
        POST_LIST,
        POST_HEADER,
        PROFILE,
        EDIT_HOOM,
        DETAILS

    }
}
