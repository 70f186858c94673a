/*
 * Shows a user profile, either the signed-in user's own (MINE) or another user's (OTHERS). From it
 * the viewer can zoom the avatar, start a direct chat, add or remove the user as a contact and
 * report the profile; super admins can also verify the profile or open its timeline. onCreate
 * reads the screen state and one of several source objects (comment, hoom, chat, contact, chat
 * message or profile id) from the intent extras. It shows a first profile built from that source's
 * ProfilesId and asks ProfilePresenter for the full user info; the public on...Success and
 * on...Error methods take the results and refresh the screen. onCreate, addToContact,
 * removeContact and reportProfile check the source objects in the same order, so the first
 * non-null one decides which id is sent. The enter transition is postponed in onCreate and resumed
 * by glideCallback once an avatar load succeeds or fails.
 */
package de.torvaro.app.activity.profile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.GamificationActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.adapters.BadgesHorizontalAdapter;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.Badge;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.ChatMessage;
import de.torvaro.app.model.Comment;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.model.UnverifyProfileRequest;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.model.VerificationReasonsResponse;
import de.torvaro.app.model.VerifyProfileRequest;
import de.torvaro.app.model.VerifyProfileResponse;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;
import de.torvaro.app.presenter.ProfilePresenter;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Every getPresenter() result in this class is cast to ProfilePresenter, so those casts depend on
 * this annotation naming that type.
 */
