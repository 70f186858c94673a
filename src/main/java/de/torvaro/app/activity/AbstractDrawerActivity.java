package de.torvaro.app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.activity.settings.SettingsActivity;
import de.torvaro.app.fragments.AbstractBaseFragment;
import de.torvaro.app.fragments.ChatTabFragment;
import de.torvaro.app.fragments.CommentsTabFragment;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.fragments.EditHoomFragment;
import de.torvaro.app.fragments.EditLocationFragment;
import de.torvaro.app.fragments.HomeFragment;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.fragments.HoomDetailsViewFragment;
import de.torvaro.app.fragments.HoomsListChildFragment;
import de.torvaro.app.fragments.HoomsListViewPagerFragment;
import de.torvaro.app.fragments.LocationListFragment;
import de.torvaro.app.fragments.WebViewFragment;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Profile;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.PresenterStorage;
import de.torvaro.app.tool.TorvaroRetrofitCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Abstract class for activities that have navigation drawers.
 * Contains content frame to load drawers into. All sorts of
 * methods for fragment management.
 */
public abstract class AbstractDrawerActivity extends AbstractBaseActivity implements OnFragmentInteractionListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Back stack size seen at the last onBackStackChanged call. A drop below it marks a pop. It is
     * saved with the instance state so a recreated activity does not mistake the first change for
     * a pop.
     */
    private int previousBackstackEntryCount = 0; // in the OnBackStackChangedListener
    boolean forceReloadOnResumeFromBackstack = false; // in the OnBackStackChangedListener
    public static final String IS_PREVIOUS_BACKSTACK_ENTRY_COUNT = "previousBackstackEntryCount";
    public static final String IS_FORCE_RELOAD_ONRESUMEFROMBACKSTACK = "forceReloadOnResumeFromBackstack";

    // set to false on pause and on saving the instance state, set to true in onPostResume()
    private boolean canPerformFragmentTransaction;

    // manager and views
    DrawerLayout drawerLayout;

    // receiver
    private BroadcastReceiver onUpdateDrawerReceiver;

    // deeplink stuff
    boolean isFromGlobalSearchDeepLink = false;

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both keys fall back to 0 and false when missing from the bundle.
        previousBackstackEntryCount = savedInstanceState.getInt(IS_PREVIOUS_BACKSTACK_ENTRY_COUNT);
        forceReloadOnResumeFromBackstack = savedInstanceState.getBoolean(IS_FORCE_RELOAD_ONRESUMEFROMBACKSTACK);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(IS_PREVIOUS_BACKSTACK_ENTRY_COUNT, previousBackstackEntryCount);
        outState.putBoolean(IS_FORCE_RELOAD_ONRESUMEFROMBACKSTACK, forceReloadOnResumeFromBackstack);

        // no fragment transactions after the state has been saved
        canPerformFragmentTransaction = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // register receiver for update drawer action
        onUpdateDrawerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateDrawerMenu();
            }
        };
        registerReceiver(onUpdateDrawerReceiver, new IntentFilter("de.torvaro.app.BC_UPDATE_DRAWER"), Manifest.permission.INTERNAL_BROADCAST, null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // fragment transactions are allowed again once the activity is fully resumed
        canPerformFragmentTransaction = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // block fragment transactions while the activity is inactive
        canPerformFragmentTransaction = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregister receiver for update drawer action
        if (onUpdateDrawerReceiver != null) {
            unregisterReceiver(onUpdateDrawerReceiver);
            onUpdateDrawerReceiver = null;
        }
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onBackPressed() {
        // Read before the drawer check, so the details view analytics event is logged even when
        // this back press only closes the drawer.
        Fragment currentTopFragment = getCurrentTopFragment();
        if (currentTopFragment instanceof HoomDetailsViewFragment) {
            boolean anythingChanged = ((HoomDetailsViewFragment) currentTopFragment).anythingChanged;
            analyticsManager.detailsViewBackButtonClicked(anythingChanged);
        }

        // close drawer if it is open
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);

        } else {  // else: navigate up backstack or finish activity

            // Back on conversations never pops the stack. It closes an open search, or else
            // restarts the master activity with restored state.
            if (currentTopFragment instanceof ConversationsFragment) {
                ConversationsFragment fragment = (ConversationsFragment) currentTopFragment;
                if (fragment.isSearchViewActive()) {
                    fragment.closeSearchView();
                } else {
                    fragment.reloadMasterActivityRestoringState();
                }

            } else if (currentTopFragment instanceof LocationListFragment) {
                // check if user opened Hoom from GlobalSearchResultsFragment
                if (((MasterActivity) currentTopFragment.getActivity()).getIsFromGlobalSearchDeepLink()) {
                    reloadMasterActivityWithHoomsList(null, true, null); // empty stream id to open
                } else {
                    loadFragment(OnFragmentInteractionListener.Section.HOME, null, null);
                }

            } else if (currentTopFragment instanceof HoomsListViewPagerFragment
                    && ((HoomsListViewPagerFragment) currentTopFragment).isSearchViewActive()) {
                ((HoomsListViewPagerFragment) currentTopFragment).closeSearchView();

            } else if (currentTopFragment instanceof HomeFragment
                    && ((HomeFragment) currentTopFragment).isSearchViewActive()) {
                ((HomeFragment) currentTopFragment).closeSearchView();

            } else if (currentTopFragment instanceof HoomDetailsViewFragment
                    && ((HoomDetailsViewFragment) currentTopFragment).isDirectlyFromGlobalSearch()) {
                // check if user opened Hoom from GlobalSearchResultsFragment
                finish();
                // Called after finish() so the backward slide is used for this activity's exit.
                overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);

            } else if (currentTopFragment instanceof HoomDetailFragment
                    && ((HoomDetailFragment) currentTopFragment).isDirectlyFromGlobalSearch()) {
                // check if user opened Hoom from GlobalSearchResultsFragment
                finish();
                overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);

            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // hide keyboard
        hideSoftInputFromWindow();

        int newBackstackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // update drawer toggle
        Fragment newFragment = getCurrentTopFragment();
        if (newFragment instanceof AbstractBaseFragment) {
            // update drawer toggle
            ((AbstractBaseFragment) newFragment).updateDrawerToggle(newBackstackEntryCount);
            // stop possible audio note playback
            ((AbstractBaseFragment) newFragment).stopAudioNoteManagerPlayback();
            // stop possibly-running record audio note chain
            ((AbstractBaseFragment) newFragment).stopRecording();

            // backstack entry removed -> relevant for reloading on resume of removed fragment
            if (previousBackstackEntryCount > newBackstackEntryCount) {
                // clean presenter storage
                PresenterStorage.INSTANCE.destroyAllPresentersWithoutView();
                // let the new fragment's onResume know
                ((AbstractBaseFragment) newFragment).onResumeFromBackstack(forceReloadOnResumeFromBackstack);
            }
        }

        // Stored for every fragment type, so the next comparison starts from the real count.
        previousBackstackEntryCount = newBackstackEntryCount;

        // update drawer
        updateDrawerMenu(newFragment);
    }

    /**
     * Loads the fragment for the drawer section selected.
     *
     * @param view the section in the drawer
     */
    public void loadSection(View view) {
        // stop location updates when leaving the current screen
        setNeedsLocationUpdates(false);

        int itemID = view.getId();

        // Locations are left with the keyboard as it is; all other sections hide it.
        if (itemID != R.id.navigation_drawer_section_locations) {
            hideSoftInputFromWindow();
        }

        switch (view.getId()) {
            case R.id.navigation_drawer_profile_pic_wrapper:
                analyticsManager.menuItemClicked("ProfilePicture");
                openProfileActivity();
                break;

            case R.id.navigation_drawer_section_home:
                analyticsManager.menuItemClicked("Hooms");

                // When the activity came from a global search deep link, home restarts the master
                // activity instead of swapping fragments.
                if (getIsFromGlobalSearchDeepLink()) {
                    //empty stream id to open
                    reloadMasterActivityWithHoomsList(null, true, null);
                } else {
                    loadFragment(OnFragmentInteractionListener.Section.HOME, null, null);
                }
                break;

            case R.id.navigation_drawer_section_conversations:
                analyticsManager.menuItemClicked("Conversations");

                loadFragment(OnFragmentInteractionListener.Section.CONVERSATIONS, null, null);
                break;

            case R.id.navigation_drawer_section_contacts:
                openContactListActivity();
                break;

            case R.id.navigation_drawer_section_locations:
                analyticsManager.menuItemClicked("Locations");

                loadFragment(OnFragmentInteractionListener.Section.LOCATIONS, null, null);
                break;

            case R.id.navigation_drawer_section_account:
                Intent accountIntent;
                if (prefsManager.isLoggedInUser()) {
                    analyticsManager.menuItemClicked("Account");
                    accountIntent = new Intent(context, AccountActivity.class);
                    accountIntent.putExtra("screenState", AccountActivity.State.EDIT);
                } else {
                    analyticsManager.menuItemClicked("AccountOnboarding");
                    accountIntent = new Intent(context, AccountOnboardingActivity.class);
                }
                startActivity(accountIntent);
                break;

            case R.id.navigation_drawer_section_profile:
                analyticsManager.menuItemClicked("Profile mine");
                openProfileActivity();
                break;

            case R.id.navigation_drawer_section_achievements:
                analyticsManager.menuItemClicked("Gamification");

                Intent gamificationIntent = new Intent(this, GamificationActivity.class);
                startActivity(gamificationIntent);
                break;

            case R.id.navigation_drawer_section_settings:
                analyticsManager.menuItemClicked("Settings");

                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;

            case R.id.navigation_drawer_section_invite:
                analyticsManager.menuItemClicked("Tell a friend");

                showInviteFriends();
                break;

            case R.id.navigation_drawer_section_support:
                analyticsManager.menuItemClicked("Request support");

                // The callback arrives later. If transactions are blocked by then and the back
                // stack is not empty, the conversations load is silently dropped.
                httpHelper.enqueueCall(apiManager.getHoomApi().requestSupportHoom(), new TorvaroRetrofitCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        uiManager.showToastShortSuccess(res.getString(R.string.support_chat_created_successfully));
                        loadFragment(OnFragmentInteractionListener.Section.CONVERSATIONS, null, null);
                    }

                    @Override
                    public void onError(int httpStatus) {
                        uiManager.showToastShortError(res.getString(R.string.support_chat_not_created));
                    }

                    @Override
                    public void onFinish() {
                        // nothing to do here
                    }
                });
                break;

            case R.id.navigation_drawer_section_terms:
                analyticsManager.menuItemClicked("Terms and conditions");
                analyticsManager.screenView("Terms and conditions");

                Bundle bt = new Bundle();
                String link_terms = getLinkTerms();
                bt.putString("urltoload", link_terms);
                bt.putString("actionbartitle",
                        res.getString(R.string.actionbar_header_terms));
                // The web view pages clear the back stack and sit directly on the content frame
                // with nothing below.
                loadFragment(OnFragmentInteractionListener.Subsection.WEBVIEW, bt, null, true);
                break;

            case R.id.navigation_drawer_section_privacy:
                analyticsManager.menuItemClicked("Privacy");
                analyticsManager.screenView("Privacy");

                Bundle bp = new Bundle();
                String link_privacy = getLinkPrivacy();
                bp.putString("urltoload", link_privacy);
                bp.putString("actionbartitle",
                        res.getString(R.string.actionbar_header_privacy));
                loadFragment(OnFragmentInteractionListener.Subsection.WEBVIEW, bp, null, true);
                break;

            case R.id.navigation_drawer_section_imprint:
                analyticsManager.menuItemClicked("Imprint");
                analyticsManager.screenView("Imprint");

                Bundle bi = new Bundle();
                String link_imprint = getLinkImprint();
                bi.putString("urltoload", link_imprint);
                bi.putString("actionbartitle",
                        res.getString(R.string.actionbar_header_imprint));
                loadFragment(OnFragmentInteractionListener.Subsection.WEBVIEW, bi, null, true);
                break;

            case R.id.navigation_drawer_section_licenses:
                analyticsManager.menuItemClicked("Licenses");

                Bundle br = new Bundle();
                // If the licence HTML cannot be built, the raw asset is loaded instead.
                // updateDrawerMenu recognises both forms.
                try {
                    String str = getHtmlLicencesString();
                    br.putString("htmltoshow", str);
                } catch (IOException e) {
                    e.printStackTrace();
                    // fallback: load the license asset directly
                    br.putString("urltoload", getLinkLicense());
                }
                br.putString("actionbartitle",
                        res.getString(R.string.actionbar_header_license_info));
                loadFragment(OnFragmentInteractionListener.Subsection.WEBVIEW, br, null, true);
                break;
        }

        // close the drawers after selection
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void loadFragment(Section section, Bundle bundle, AnimationType animationType) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // avoid fragment transactions while app is inactive; an empty backstack is allowed
        if (fragmentManager.getBackStackEntryCount() > 0 && !canPerformFragmentTransaction) {
            return;
        }

        // before changing screen, make sure no map fragment might use the service in the meantime
        setNeedsLocationUpdates(false);

        hideSoftInputFromWindow();

        Fragment targetFragment = null;
        switch (section) {
            case HOME:
                targetFragment = new HomeFragment();
                break;
            case CONVERSATIONS:
                targetFragment = new ConversationsFragment();
                break;
            case LOCATIONS:
                targetFragment = new LocationListFragment();
                break;
            default:
                break;
        }

        if (targetFragment != null) {
            if (bundle != null) {
                targetFragment.setArguments(bundle);
            }
            // The static flag is read by the fragments while they animate, so popping several
            // entries at once shows no intermediate animations. It must be reset right after the
            // pop, or later transitions would stay unanimated.
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the section fragment
            // below becomes the only root. While transactions are blocked the back stack is empty
            // here, so there is nothing to pop.
            if (canPerformFragmentTransaction) {
                AbstractBaseFragment.sDisableFragmentAnimations = true;
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                AbstractBaseFragment.sDisableFragmentAnimations = false;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (animationType != null) {
                setFragmentTransactionAnimation(ft, animationType);
            }
            // replace without addToBackStack: a section is always a root and back from it reaches
            // super.onBackPressed.
            ft.replace(R.id.content_frame, targetFragment);
            // commit throws IllegalStateException after the state has been saved, so
            // commitAllowingStateLoss is used while transactions are blocked. It still shows the
            // fragment, but the change can be lost if the activity is later recreated from saved
            // state.
            if (canPerformFragmentTransaction) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }
            // The commit runs asynchronously, so the new fragment is passed in directly instead of
            // being read back from the content frame.
            updateDrawerMenu(targetFragment);
        }

        // close the drawers after selection
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public void reloadMasterActivityWithHoomsList(String streamIdToOpen, boolean withFadeAnimation, Bundle hoomsListStateBundle) {
        // restart master activity in a new task, opening the hooms list
        Intent i = new Intent(context, MasterActivity.class);
        // NEW_TASK together with CLEAR_TASK leaves the new MasterActivity as the only activity in
        // the task. finish() then also ends this instance.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("openStreamId", streamIdToOpen);
        i.putExtra("hoomsListStateBundle", hoomsListStateBundle);
        startActivity(i);
        finish();

        // Must follow startActivity/finish to replace the default transition; 0, 0 means no
        // animation at all.
        if (withFadeAnimation) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Starts master activity opening the ConversationsFragment
     */
    public void reloadMasterActivityWithConversations(boolean withFadeAnimation, Bundle hoomsListStateBundle) {
        // start master activity
        Intent i = new Intent(context, MasterActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("openConversations", true);
        i.putExtra("hoomsListStateBundle", hoomsListStateBundle);
        startActivity(i);
        finish();

        if (withFadeAnimation) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Neither clears the task nor finishes, so the details view opens on top and back returns to
     * this activity.
     */
    public void reloadMasterActivityWithDetailsView(boolean withAnimations, Bundle detailsViewStateBundle) {
        Intent i = new Intent(context, MasterActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("openDetailsView", true);
        i.putExtra("detailsViewStateBundle", detailsViewStateBundle);
        startActivity(i);

        if (withAnimations) {
            overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    public void reloadMasterActivityWithMessageList(boolean withAnimations, Hoom hoomToOpen,
                                                    boolean isFromGlobalSearch) {
        // wrap Hoom
        Parcelable savedHoomToOpen = Parcels.wrap(hoomToOpen);

        Intent i = new Intent(context, MasterActivity.class);
        // From global search this activity stays below the new one so back returns to the search
        // results. Otherwise the task is cleared and this instance finished.
        if (!isFromGlobalSearch) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("openMessageList", true);
        i.putExtra("messageListStateBundle", savedHoomToOpen);
        i.putExtra("isFromGlobalSearch", isFromGlobalSearch);
        startActivity(i);

        if (!isFromGlobalSearch) {
            finish();
        }

        if (withAnimations) {
            overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    public void onOpenHoomFromGlobalListSuccess(Hoom result, boolean isFromGlobalSearch) {
        Bundle detailBundle = result.getHoomDetailBundle();
        // A null detail bundle opens nothing.
        if (detailBundle != null) {
            if (isFromGlobalSearch) {
                detailBundle.putBoolean("isDirectlyFromGlobalSearch", true);
            } else {
                detailBundle.putBoolean("isDirectlyFromGlobalSearch", false);
            }
            // From global search the detail is pushed on the current stack. Otherwise
            // conversations are rebuilt as the root below it.
            loadFragment(OnFragmentInteractionListener.Subsection.HOOM,
                    detailBundle, null, !isFromGlobalSearch);
        }
    }

    /**
     * Mapped to transaction animations in setFragmentTransactionAnimation; null there means no
     * custom animation.
     */
    public enum AnimationType {
        FROM_RIGHT, FROM_TOP, FADE, NO_IN_ANIMATION, NO_OUT_ANIMATION
    }

    public void openContactListActivity() {
        Intent contactsIntent;
        // Users not logged in go to onboarding, logged-in users without a profile to account
        // creation. Only users with a profile reach the contact list.
        if (!prefsManager.isLoggedInUser()) {
            contactsIntent = new Intent(context, AccountOnboardingActivity.class);
        } else {
            if (prefsManager.hasProfile()) {
                contactsIntent = new Intent(this, ContactListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("screen_type", ContactListActivity.ScreenType.OWN_CONTACTS);
                contactsIntent.putExtras(bundle);
            } else {
                contactsIntent = new Intent(this, AccountWelcomeActivity.class);
                contactsIntent.putExtra("screenState", AccountWelcomeActivity.State.NEW_ACCOUNT);
                contactsIntent.putExtra("fromDrawer", true);
            }
        }
        startActivity(contactsIntent);
    }

    private void openProfileActivity() {
        Intent profileIntent;
        if (!prefsManager.isLoggedInUser()) {
            profileIntent = new Intent(context, AccountOnboardingActivity.class);
        } else {
            if (prefsManager.hasProfile()) {
                // create profile activity options
                Intent profileScreenIntent = new Intent(context, ProfileActivity.class);
                profileScreenIntent.putExtra("screenState", ProfileActivity.ScreenState.MINE);
                profileScreenIntent.putExtra("analyticsLabel", "from menu");

                // init profilepic transition
                profileScreenIntent.putExtra("profilepicTransitionName", getString(R.string.transition_string));
                // The drawer's profile picture is the shared element, so the transition name has
                // to match the one passed in the extra.
                View profilePicView = findViewById(R.id.navigation_drawer_profile_pic_imageview);
                String transitionName = getString(R.string.transition_string);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, profilePicView, transitionName);

                // start profile activity with options
                ActivityCompat.startActivity(this, profileScreenIntent, options.toBundle());
                // Returns here because this branch starts the activity itself with the transition
                // options.
                return;
            } else {
                profileIntent = new Intent(this, AccountWelcomeActivity.class);
                profileIntent.putExtra("screenState", AccountWelcomeActivity.State.NEW_ACCOUNT);
                profileIntent.putExtra("fromDrawer", true);
            }
        }
        startActivity(profileIntent);
    }

    @Override
    public void loadFragment(Subsection subsection, Bundle bundle, AnimationType animationType, boolean clearBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // avoid fragment transactions while app is inactive; an empty backstack is allowed
        if (fragmentManager.getBackStackEntryCount() > 0 && !canPerformFragmentTransaction) {
            return;
        }

        // before changing screen, make sure no map fragment might use the service in the meantime
        setNeedsLocationUpdates(false);

        // The keyboard is left open for the location editor; every other subsection hides it.
        if (subsection != Subsection.EDIT_LOCATION) {
            hideSoftInputFromWindow();
        }

        Fragment targetFragment = null;
        switch (subsection) {
            case HOME:
                targetFragment = new HomeFragment();
                break;
            case HOOMS:
                // For HOOMS with clearBackStack, the Section overload first rebuilds the stack
                // with HOME as the only root, without an enter animation. clearBackStack is then
                // forced to false so the pop further down does not remove that new root; the hooms
                // list is pushed on top of it.
                if (clearBackStack) {
                    // load home fragment as new root without animation
                    loadFragment(Section.HOME, null, AnimationType.NO_IN_ANIMATION);
                }
                clearBackStack = false;
                targetFragment = new HoomsListViewPagerFragment();
                break;
            case CREATE_HOOM:
                targetFragment = new EditHoomFragment();
                break;
            case EDIT_LOCATION:
                targetFragment = new EditLocationFragment();
                break;
            case WEBVIEW:
                targetFragment = new WebViewFragment();
                break;
            case HOOM:
                // For HOOM with clearBackStack, conversations become the only root the same way,
                // and the detail fragment is pushed on top. clearBackStack is then forced to false
                // so the root just loaded is not popped again.
                if (clearBackStack) {
                    // load conversations fragment as new root without animation
                    loadFragment(Section.CONVERSATIONS, null, AnimationType.NO_IN_ANIMATION);
                }
                clearBackStack = false;
                targetFragment = new HoomDetailFragment();
                break;
            case DETAILSVIEW:
                targetFragment = new HoomDetailsViewFragment();
                break;
            default:
                break;
        }

        if (targetFragment != null) {
            if (bundle != null) {
                targetFragment.setArguments(bundle);
            }

            // Flushes pending commits, including the root loaded just above, so the pop and the
            // findFragmentById below see the current stack and not a stale one.
            fragmentManager.executePendingTransactions();
            // The guard at the top lets this method run while inactive if the back stack is empty.
            // The pop is therefore limited to the state in which it is allowed, because
            // popBackStackImmediate fails once the state has been saved.
            if (clearBackStack && canPerformFragmentTransaction) {
                AbstractBaseFragment.sDisableFragmentAnimations = true;
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                AbstractBaseFragment.sDisableFragmentAnimations = false;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Subsection loads always animate and default to FROM_RIGHT, unlike Section loads,
            // which stay unanimated when the type is null.
            setFragmentTransactionAnimation(ft, (animationType == null) ? AnimationType.FROM_RIGHT : animationType);
            // add plus hide, not replace: the previous fragment keeps its view and state behind
            // this one, and popping this entry shows it again unchanged.
            ft.add(R.id.content_frame, targetFragment);

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            // Every Subsection load adds exactly one back stack entry. onBackStackChanged uses
            // this to tell pushes from pops.
            ft.addToBackStack(null);
            if (canPerformFragmentTransaction) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }
        }

        // close the drawers after selection
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * The four values are enter, exit, pop enter and pop exit. NO_IN_ANIMATION only animates the
     * way back, NO_OUT_ANIMATION only the way forward. FADE sets no pop animations. FROM_RIGHT
     * falls into default.
     */
    private void setFragmentTransactionAnimation(FragmentTransaction ft, AnimationType animationType) {
        if (animationType != null) {
            switch (animationType) {
                case NO_IN_ANIMATION:
                    ft.setCustomAnimations(0, 0,
                            R.anim.slidebackward_in, R.anim.slidebackward_out);
                    break;
                case FROM_TOP:
                    ft.setCustomAnimations(R.anim.slidefromtop_in, R.anim.slidefromtop_out,
                            R.anim.slidetobottom_in, R.anim.slidetobottom_out);
                    break;
                case FADE:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    break;
                case NO_OUT_ANIMATION:
                    ft.setCustomAnimations(R.anim.slideforward_in, R.anim.slideforward_out, 0, 0);
                    break;
                default:
                    ft.setCustomAnimations(R.anim.slideforward_in, R.anim.slideforward_out,
                            R.anim.slidebackward_in, R.anim.slidebackward_out);
                    break;
            }
        }
    }

    public void setForceReloadOnResumeFromBackstack(boolean forceReloadOnResumeFromBackstack) {
        this.forceReloadOnResumeFromBackstack = forceReloadOnResumeFromBackstack;
    }

    // builds the licence html from the asset and the Play services licence info
    private String getHtmlLicencesString() throws IOException {

        InputStream is = context.getAssets().open("license.html");

        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String str = new String(buffer);

        // fill placeholders
        String playLicHtml = GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(context);
        // null when Play services licence text is unavailable, in which case a fixed message is
        // inserted instead.
        if (playLicHtml != null) {
            playLicHtml = playLicHtml.replace("\n\n", "<br><br>");
        } else {
            playLicHtml = "Could not load open source licence information.";
        }
        // The placeholder is filled before the separator pass, so dashes in the comment marker
        // (only two) never match the five-dash rule.
        str = str.replace("<!-- *PLAYSTORE_LIC* -->",
                "<p>" + playLicHtml + "<p>");

        // replace special separator stuff with hr
        String[] patterns = {"=", "-", "_", "#", "\\+", "\\*"};
        for (String s : patterns) {
            str = str.replaceAll("" + s + "{5,}", "<hr />");
        }

        return str;
    }

    @NonNull
    private String getLinkLicense() {
        return "file:///android_asset/license.html";
    }

    private String getLinkTerms() {
        String link_terms = res.getString(R.string.url_https_terms_fallback);
        try {
            // An exception from the settings keeps the resource fallback. A null returned by the
            // settings replaces it as is.
            link_terms = prefsManager.getAppSettings().getTermsLink();
        } catch (Exception e) {

        }
        return link_terms;
    }

    private String getLinkPrivacy() {
        String link_privacy = res.getString(R.string.url_https_privacy_fallback);
        try {
            link_privacy = prefsManager.getAppSettings().getPrivacyLink();
        } catch (Exception e) {

        }
        return link_privacy;
    }

    private String getLinkImprint() {
        String link_imprint = res.getString(R.string.url_https_imprint_fallback);
        try {
            link_imprint = prefsManager.getAppSettings().getImprintLink();
        } catch (Exception e) {

        }
        return link_imprint;
    }

    public boolean getIsFromGlobalSearchDeepLink() {
        return isFromGlobalSearchDeepLink;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    private Fragment getCurrentTopFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Updates the drawer menu for the fragment currently shown in the content frame, if any.
     */
    public void updateDrawerMenu() {
        Fragment fragment = getCurrentTopFragment();
        if (fragment != null) {
            updateDrawerMenu(fragment);
        }
    }

    @Override
    public void updateDrawerMenu(Fragment fragment) {
        if (drawerLayout != null) {
            // show the right section in the navigation drawer
            int[] sectionTextViewIds = {
                    R.id.navigation_drawer_section_home_textview,
                    R.id.navigation_drawer_section_conversations_textview,
                    R.id.navigation_drawer_section_locations_textview,
                    R.id.navigation_drawer_section_account_textview,
                    R.id.navigation_drawer_section_achievements_textview,
                    R.id.navigation_drawer_section_settings_textview,
                    R.id.navigation_drawer_section_terms_textview,
                    R.id.navigation_drawer_section_privacy_textview,
                    R.id.navigation_drawer_section_imprint_textview,
                    R.id.navigation_drawer_section_licenses_textview
            };

            // Parallel to the first six entries of sectionTextViewIds; both arrays must keep the
            // same order. The remaining sections have no icon to tint.
            int[] sectionImageIds = {
                    R.id.navigation_drawer_section_home_image,
                    R.id.navigation_drawer_section_conversations_image,
                    R.id.navigation_drawer_section_locations_image,
                    R.id.navigation_drawer_section_account_image,
                    R.id.navigation_drawer_section_achievements_image,
                    R.id.navigation_drawer_section_settings_image
            };

            // 0 matches no id, so nothing is highlighted for other fragments.
            int idToHighlight = 0;

            if (fragment instanceof HomeFragment) {
                idToHighlight = R.id.navigation_drawer_section_home_textview;
            } else if (fragment instanceof ConversationsFragment) {
                idToHighlight = R.id.navigation_drawer_section_conversations_textview;
            } else if (fragment instanceof LocationListFragment) {
                idToHighlight = R.id.navigation_drawer_section_locations_textview;
            } else if (fragment instanceof WebViewFragment) {
                // A web view is matched to a section by comparing its content with the same values
                // used when it was opened. A page whose link no longer equals the current getter
                // result highlights nothing.
                String url_to_load = ((WebViewFragment) fragment).url_to_load;
                if (url_to_load == null) {
                    String html_to_show = ((WebViewFragment) fragment).html_to_show;
                    if (html_to_show != null) {
                        try {
                            // Rebuilds the whole licence HTML from the asset on every drawer
                            // update just to compare it.
                            if (html_to_show.equals(getHtmlLicencesString())) {
                                idToHighlight = R.id.navigation_drawer_section_licenses_textview;
                            }
                        } catch (IOException e) {
                            // do nothing in this case
                        }
                    }
                } else {
                    if (url_to_load.equals(getLinkTerms())) {
                        idToHighlight = R.id.navigation_drawer_section_terms_textview;
                    } else if (url_to_load.equals(getLinkPrivacy())) {
                        idToHighlight = R.id.navigation_drawer_section_privacy_textview;
                    } else if (url_to_load.equals(getLinkImprint())) {
                        idToHighlight = R.id.navigation_drawer_section_imprint_textview;
                    } else if (url_to_load.equals(getLinkLicense())) {
                        idToHighlight = R.id.navigation_drawer_section_licenses_textview;
                    }
                }
            }

            for (int i = 0; i < sectionTextViewIds.length; i++) {

                boolean highlight;
                if (idToHighlight == sectionTextViewIds[i]) {
                    highlight = true;
                } else {
                    highlight = false;
                }

                if (highlight) {
                    ((View) drawerLayout.findViewById(sectionTextViewIds[i]).getParent())
                            .setBackground(getResources().getDrawable(R.drawable.but_bg_item_nav_drawer_selected));
                    ((TextView) drawerLayout.findViewById(sectionTextViewIds[i])).setTextColor(ContextCompat
                            .getColor(context, R.color.colorSecondaryThree));

                    // Only the first sectionImageIds.length sections have an icon.
                    if (i < sectionImageIds.length) {
                        ((ImageView) drawerLayout.findViewById(sectionImageIds[i])).setColorFilter(ContextCompat
                                .getColor(context, R.color.colorSecondaryThree));
                    }
                } else {
                    ((View) drawerLayout.findViewById(sectionTextViewIds[i]).getParent())
                            .setBackground(getResources().getDrawable(R.drawable.but_bg_item_nav_drawer));
                    ((TextView) drawerLayout.findViewById(sectionTextViewIds[i]))
                            .setTextColor(getResources().getColor(R.color.colorGreyLight));

                    if (i < sectionImageIds.length) {
                        ((ImageView) drawerLayout.findViewById(sectionImageIds[i]))
                                .setColorFilter(getResources().getColor(R.color.colorGreyLight));
                    }
                }
            }

            // show unread messages counter
            int unreadMessages = pushManager.getUnreadCountTotal();
            TextView conversationsCounter = (TextView) drawerLayout
                    .findViewById(R.id.navigation_drawer_section_conversations_counter);
            // Zero or negative counts hide the badge instead of showing a number.
            if (unreadMessages > 0) {
                conversationsCounter.setText(String.valueOf(unreadMessages));
                conversationsCounter.setVisibility(View.VISIBLE);
            } else {
                conversationsCounter.setVisibility(View.GONE);
            }

            // show unread message counter for gamification
            int unreadGamification = pushManager.getUnreadGamification();
            TextView gamificationCounter = (TextView) drawerLayout
                    .findViewById(R.id.navigation_drawer_section_achievements_counter);
            if (unreadGamification > 0) {
                gamificationCounter.setText(String.valueOf(unreadGamification));
                gamificationCounter.setVisibility(View.VISIBLE);
            } else {
                gamificationCounter.setVisibility(View.GONE);
            }

            // color the drawer header background image based on the profile color
            Profile profile = prefsManager.getProfile();

            // Without a profile only the colors reset to grey; avatar and name keep whatever they
            // showed before.
            if (profile != null) {
                changeDrawerBackgroundImageColor(prefsManager.getProfileHeavyColor());

                String baseUrlFiles = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
                String url = profile.getProfileAvatarUrl(baseUrlFiles, true);

                ImageView profileImageView = drawerLayout
                        .findViewById(R.id.navigation_drawer_profile_pic_imageview);
                // A null avatar URL shows the bundled avatar icon instead.
                if (url != null) {
                    GlideApp
                            .with(this)
                            .load(url)
                            .placeholder(R.drawable.default_image)
                            .dontAnimate()
                            .into(profileImageView);
                } else {
                    GlideApp
                            .with(this)
                            .load(R.drawable.my_avatar_icon)
                            .placeholder(R.drawable.default_image)
                            .dontAnimate()
                            .into(profileImageView);
                }

                // set title
                String name = profile.getName();
                // A null name leaves the previous title text in place.
                if (name != null) {
                    ((TextView) drawerLayout.findViewById(R.id.navigation_drawer_profile_name)).setText(name);
                }

            } else {
                // set to default color
                changeDrawerBackgroundImageColor(ContextCompat.getColor(context, R.color.colorGreyLight_2));
            }

            updateVerifiedIcon();
        }
    }

    /**
     * Requires drawerLayout to be set; updateDrawerMenu only calls this after its null check.
     */
    public void updateVerifiedIcon() {
        ImageView isVerifiedImageView = drawerLayout
                .findViewById(R.id.verified_icon);
        Profile profile = prefsManager.getProfile();
        if (profile != null) {
            if (profile.getIsVerified()) {
                isVerifiedImageView.setVisibility(View.VISIBLE);
            } else {
                isVerifiedImageView.setVisibility(View.GONE);
            }
        } else {
            isVerifiedImageView.setVisibility(View.GONE);
        }

    }

    private void changeDrawerBackgroundImageColor(@ColorInt int profileHeavyColor) {
        // set the correct border color of the profile picture
        GradientDrawable border_icon = (GradientDrawable) drawerLayout
                .findViewById(R.id.profile_pic_with_border).getBackground();
        border_icon.setStroke((int) getResources().getDimension(R.dimen.profile_pic_border_stroke),
                profileHeavyColor);

        // set hint circle color
        ((ImageView) drawerLayout.findViewById(R.id.profile_pic_right_icons)).setColorFilter(profileHeavyColor);
        ((ImageView) drawerLayout.findViewById(R.id.profile_pic_left_icons)).setColorFilter(profileHeavyColor);
    }

    /**
     * Send implicit intent for sharing text
     */
    protected void showInviteFriends() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = res.getString(R.string.invite_friends_text);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                res.getString(R.string.invite_friends_header));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // A chooser is always shown instead of a remembered default app.
        startActivity(Intent.createChooser(sharingIntent,
                res.getString(R.string.invite_friends_title)));
    }

    /**
     * Rebuilds the category path: HOME as root, then one Subsection.HOME per stored subcategory,
     * each with only its own parents. For ids [a, b, c], the entry for b receives parents [a] and
     * the one for c receives [a, b].
     */
    public void rebuildBackstackFromStateBundle(Bundle backstackStateBundle) {
        if (backstackStateBundle != null) {
            // load home fragment as root, without animation
            loadFragment(Section.HOME, null, AnimationType.NO_IN_ANIMATION);

            // add (sub)category backstack
            ArrayList<String> subcategoriesStreamIds = backstackStateBundle
                    .getStringArrayList("parentSubcategoriesStreamIds");
            ArrayList<String> subcategoriesLogoImageUrls = backstackStateBundle
                    .getStringArrayList("parentSubcategoriesLogoImageUrls");
            Parcelable currentLongLat = backstackStateBundle.getParcelable("currentLongLat");
            Parcelable currentTorvaroLocation = backstackStateBundle
                    .getParcelable("currentTorvaroLocation");
            // Both lists are read by the same index, so the logo list must be at least as long as
            // the id list.
            if (subcategoriesStreamIds != null && subcategoriesLogoImageUrls != null) {
                for (int i = 0; i < subcategoriesStreamIds.size(); i++) {
                    String subcategoryStreamId = subcategoriesStreamIds.get(i);
                    // Copies the sublist so each bundle holds its own list, not a view into the
                    // shared one.
                    ArrayList<String> parentSubcategoriesStreamIds = new ArrayList<>(
                            subcategoriesStreamIds.subList(0, i));
                    String subcategoryLogoImageUrl = subcategoriesLogoImageUrls.get(i);
                    ArrayList<String> parentSubcategoriesLogoImageUrls = new ArrayList<>(
                            subcategoriesLogoImageUrls.subList(0, i));
                    Bundle argsBundle = new Bundle();
                    argsBundle.putString("subcategoryStreamId", subcategoryStreamId);
                    argsBundle.putString("subcategoryLogoImageUrl", subcategoryLogoImageUrl);
                    argsBundle.putStringArrayList("parentSubcategoriesStreamIds",
                            parentSubcategoriesStreamIds);
                    argsBundle.putStringArrayList("parentSubcategoriesLogoImageUrls",
                            parentSubcategoriesLogoImageUrls);
                    argsBundle.putParcelable("currentLongLat", currentLongLat);
                    argsBundle.putParcelable("currentTorvaroLocation", currentTorvaroLocation);
                    loadFragment(Subsection.HOME, argsBundle, AnimationType.NO_IN_ANIMATION, false);
                }
            }

            // add hoomslist state if available (else it is in category mode)
            if (backstackStateBundle.containsKey("parentStream")) {
                Parcelable parentStream = backstackStateBundle
                        .getParcelable("parentStream");
                String streamIdToOpen = backstackStateBundle.getString("streamIdToOpen");
                Bundle argsBundle = new Bundle();
                argsBundle.putStringArrayList("parentSubcategoriesStreamIds",
                        subcategoriesStreamIds);
                argsBundle.putStringArrayList("parentSubcategoriesLogoImageUrls",
                        subcategoriesLogoImageUrls);
                argsBundle.putParcelable("parentStream", parentStream);
                argsBundle.putParcelable("currentLongLat", currentLongLat);
                argsBundle.putParcelable("currentTorvaroLocation", currentTorvaroLocation);
                argsBundle.putString("streamIdToOpen", streamIdToOpen);
                argsBundle.putBoolean("isFrombot", backstackStateBundle
                        .getBoolean("isFrombot"));
                argsBundle.putString("arg_bot_search_query", backstackStateBundle
                        .getString("arg_bot_search_query"));
                loadFragment(Subsection.HOOMS, argsBundle, AnimationType.NO_IN_ANIMATION, false);
            }
        }
    }

    /**
     * A pager child or a detail tab counts as on top when its parent fragment is the one shown in
     * the content frame.
     */
    public boolean isFragmentOnTopOfBackstack(Fragment f) {
        boolean result;
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (f instanceof HoomsListChildFragment && topFragment instanceof HoomsListViewPagerFragment) {
            result = (topFragment == f.getParentFragment());
        } else if ((f instanceof CommentsTabFragment || f instanceof ChatTabFragment)
                && topFragment instanceof HoomDetailFragment) {
            result = (topFragment == f.getParentFragment());
        } else {
            result = (topFragment == f);
        }
        return result;
    }

    public boolean canPerformFragmentTransaction() {
        return canPerformFragmentTransaction;
    }
}