@RequiresPresenter(ProfilePresenter.class)
public class ProfileActivity extends AbstractBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.content_scroll_view)
    ScrollView content_scroll_view;

    @Bind(R.id.profile_pic_background)
    RelativeLayout profile_pic_background;

    @Bind(R.id.profile_pic_imageview)
    ImageView profile_pic_imageview;

    @Bind(R.id.profile_name_textview)
    TextView profile_name_textview;

    @Bind(R.id.profile_gender_age_textview)
    TextView profile_gender_age_textview;

    @Bind(R.id.profile_description_textview)
    TextView profile_description_textview;

    @Bind(R.id.about_me)
    TextView about_me;

    /**
     * The visibility of this separator follows the description, together with about_me and
     * profile_description_textview.
     */
    @Bind(R.id.viewpager_generic_separator0)
    View viewpager_generic_separator_aboutme;

    @Bind(R.id.profile_achievements)
    LinearLayout profile_achievements;

    @Bind(R.id.profile_level_textview)
    TextView profile_level_textview;

    @Bind(R.id.profile_badges_recyclerview)
    RecyclerView profile_badges_recyclerview;

    @Bind(R.id.profile_badges_directchat_button)
    Button profile_badges_directchat_button;

    @Bind(R.id.add_to_contacts)
    Button add_to_contacts;

    @Bind(R.id.profile_pic_left_icons)
    ImageView profile_pic_left_icons;

    @Bind(R.id.profile_pic_right_icons)
    ImageView profile_pic_right_icons;

    /**
     * showProfileInfo and showAnonymousProfileInfo cast this view's background to GradientDrawable
     * to recolour its stroke, so the layout must give it that kind of background.
     */
    @Bind(R.id.profile_pic_with_border)
    FrameLayout profile_pic_background_border;

    /**
     * Shown when an add or remove contact action starts. It is hidden again by
     * onAddToContactsSuccess, onRemoveFromContactsSuccess, onRemoveFromContactsError,
     * onGetUserInfoError, or by cancelling the remove dialog.
     */
    @Bind(R.id.profile_spinner_wrapper)
    LinearLayout profile_spinner_wrapper;

    @Bind(R.id.profile_spinner)
    ProgressBar profile_spinner;

    /**
     * Hidden in onCreate for the user's own profile.
     */
    @Bind(R.id.buttonPanel)
    LinearLayout button_panel;

    /**
     * Created in setupRecyclerView; onGetUserInfoSuccess fills it when the result carries a badge
     * list.
     */
    BadgesHorizontalAdapter badgesAdapter;

    /**
     * Read from the intent extras in onCreate; most methods compare against it, so it decides
     * between own-profile and other-profile behaviour.
     */
    private ScreenState screenState;

    /**
     * Null means the anonymous layout is shown. For MINE it comes from preferences; for OTHERS it
     * starts as a partial profile built from ProfilesId and is replaced in onGetUserInfoSuccess.
     */
    Profile profile;
    /**
     * Set only when the profile has no avatar of its own and a source object supplies one. The
     * avatar click listener prefers it over the profile avatar.
     */
    String randomAvatarimageUrl = null;
    private String analyticsLabel = null;
    /**
     * Bundle key under which isMyContact is saved and restored across activity recreation.
     */
    private static final String IS_MY_CONTACT_STATE = "is_my_contact";
    /**
     * Callers put a Parcels-wrapped source object under one of the ARG_OTHER_USER_* keys; onCreate
     * unwraps all six.
     */
    public static final String ARG_OTHER_USER_COMMENT = "comment";
    public static final String ARG_OTHER_USER_HOOM = "hoom";
    public static final String ARG_OTHER_USER_CHAT = "chat";
    public static final String ARG_OTHER_USER_CONTACT = "contact";
    public static final String ARG_OTHER_USER_CHAT_MESSAGE = "chatMessage";
    public static final  String ARG_OTHER_USER_PROFILE_ID = "profileId";
    public static final String ARG_SCREEN_STATE = "screenState";
    public static final String ARG_HOOM_ID_FOR_DIRECTCHAT = "hoomIdForDirectChat";
    public static final int RC_OPEN_PROFILE = 7777;
    /**
     * Result extras read by the caller after this activity finishes. RESULT_HOOMID_FOR_DIRECTCHAT
     * uses the same string as ARG_HOOM_ID_FOR_DIRECTCHAT.
     */
    public static final String RESULT_HOOM_OWNER_DIRECTCHAT = "hoomOwnerForDirectChat";
    public static final String RESULT_HOOMID_FOR_DIRECTCHAT = "hoomIdForDirectChat";
    public static final String RESULT_CHATID_FOR_DIRECTCHAT = "chatIdForDirectChat";
    public static final String ARG_ANALYTICS_LABEL = "analyticsLabel";
    /**
     * Created with the activity on the main thread; used only to post the add-contact tooltip 300
     * ms later.
     */
    final Handler handler = new Handler();
    /**
     * isMyContact tracks the current contact state and changes on add or remove.
     * isMyContactValidator keeps the value from the last user-info load, so onBackPressed can tell
     * whether it changed.
     */
    boolean isMyContact;
    boolean isMyContactValidator;
    Comment commentForProfile;
    Hoom hoomForProfile;
    Chat chatForProfile;
    Contact contactForProfile;
    ChatMessage chatMessageForProfile;
    /**
     * profileIdforProfile is the extra passed directly. profilesId is the ProfilesId taken from
     * whichever source object was used, and drives direct chat, admin timeline and verification.
     */
    ProfilesId profileIdforProfile;
    ProfilesId profilesId = null;
    String hoomIdForDirectChat;
    /**
     * Holds the expand/collapse state of a long description, toggled by clicks on the description
     * text.
     */
    boolean isDescriptionExpanded = false;
    /**
     * descSpan holds the styled read-more label for a long description, or the whole text for a
     * short one. descSpan1 holds the 160-character excerpt and is set only in the long case.
     */
    SpannableString descSpan = null;
    SpannableString descSpan1 = null;
    /**
     * Index into the verification dialog's items. The last index is the appended unverify entry,
     * and every lower index is an active verification reason.
     */
    int chosenRadioButtonId = 0;

    public enum ScreenState {
        MINE,
        OTHERS
    }

    /**
     * Gives the avatar view the transition name passed by the caller, so a shared-element
     * transition can match it; setTransitionName exists only from API 21, which is why onCreate
     * checks the version first.
     */
    @TargetApi(21)
    public void setTransitionAnimationString(Bundle extras) {
        String transtionAnimation = extras.getString("profilepicTransitionName");
        profile_pic_imageview.setTransitionName(transtionAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind below fills the @Bind fields from this layout, so the layout must be
        // set before it and every field access must come after it.
        setContentView(R.layout.activity_profile_saya);

        ButterKnife.bind(this);

        // Delays the enter transition until the avatar has loaded; glideCallback resumes it on
        // both success and failure.
        supportPostponeEnterTransition();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With overlap disabled, this screen's enter and return transitions run after the
            // calling screen's transitions instead of at the same time.
            getWindow().setAllowEnterTransitionOverlap(false);
            getWindow().setAllowReturnTransitionOverlap(false);
        }

        Intent intent = getIntent();

        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                screenState = (ScreenState) extras.getSerializable(ARG_SCREEN_STATE);
                analyticsLabel = extras.getString(ARG_ANALYTICS_LABEL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setTransitionAnimationString(extras);
                }
            }
        }

        // The whole setup below depends on extras: analytics, source objects, listeners, toolbar,
        // profile display and the badge list.
        if (extras != null) {

            if (screenState.equals(ScreenState.MINE)) {
                analyticsManager.screenView("Profile mine");
            } else {
                analyticsManager.screenView("Profile others");
            }

            // Usually one source object is supplied. Each later if-chain takes the first non-null
            // one in this order: comment, hoom, chat, contact, chat message, profile id.
            commentForProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_COMMENT));
            hoomForProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_HOOM));
            chatForProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_CHAT));
            contactForProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_CONTACT));
            chatMessageForProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_CHAT_MESSAGE));
            profileIdforProfile = Parcels.unwrap(extras.getParcelable(ARG_OTHER_USER_PROFILE_ID));

            if (screenState == ScreenState.MINE) {
                // The stored own profile is shown at once, and getMyUserInfo then requests the
                // full info with level and badges.
                profile = prefsManager.getProfile();
                getMyUserInfo();
                button_panel.setVisibility(View.GONE);
            } else if (screenState == ScreenState.OTHERS) {
                hoomIdForDirectChat = extras.getString(ProfileActivity.ARG_HOOM_ID_FOR_DIRECTCHAT);
                if (commentForProfile != null) {
                    // Each branch keeps the source's ProfilesId and asks the presenter for user
                    // info with that source's own id, such as the comment's message id or the
                    // chat's hoom and chat ids.
                    profilesId = commentForProfile.getProfilesId();
                    ((ProfilePresenter) getPresenter()).getUserInfoFromCommentId(commentForProfile.getMessageId());
                } else if (hoomForProfile != null) {
                    profilesId = hoomForProfile.getProfilesId();
                    ((ProfilePresenter) getPresenter()).getUserInfoFromHoomId(hoomForProfile.getHoomId());
                } else if (chatForProfile != null) {
                    profilesId = chatForProfile.getProfilesId();
                    ((ProfilePresenter) getPresenter()).getUserInfoFromChatId(chatForProfile.getHoomId(), chatForProfile.getChatId());
                } else if (contactForProfile != null) {
                    profilesId = contactForProfile.getProfilesId();
                    ((ProfilePresenter) getPresenter()).getUserInfoFromContactId(contactForProfile.getContactid());
                } else if (chatMessageForProfile != null) {
                    profilesId = chatMessageForProfile.getProfilesId();
                    ((ProfilePresenter) getPresenter()).getUserInfoFromChatMessageId(chatMessageForProfile.getChatId(), chatMessageForProfile.getMessageId());
                } else if (profileIdforProfile != null) {
                    profilesId = profileIdforProfile;
                    ((ProfilePresenter) getPresenter()).getUserInfoFromProfilesId(profileIdforProfile.getProfileid());
                }

                // Builds a partial profile with name, colour and avatar, so showProfileInfo can
                // show more than the anonymous layout until onGetUserInfoSuccess replaces it.
                // Without any source object, profile stays null.
                if (profilesId != null) {
                    profile = (Profile) new Profile.Builder().name(profilesId.getName())
                            .color(profilesId.getColor())
                            .avatar_filename(profilesId.getAvatarFilename())
                            .build();
                            // The verified flag is set after build so showProfileInfo can add the
                            // verify icon to the name.
                            profile.setIsVerified(profilesId.getIsVerified());
                }
            }

            boolean mine = screenState == ScreenState.MINE;
            // The profile-opened event is logged only when the caller supplied a label.
            if (analyticsLabel != null) {
                analyticsManager.profileScreenOpened(mine, analyticsLabel);
            }

            final boolean isMine = mine;

            profile_pic_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String avatar = null;

                    if (profile != null) {
                        // The avatar is the profile's own URL; a randomAvatarimageUrl found by
                        // showProfileInfo or showAnonymousProfileInfo overrides it.
                        avatar = profile.getProfileAvatarUrl(
                                prefsManager.getAppSettings().getBaseUrlAttachmentDownload(),
                                false);
                    }

                    if (randomAvatarimageUrl != null) {
                        avatar = randomAvatarimageUrl;
                    }

                    boolean isSticker = false;

                    // Any non-null avatar gives ROUNDED_URL. A null avatar gives MY_AVATAR on the
                    // own profile, or OTHERS_AVATAR for another user's profile with no URL.
                    PictureZoomViewActivity.ZoomImageType type
                            = isMine ?
                            (avatar != null ? PictureZoomViewActivity.ZoomImageType.ROUNDED_URL : PictureZoomViewActivity.ZoomImageType.MY_AVATAR)
                            :
                            (avatar != null ? PictureZoomViewActivity.ZoomImageType.ROUNDED_URL : PictureZoomViewActivity.ZoomImageType.OTHERS_AVATAR);
                    uiManager.startImageZoomActivity(v, avatar, ProfileActivity.this, HoomDetailFragment.Type.PROFILE, isSticker, type);
                }
            });

            profile_achievements.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Achievements open GamificationActivity only on the user's own profile; on
                    // other profiles the click does nothing.
                    if (screenState == ScreenState.MINE) {
                        Intent intent = new Intent(ProfileActivity.this, GamificationActivity.class);
                        startActivity(intent);
                    }
                }
            });

            profile_badges_directchat_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the profile is known and the viewer has a profile, the chat is found by
                    // profile id. Otherwise the comment decides: if its author owns the hoom,
                    // control goes back to the caller; if not, a one-to-one chat is posted for
                    // that comment. Without a comment, a hoom id extra alone also returns to the
                    // caller.
                    if (profile != null && prefsManager.hasProfile()) {
                        startProfileDirectChat();
                    } else {
                        if (commentForProfile != null) {
                            if (commentForProfile.getIsHoomOwner()) {
                                startHoomOwnerDirectChat();
                            } else {
                                ((ProfilePresenter)getPresenter()).postOneToOneChat(null, hoomIdForDirectChat, commentForProfile.getMessageId());
                            }
                        } else if (hoomIdForDirectChat != null) {
                            startHoomOwnerDirectChat();
                        }
                    }
                    // Logged on every click, whichever branch ran, with the viewer's and the
                    // viewed profile's presence.
                    analyticsManager.profileDirectChatClicked(
                            prefsManager.hasProfile(),
                            profile != null);
                }
            });


            // initToolbar reads profilesId and profile to show the admin items, so it runs after
            // they are set above. setupRecyclerView creates the badge adapter that
            // onGetUserInfoSuccess fills.
            initToolbar();
            showProfileInfo();
            setupRecyclerView();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent only when another user's profile was opened from
        // a contact or profile id and the contact state changed. Example: opened as a contact
        // (validator true), then removed (isMyContact false), gives RESULT_OK. In every other case
        // default back handling runs.
        if ((screenState == ScreenState.OTHERS) &&
                (profileIdforProfile != null || contactForProfile != null) &&
                (isMyContactValidator != isMyContact) ) {

            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2222 is the request code of openEditProfileActivity; after an edit, the saved profile is
        // reloaded from preferences and shown again.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            //refresh fields
            profile = prefsManager.getProfile();
            showProfileInfo();
        }

        // 1009 and 1109 come from startAccountWelcomeActivity and startAccountOnBoardingActivity.
        // Once the viewer's account or profile state may have changed, the contact button is
        // rebuilt.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            showAddToContacts();
        }

        if (requestCode == 1109 && resultCode == RESULT_OK) {
            showAddToContacts();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only isMyContact is stored in the bundle, so it is the only state this restores.
        isMyContact = savedInstanceState.getBoolean(IS_MY_CONTACT_STATE);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_MY_CONTACT_STATE, isMyContact);
    }

    private void startProfileDirectChat() {
        // A direct chat is requested by the other user's profile id, and only when a ProfilesId is
        // known and the profile is not the user's own.
        if (profilesId != null && !screenState.equals(ScreenState.MINE)) {
            String otherPersonProfileId = profilesId.getProfileid();
            ((ProfilePresenter)getPresenter()).getProfileDirectChat(otherPersonProfileId);

        }
    }

    /**
     * Finishes with a flag that tells the caller to open the hoom owner's chat. The hoom id comes
     * from the hoom source, or, for a chat source, from the hoom id extra. A comment source sends
     * the flag with no hoom id.
     */
    private void startHoomOwnerDirectChat() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_HOOM_OWNER_DIRECTCHAT, true);
        if (hoomForProfile != null) {
            resultIntent.putExtra(RESULT_HOOMID_FOR_DIRECTCHAT, hoomForProfile.getHoomId());
        }
        if (chatForProfile != null) {
            resultIntent.putExtra(RESULT_HOOMID_FOR_DIRECTCHAT, hoomIdForDirectChat);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Viewers with and without a profile have separate stored counters. Each counter allows two
     * showings, and none while the user is already a contact. Trace: counter 0 is stored as 1 and
     * the tooltip shows; 1 becomes 2 and it shows; at 2 nothing happens.
     */
    private void showToolTipWithCounter(boolean withProfile) {
        TorvaroPreferencesManager.IntPref prefId;
        if (withProfile) {
            prefId = TorvaroPreferencesManager.IntPref.TOOLTIP_COUNTER_ADD_CONTACT_WITH_PROFILE;
        } else {
            prefId = TorvaroPreferencesManager.IntPref.TOOLTIP_COUNTER_ADD_CONTACT_ANONYMOUS;
        }

        int toolTipCounter = prefsManager.getInt(prefId, 0);

        if (toolTipCounter < 2 && !isMyContact) {

            toolTipCounter += 1;
            prefsManager.storeInt(prefId, toolTipCounter);

            // The tooltip text depends on whether the viewer has a profile.
            final int toolTipMessageId = withProfile ? R.string.add_contact_btton_enabled_tooltip : R.string.add_contact_button_disabled_tooltip;


            Runnable tooltipRunnable = new Runnable() {
                @Override
                public void run() {
                    uiManager.showTooltip(false, add_to_contacts, getString(toolTipMessageId), context, true, Gravity.TOP);
                }
            };

            // Posted 300 ms after showAddToContacts has made the button visible, so the tooltip
            // anchors to a displayed button.
            handler.postDelayed(tooltipRunnable, 300);
        }
    }

    private void addOrRemoveContact() {
        // The spinner shows before either branch; the success, error or dialog-cancel paths hide
        // it again.
        profile_spinner_wrapper.setVisibility(View.VISIBLE);

        if (isMyContact) {
            analyticsManager.profileRemoveContactClicked();

            //REMOVE CONTACT
            showRemoveContactConfirmDialog();
        } else {
            analyticsManager.profileAddContactClicked();

            //ADD TO CONTACTS
            addToContact();
        }
    }

    /**
     * Removing a contact asks for confirmation first. Only the positive button sends the request;
     * cancel and dismiss hide the spinner because no request will follow.
     */
    private void showRemoveContactConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.deleteaccount_dialog_title);

        builder.setMessage(R.string.deleteContact_dialog_message);

        builder.setPositiveButton(R.string.action_removeContact, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                removeContact();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                profile_spinner_wrapper.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                profile_spinner_wrapper.setVisibility(View.GONE);
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private void addToContact() {
        // The slot position tells the presenter which kind of id is sent: hoom, comment message,
        // contact, chat, chat message, profile. Exactly one slot is filled, taken from the first
        // non-null source.
        if (commentForProfile != null) {
            String id = commentForProfile.getMessageId();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(null, id, null, null, null, null);
        } else if (hoomForProfile != null) {
            String id = hoomForProfile.getHoomId();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(id, null, null, null, null, null);
        } else if (chatForProfile != null) {
            String id = chatForProfile.getChatId();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(null, null, null, id, null, null);
        } else if (contactForProfile != null) {
            String id = contactForProfile.getContactid();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(null, null, id, null, null, null);
        } else if (chatMessageForProfile != null) {
            String id = chatMessageForProfile.getMessageId();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(null, null, null, null, id, null);
        } else if (profileIdforProfile != null) {
            String id = profileIdforProfile.getProfileid();
            ((ProfilePresenter)getPresenter()).addUserToMyContacts(null, null, null, null, null, id);
        }
    }

    /**
     * Uses the same six-slot layout as addToContact, except that a contact source goes through the
     * separate contact-id method.
     */
    private void removeContact() {
        if (commentForProfile != null) {
            String id = commentForProfile.getMessageId();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContacts(null, id, null, null, null, null);
        } else if (hoomForProfile != null) {
            String id = hoomForProfile.getHoomId();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContacts(id, null, null, null, null, null);
        } else if (chatForProfile != null) {
            String id = chatForProfile.getChatId();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContacts(null, null, null, id, null, null);
        } else if (contactForProfile != null) {
            String id = contactForProfile.getContactid();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContactsWithContactid(id);
        } else if (chatMessageForProfile != null) {
            String id = chatMessageForProfile.getMessageId();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContacts(null, null, null, null, id, null);
        } else if (profileIdforProfile != null) {
            String id = profileIdforProfile.getProfileid();
            ((ProfilePresenter)getPresenter()).removeUserFromMyContacts(null, null, null, null, null, id);
        }
    }

    private void showProfileInfo() {

        // A null profile falls back to the anonymous display, which leaves the description, age
        // and colour views unchanged.
        if (profile == null) {
            showAnonymousProfileInfo();
        } else {
            String name = profile.getName();
            Integer yearofbirth = profile.getYearofbirth();
            String gender = profile.getGender();

            final boolean isVerified = profile.getIsVerified();
            // The blue verify icon goes to the right of the name; passing null removes an earlier
            // icon when the profile is not verified.
            Drawable verifyIcon = isVerified ? ContextCompat.getDrawable(context, R.drawable.verify_profile_blue) : null;
            profile_name_textview.setCompoundDrawablesWithIntrinsicBounds(null, null, verifyIcon, null);

            StringBuilder stringBuilder = new StringBuilder();

            if (yearofbirth != null) {
                int currentYear = TorvaroConverter.getCurrentYear();
                // The age is currentYear minus yearofbirth, so a birth year 30 below the current
                // year gives the text " 30".
                int age = currentYear - yearofbirth;
                stringBuilder.append(" ").append(age);
            }

            // Only "male", "female" and "other" add a bracketed abbreviation; any other value, or
            // null, adds nothing. A full result looks like " 30 (<male abbreviation>)".
            if (gender != null) {
                if (gender.equals("male")) {
                    stringBuilder.append(" ").append("(" + getString(R.string.profile_gender_abbreviation_male) + ")");
                } else if (gender.equals("female")) {
                    stringBuilder.append(" ").append("(" + getString(R.string.profile_gender_abbreviation_female) + ")");
                } else if (gender.equals("other")) {
                    stringBuilder.append(" ").append("(" + getString(R.string.profile_gender_abbreviation_other) + ")");
                }
            }

            String ageGenderText = stringBuilder.toString();

            // The name and the age/gender text go to separate views, each styled over its whole
            // length.
            SpannableString span1 = new SpannableString(name);
            span1.setSpan(new TextAppearanceSpan(context, R.style.ProfileNameStyle), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString span2 = new SpannableString(ageGenderText);
            span2.setSpan(new TextAppearanceSpan(context,R.style.ProfileAgeStyle), 0, ageGenderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            profile_gender_age_textview.setText(span2);
            profile_name_textview.setText(span1);

            String avatarsUrl = prefsManager.getAppSettings().getAvatarsUrl();
            String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();

            String avatarImageUrl = profile.getProfileAvatarUrl(baseUrl, false);

            // There are three avatar cases: the profile's own URL, the own fallback icon, or for
            // other users a source-supplied URL or the generic icon.
            if (avatarImageUrl != null) {
                // Cleared so the zoom click uses the profile's own avatar instead of one stored by
                // an earlier call.
                randomAvatarimageUrl = null;
                if (screenState.equals(ScreenState.MINE)) {
                    GlideApp.with(this)
                        .load(avatarImageUrl)
                        .placeholder(R.drawable.my_avatar_icon)
                        .listener(glideCallback)
                        .dontAnimate()
                        .into(profile_pic_imageview);
                } else {
                    GlideApp.with(this)
                        .load(avatarImageUrl)
                        .placeholder(R.drawable.userprofile_icon)
                        .listener(glideCallback)
                        .dontAnimate()
                        .into(profile_pic_imageview);
                }
            } else if (screenState == ScreenState.MINE) {
                GlideApp.with(this)
                        .load(R.drawable.my_avatar_icon)
                        .listener(glideCallback)
                        .dontAnimate()
                        .into(profile_pic_imageview);
            } else {

                // The sources are tried in order comment, hoom, chat; later ones are used only
                // while the URL is still null, so the first one that yields a URL wins.
                if (commentForProfile != null) {
                    randomAvatarimageUrl = commentForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
                }

                if (randomAvatarimageUrl == null && hoomForProfile != null) {
                    randomAvatarimageUrl = hoomForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
                }

                if (randomAvatarimageUrl == null && chatForProfile != null) {
                    randomAvatarimageUrl = chatForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
                }

                if (randomAvatarimageUrl != null) {
                    GlideApp.with(this).load(randomAvatarimageUrl).listener(glideCallback).into(profile_pic_imageview);
                } else {
                    GlideApp.with(this)
                            .load(R.drawable.userprofile_icon)
                            .listener(glideCallback).into(profile_pic_imageview);
                }
            }

            //Description of me
            String description = profile.getDesc();

            // An empty or null description hides the text, the about-me heading and the separator
            // together.
            profile_description_textview.setVisibility((description != null && !description.isEmpty()) ? View.VISIBLE : View.GONE);
            about_me.setVisibility((description != null && !description.isEmpty()) ? View.VISIBLE : View.GONE);
            viewpager_generic_separator_aboutme.setVisibility((description != null && !description.isEmpty()) ? View.VISIBLE : View.GONE);

            String readmore = getString(R.string.readmore);

            if (description != null) {
                // A description over 200 characters is cut to its first 160, followed by a space
                // and the read-more label. Example: 250 characters show 160 plus read more; 200
                // characters show in full.
                if (description.length() > 200) {
                    String halfDescription = description.substring(0, 160);
                    descSpan = new SpannableString(readmore);
                    descSpan.setSpan(new TextAppearanceSpan(context, R.style.ProfileDescStyleReadMore), 0, readmore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descSpan1 = new SpannableString(halfDescription);
                    descSpan1.setSpan(new TextAppearanceSpan(context, R.style.ProfileDescStyle), 0, halfDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profile_description_textview.setText(TextUtils.concat(descSpan1, " ", descSpan));
                } else {
                    descSpan = new SpannableString(description);
                    descSpan.setSpan(new TextAppearanceSpan(context, R.style.ProfileDescStyle), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profile_description_textview.setText(descSpan);
                }
            }

            profile_description_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling does nothing while descSpan1 is null, that is, until a long
                    // description has been shown. Collapsing rebuilds the excerpt from the stored
                    // spans; expanding restyles the full text.
                    if (descSpan1 != null && description != null) {
                        if (isDescriptionExpanded) {
                            profile_description_textview.setText(TextUtils.concat(descSpan1, " ", descSpan));
                            isDescriptionExpanded = false;
                        } else {
                            SpannableString span = new SpannableString(description);
                            span.setSpan(new TextAppearanceSpan(context, R.style.ProfileDescStyle), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            profile_description_textview.setText(span);
                            isDescriptionExpanded = true;
                        }
                    }
                }
            });

            //PROFILE ID PIC BORDER
            GradientDrawable border_icon = (GradientDrawable)profile_pic_background_border.getBackground();
            // On the user's own profile, the side icons and the avatar border use the heavy colour
            // from preferences; otherwise they use the heavy shade of the viewed profile's colour.
            if (screenState == ScreenState.MINE) {
                profile_pic_right_icons.setColorFilter(prefsManager.getProfileHeavyColor());
                profile_pic_left_icons.setColorFilter(prefsManager.getProfileHeavyColor());
                border_icon.setStroke((int)getResources().getDimension(R.dimen.profile_pic_border_stroke), prefsManager.getProfileHeavyColor());
            } else {
                profile_pic_right_icons.setColorFilter(profile.getColor().getHeavy());
                profile_pic_left_icons.setColorFilter(profile.getColor().getHeavy());
                border_icon.setStroke((int)getResources().getDimension(R.dimen.profile_pic_border_stroke), profile.getColor().getHeavy());
            }
        }
    }

    /**
     * Shows the anonymous name with a light grey border. Unlike showProfileInfo, every source
     * found here overwrites the URL in turn, so chat beats hoom and hoom beats comment.
     */
    private void showAnonymousProfileInfo() {
        GradientDrawable border_icon = (GradientDrawable)profile_pic_background_border.getBackground();
        border_icon.setStroke((int) getResources().getDimension(R.dimen.profile_pic_border_stroke), ContextCompat.getColor(context, R.color.colorGreyLight_2));
        String anonymus = getString(R.string.anonymous);
        SpannableString span1 = new SpannableString(anonymus);
        span1.setSpan(new TextAppearanceSpan(context, R.style.ProfileNameStyle), 0, anonymus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        profile_name_textview.setText(span1);

        String avatarsUrl = prefsManager.getAppSettings().getAvatarsUrl();
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();

        if (commentForProfile != null) {
            randomAvatarimageUrl = commentForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
        }

        if (hoomForProfile != null) {
            randomAvatarimageUrl = hoomForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
        }

        if (chatForProfile != null) {
            randomAvatarimageUrl = chatForProfile.getAvatarUrl(avatarsUrl, baseUrl, true);
        }

        if (randomAvatarimageUrl == null) {
            GlideApp.with(this)
                    .load(R.drawable.userprofile_icon)
                    .listener(glideCallback)
                    .into(profile_pic_imageview);
        } else {
            GlideApp.with(this)
                    .load(randomAvatarimageUrl)
                    .listener(glideCallback)
                    .into(profile_pic_imageview);

            // Removes any verify icon from the name, but only in the branch where a random avatar
            // was found.
            profile_name_textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Own-profile info is requested without an id.
     */
    private void getMyUserInfo() {
        ((ProfilePresenter)getPresenter()).getMyUserInfo();
    }

    private void initToolbar() {
        // Toolbar back goes through onBackPressed, so it returns the same contact-changed result
        // as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (screenState == ScreenState.MINE) {
            toolbar.inflateMenu(R.menu.toolbar_menu_profile_mine);
        } else {
            toolbar.inflateMenu(R.menu.toolbar_menu_profile_others);
            Menu menu = toolbar.getMenu();
            // The timeline item appears only for super admins with a known profile id; the verify
            // item also needs a non-null profile.
            if (prefsManager.superAdmin() && profilesId != null && profilesId.getProfileid() != null) {
                menu.findItem(R.id.menu_profile_show_timeline).setVisible(true);
                if (profile != null) {
                    menu.findItem(R.id.menu_verify_profile).setVisible(true);
                }
            }
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Unknown item ids return false, so the click counts as not handled.
                boolean success = true;
                switch (item.getItemId()) {
                    case R.id.menu_edit_profile:
                        openEditProfileActivity();
                        break;
                    case R.id.menu_report_profile:
                        reportProfile();
                        break;
                    case R.id.menu_verify_profile:
                        showVerifyProfile();
                        break;
                    case R.id.menu_profile_show_timeline:
                        showAdminTimeLine();
                        break;
                    default:
                        success = false;
                }
                return success;
            }
        });
    }


    private void reportProfile() {
        // The report dialog takes (message id, hoom id, chat id, profile id, area). Contact and
        // profile-id sources report by profile id, and a chat message reports through its chat id.
        String areaid = AbstractReportPresenter.AREAIDS.profile.toString();
        if (commentForProfile != null) {
            openReportDialog(commentForProfile.getMessageId(), null, null, null, areaid);
        } else if (hoomForProfile != null) {
            openReportDialog(null, hoomForProfile.getHoomId(), null, null, areaid);
        } else if (chatForProfile != null) {
            openReportDialog(null, null, chatForProfile.getChatId(), null, areaid);
        } else if (contactForProfile != null) {
            openReportDialog(null, null, null, contactForProfile.getProfilesId().getProfileid(), areaid);
        } else if (chatMessageForProfile != null) {
            openReportDialog(null, null, chatMessageForProfile.getChatId(), null, areaid);
        } else if (profileIdforProfile != null) {
            openReportDialog(null, null, null, profileIdforProfile.getProfileid(), areaid);
        }
    }


    /**
     * The badges scroll horizontally. A badge click opens GamificationActivity only on the user's
     * own profile, and passes badgeIdToOpen only for an earned badge.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(profile_badges_recyclerview.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        profile_badges_recyclerview.setLayoutManager(layoutManager);
        badgesAdapter = new BadgesHorizontalAdapter(this);
        profile_badges_recyclerview.setAdapter(badgesAdapter);

        badgesAdapter.setCallback(new BadgesHorizontalAdapter.BadgesAdapterCallback() {
            @Override
            public void onItemClick(View v, Badge badge, int position) {

                if (screenState == ScreenState.MINE) {
                    Intent gamificationIntent = new Intent(ProfileActivity.this, GamificationActivity.class);

                    if (badge.getEarned()) {
                        String badgeId = badge.getBadgeId();
                        gamificationIntent.putExtra("badgeIdToOpen", badgeId);
                    }
                    startActivity(gamificationIntent);
                }
            }
        });
    }

    private void openEditProfileActivity() {
        Intent intent = new Intent(this, EditProfileActivity.class);
        // The current profile goes to the editor wrapped with Parcels; a successful return with
        // request code 2222 is handled in onActivityResult.
        intent.putExtra("profile", Parcels.wrap(profile));

        startActivityForResult(intent, 2222);
    }

    private void startAccountWelcomeActivity() {
        Intent intent = new Intent(context, AccountWelcomeActivity.class);
        // The fromOthersProfile flag goes to both account screens; their results come back as 1009
        // and 1109 and rebuild the contact button.
        intent.putExtra("screenState", AccountWelcomeActivity.State.NEW_ACCOUNT);
        intent.putExtra("fromOthersProfile", true);
        startActivityForResult(intent, 1009);
    }

    private void startAccountOnBoardingActivity() {
        Intent intent = new Intent(context, AccountOnboardingActivity.class);
        intent.putExtra("fromOthersProfile", true);
        startActivityForResult(intent, 1109);
    }

    @SuppressLint("StringFormatMatches")
    public void onGetUserInfoSuccess(UserInfo result) {
        // The profile is replaced before the steps that read it: the direct-chat button, the
        // profile display and the contact button.
        profile = result.getProfile();

        showDirectChatButton();
        isMyContact = result.ismycontact();
        // Records the server's contact state at load time, so onBackPressed can detect a later
        // change.
        isMyContactValidator = isMyContact;

        showProfileInfo();


        showAddToContacts();

        profile_level_textview.setVisibility(View.VISIBLE);
        // The level number is formatted into the localized level text, and the view is made
        // visible only now.
        profile_level_textview.setText(String.format(res.getString(R.string.level), result.getLevel()));

        ArrayList<Badge> badges = result.getBadges();

        // A null badge list leaves the adapter unchanged.
        if (badges != null) {
            badgesAdapter.setBadges(badges);
        }
    }

    public void onGetUserInfoError() {
        profile_spinner_wrapper.setVisibility(View.GONE);
    }

    /**
     * Lists only active reasons; items and activeReasons are filled together, so an index in one
     * matches the other. The reason whose verifiedAs equals the profile's verified_as is
     * preselected, and an unverify entry is appended. Example: reasons A active, B inactive, C
     * active, profile verified as C: items are A, C, unverify and the preselected index is 1. If
     * nothing matches, the index keeps its previous value.
     */
    public void onGetVerificationReasonsListSuccess(final ArrayList<VerificationReasonsResponse> result) {
        final ArrayList<CharSequence> items = new ArrayList<>();
        final ArrayList<VerificationReasonsResponse> activeReasons = new ArrayList<>();
        for (int i=0; i < result.size(); i++) {
            if (result.get(i).getIsActive()) {
                items.add(result.get(i).getLabel());
                activeReasons.add(result.get(i));
                if (profile.getVerified_as() != null) {
                    if (profile.getVerified_as().equals(result.get(i).getVerifiedAs())) {
                        chosenRadioButtonId = items.size() - 1;
                    }
                }
            }
        }
            // add unverify button to the end of list
            items.add(getString(R.string.dialog_unverify));
            CharSequence[] itemsArray = new CharSequence[items.size()];
            itemsArray = items.toArray(itemsArray);

            if (result != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                builder.setTitle(R.string.dialog_verify);
                builder.setPositiveButton(getString(R.string.dialog_verify_ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // every entry except the trailing unverify entry is a verification reason
                        if (chosenRadioButtonId < items.size() - 1) {
                            // chosenRadioButtonId indexes items, and since the two lists share
                            // indices it also picks the matching reason from activeReasons.
                            VerifyProfileRequest verifyProfileRequest = new VerifyProfileRequest.Builder()
                                    .profileid(profilesId.getProfileid())
                                    .verified(true)
                                    .verified_as(activeReasons.get(chosenRadioButtonId).getVerifiedAs())
                                    .build();
                            ((ProfilePresenter)getPresenter()).verifyProfile(verifyProfileRequest);
                        } else {
                            UnverifyProfileRequest unverifyProfileRequest = new UnverifyProfileRequest.Builder()
                                    .profileid(profilesId.getProfileid())
                                    .verified(false)
                                    .build();
                            ((ProfilePresenter)getPresenter()).unverifyProfile(unverifyProfileRequest);
                        }
                    }
                });
                // Each selection only stores the index; the positive button reads it when pressed.
                builder.setSingleChoiceItems(itemsArray, chosenRadioButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        chosenRadioButtonId = i;
                    }
                });
                // A null listener means the negative button just closes the dialog.
                builder.setNegativeButton(getString(R.string.dialog_delete_chat_confirmation_but_cancel), null);
                uiManager.showCancelableDialogFromBuilder(builder);
            }
    }

    public void onVerifyProfileSuccess(VerifyProfileResponse result) {
        // Updates the local profile and the name icon directly instead of reloading user info.
        profile.setIsVerified(true);
        profile.setVerified_as(result.getVerified_as());
        profile_name_textview.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.verify_profile_blue), null);
        uiManager.showToastShortSuccess(getString(R.string.toast_verified));
    }

    public void onUnverifyProfileSuccess() {
        profile.setIsVerified(false);
        profile.setVerified_as(null);
        profile_name_textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        uiManager.showToastShortSuccess(getString(R.string.toast_unverified));
    }


    /**
     * Hands the new chat's hoom and chat ids back to the caller, then finishes.
     */
    public void onPostOneToOneChatSuccess(String hoomid, String chatid) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_HOOMID_FOR_DIRECTCHAT, hoomid);
        resultIntent.putExtra(RESULT_CHATID_FOR_DIRECTCHAT, chatid);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The button switches to its remove state, matching what showAddToContacts sets when
     * isMyContact is true.
     */
    public void onAddToContactsSuccess(Contact result) {
        profile_spinner_wrapper.setVisibility(View.GONE);
        uiManager.showToastShortSuccess(getString(R.string.contact_added));
        isMyContact = true;
        add_to_contacts.setText(getString(R.string.remove_friend));
        add_to_contacts.setBackground(ContextCompat.getDrawable(context,R.drawable.torvaro_button_warn));
    }

    /**
     * The button switches back to its add state, matching what showAddToContacts sets when
     * isMyContact is false.
     */
    public void onRemoveFromContactsSuccess(Contact result) {
        profile_spinner_wrapper.setVisibility(View.GONE);
        uiManager.showToastShortSuccess(getString(R.string.contact_removed));
        isMyContact = false;
        add_to_contacts.setText(getString(R.string.add_friend));
        add_to_contacts.setBackground(ContextCompat.getDrawable(context,R.drawable.torvaro_button_grey));
    }

    public void onRemoveFromContactsError() {
        profile_spinner_wrapper.setVisibility(View.GONE);
    }

    private void showDirectChatButton() {
        // On another user's profile the button appears when any route to a chat exists: a known
        // profile, the viewer's own profile, a hoom id extra or a comment. The click listener in
        // onCreate picks the route.
        if (!screenState.equals(ScreenState.MINE)) {
            if (profile != null || prefsManager.hasProfile() || hoomIdForDirectChat != null || commentForProfile != null) {
                profile_badges_directchat_button.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAdminTimeLine() {
        // This check repeats the one that shows the menu item in initToolbar.
        if (prefsManager.superAdmin() && profilesId != null && profilesId.getProfileid() != null) {
            uiManager.adminShowTimeline(this, null, null,  null, null, profilesId.getProfileid());
        }
    }

    private void showVerifyProfile() {
        // Asks the presenter for the reasons list; the dialog is built in
        // onGetVerificationReasonsListSuccess.
        if (prefsManager.superAdmin() && profilesId != null && profilesId.getProfileid() != null) {
            ((ProfilePresenter)getPresenter()).getVerificationReasonsList();
        }
    }

    //Specific for "add to contacts" button
    private void showAddToContacts() {
        // A logged-in viewer with a profile gets an add/remove toggle. A logged-in viewer without
        // a profile is sent to account welcome (1009). A viewer who is not logged in is sent to
        // onboarding (1109). In all three cases the button becomes visible and the tooltip check
        // runs.
        if (screenState.equals(ScreenState.OTHERS) && profile != null) {
            boolean hasProfile = false;
            if (prefsManager.isLoggedInUser()) {
                if (prefsManager.hasProfile()) {
                    hasProfile = true;
                    if (isMyContact) {
                        add_to_contacts.setText(getString(R.string.remove_friend));
                        add_to_contacts.setBackground(ContextCompat.getDrawable(context,R.drawable.torvaro_button_warn));
                    } else {
                        add_to_contacts.setText(getString(R.string.add_friend));
                        add_to_contacts.setBackground(ContextCompat.getDrawable(context,R.drawable.torvaro_button_grey));
                    }

                    add_to_contacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addOrRemoveContact();
                        }
                    });
                }
                else {
                    add_to_contacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startAccountWelcomeActivity();
                        }
                    });
                }
            }
            else {
                add_to_contacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startAccountOnBoardingActivity();
                    }
                });
            }
            add_to_contacts.setVisibility(View.VISIBLE);
            showToolTipWithCounter(hasProfile);
        }
    }

    /**
     * Resumes the postponed enter transition on both success and failure, so the screen does not
     * wait for an avatar. Returning false lets Glide go on with its normal handling of the target.
     */
    RequestListener<Drawable> glideCallback = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            supportStartPostponedEnterTransition();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            supportStartPostponedEnterTransition();
            return false;
        }
    };

}
