package de.torvaro.app.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;

import de.torvaro.app.Manifest;
import de.torvaro.app.AppComponent;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.mvpframework.factory.PresenterFactory;
import de.torvaro.app.mvpframework.presenter.Presenter;
import de.torvaro.app.mvpframework.view.MvpSupportFragment;
import de.torvaro.app.presenter.AbstractBasePresenter;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroLocationManager;
import de.torvaro.app.tool.TorvaroLogger;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroPushNotificationsManager;
import de.torvaro.app.tool.TorvaroSessionManager;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.IDFactory;
import de.torvaro.app.tool.PresenterUtilityWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.parceler.Parcels;

/**
 *
 * This is a basic fragment to derive from (almost every fragment should be derived from this class)
 *
 */
public abstract class AbstractBaseFragment extends MvpSupportFragment {

    public final String TAG = this.getClass().getName();

    public static boolean sDisableFragmentAnimations = false;
    private static final int DEFAULT_CHILD_ANIMATION_DURATION = 250;


    protected Context context;
    protected Resources res;

    protected SearchView mSearchView;

    public TorvaroApp torvaroApp;

    // Injected Dependencies
    @Inject TorvaroSessionManager sessionManager;
    @Inject ApiManager apiManager;
    @Inject TorvaroPreferencesManager prefsManager;
    @Inject TorvaroPushNotificationsManager pushManager;
    @Inject TorvaroValidator torvaroValidator;
    @Inject TorvaroLocationManager locationManager;
    @Inject TorvaroGlobalUIManager uiManager;
    @Inject TorvaroLogger logger;
    @Inject TorvaroAddViewManager addViewManager;
    @Inject TorvaroHttpHelper httpHelper;
    @Inject TorvaroAnalyticsManager analyticsManager;
    @Inject IDFactory idFactory;
    @Inject TorvaroAudioHelper torvaroAudioHelper;
    @Inject TorvaroAudioNoteManager audioNoteManager;

    // Toolbar
    @Nullable @Bind(R.id.toolbar) Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        res = getResources();
        torvaroApp = (TorvaroApp) getActivity().getApplicationContext();

        // Get App Component
        AppComponent appComponent = torvaroApp.getAppComponent();

        // do dependency injection
        appComponent.inject(this);

        injectIntoPresenter(appComponent);

        // setup the chat message receiver
        if(useChatCounterReceiver())
            registerChatEventReceiver();

        if (savedInstanceState != null) {
            boolean hidden = savedInstanceState.getBoolean("hidden", false);
            if (hidden) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isHidden()) {
            outState.putBoolean("hidden", true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(TAG, "onResume()");

        // register the chat counter listener
        if (chatCounterReceiver != null) {
            torvaroApp.registerReceiver(chatCounterReceiver, chatCounterFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(TAG, "onPause()");

        // unregister the chat counter listener
        if (chatCounterReceiver != null) {
            torvaroApp.unregisterReceiver(chatCounterReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(TAG, "onStop()");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = TorvaroApp.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (drawerToggle != null && getActivity() != null) {
            DrawerLayout drawerLayout = ((AbstractDrawerActivity) getActivity()).getDrawerLayout();
            if (drawerLayout != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
            }
            drawerToggle = null;
        }
    }

    /**
     * Do simple logic when resuming a fragment
     */
    public void onResumeFromBackstack(boolean forceReload) {
    }


    /**
     * Helper method to detect whether the current fragment is actually active
     * (as an active fragment will be on top of the stack)
     *
     * @return true = fragment active, false = fragment inactive
     */
    public boolean isOnTopOfBackstack() {
        return ((AbstractDrawerActivity) context).isFragmentOnTopOfBackstack(this);
    }

    /**
     * Set the reload force behaviour
     *
     * @param forceReloadOnResumeFromBackstack
     */
    public void setForceReloadOnResumeFromBackstack(boolean forceReloadOnResumeFromBackstack) {
        ((AbstractDrawerActivity) context).setForceReloadOnResumeFromBackstack(forceReloadOnResumeFromBackstack);
    }



    // CHAT COUNTER
    private BroadcastReceiver chatCounterReceiver = null;
    private IntentFilter chatCounterFilter = null;
    /**
     * Return true if you want to use the chat counter
     *
     * @return
     */
    public boolean useChatCounterReceiver() {
        return false;
    }

    /**
     * return > 0 for a BroadcastReceiver with that priority
     *
     * @return the priority of the IntentFilter
     */
    public int getChatCounterReceiverPriority() { return -1; }


    /**
     * implement this method to receive the events of a push message
     *
     * @return true, if broadcast was handled, otherwise false
     **/
    public boolean handleEventPushMessages(HashMap<String, ArrayList<String[]>> events) {
        return false;
    }

    /**
     * This will add an broadcast receiver which will listen for hoom push notifications
     * It will pass the parsed events push message to the extending class (to handleEventPushMessages)
     * Intent parsing will be done as general as possible to keep code minimal while mostly managed by the super class
     *
     **/
    private void registerChatEventReceiver() {
        if (chatCounterFilter == null) {
            chatCounterFilter = new IntentFilter();
            chatCounterFilter.addAction("de.torvaro.app.GOT_EVENTS_PUSH");
            int priority = getChatCounterReceiverPriority();
            if (priority > 0) {
                chatCounterFilter.setPriority(priority);
            }
        }

        if (chatCounterReceiver == null) {
            chatCounterReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Bundle extras = intent.getExtras();
                    if (action != null && action.equals("de.torvaro.app.GOT_EVENTS_PUSH") && extras != null) {
                        // Handler must be top of backstack
                        if (isOnTopOfBackstack()) {

                            HashMap<String, ArrayList<String[]>> allEvents = new HashMap<String, ArrayList<String[]>>();
                            String[] evTypes = {"ce", "cd", "ch", "cr"};
                            for (String evtype : evTypes) {
                                Bundle extrasEV = extras.getBundle(evtype);
                                if (extrasEV != null) {
                                    int size = extrasEV.getInt("size");
                                    if (size > 0) {
                                        ArrayList<String[]> events = new ArrayList<String[]>();
                                        for (int i = 0; i < size; i ++) {
                                            String[] values = extrasEV.getStringArray("item" + i);
                                            events.add(values);
                                        }

                                        allEvents.put(evtype, events);
                                    }
                                }
                            }

                            // send the events array to the extending class
                            if (handleEventPushMessages(allEvents)) {
                                // stop the broadcast if the handler was a success;
                                abortBroadcast();
                            }
                        }
                    }
                }
            };
        }
    }




    // LOAD FRAGMENTS
    /**
     * Load Fragment of Section type
     *
     * @param sectionType
     * @param extras
     * @param animationType
     */
    public void loadFragment(OnFragmentInteractionListener.Section sectionType, Bundle extras, AbstractDrawerActivity.AnimationType animationType) {
        ((AbstractDrawerActivity) context).loadFragment(sectionType, extras, animationType);
    }


    /**
     * Load Fragment of Subsection type
     *
     * @param subsectionType
     * @param extras
     * @param animationType
     */
    public void loadFragment(OnFragmentInteractionListener.Subsection subsectionType, Bundle extras, AbstractDrawerActivity.AnimationType animationType, boolean clearBackStack) {
        ((AbstractDrawerActivity) context).loadFragment(subsectionType, extras, animationType, clearBackStack);
    }


    /**
     * Hide the keyboard
     *
     */
    public void hideSoftInputFromWindow() {
        ((AbstractBaseActivity) context).hideSoftInputFromWindow();
    }


    /**
     * Spinner helper
     *
     * @param hideMain
     * @param spinner
     * @param main
     * @param spinnerText
     */
    protected void updateSpinner(Boolean hideMain, View spinner, View main, TextView textView, String spinnerText) {
        if (hideMain) {
            spinner.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);

            if (textView != null && spinnerText != null) {
                textView.setText(spinnerText);
            }
        } else {
            spinner.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
        }
    }



    // TOOLBAR
    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Setup the toolbar for the current fragment (drawer toggle and navigation icon)
     *
     */
    protected void configureToolbar() {
        initDrawerToggle();
        updateDrawerToggle(getActivity().getSupportFragmentManager().getBackStackEntryCount());
    }


    private void initDrawerToggle() {
        if (toolbar != null) {
            DrawerLayout drawerLayout = ((AbstractDrawerActivity) getActivity()).getDrawerLayout();
            if (drawerToggle != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
            }
            drawerToggle = new ActionBarDrawerToggle(
                    getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    logger.log(TAG, "drawer closed");

                    // hide the keyboard
                    hideSoftInputFromWindow();

                    syncState();
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    logger.log(TAG, "drawer opened");

                    // update analytics
                    analyticsManager.screenView("Menu");

                    // hide the keyboard
                    hideSoftInputFromWindow();

                    // other method and cleanup for each fragment
                    drawerStateOpened();

                    syncState();
                }
            };

            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();
            drawerLayout.addDrawerListener(drawerToggle);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentBackPress();
                }
            });
        }
    }


    /**
     * Called when the navigation drawer has been opened
     */
    public void drawerStateOpened() {

    }


    @SuppressLint("RtlHardcoded")
    protected void onFragmentBackPress() {
        FragmentActivity activity = getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (((AbstractDrawerActivity) activity).canPerformFragmentTransaction()) {
                activity.onBackPressed();
            }
        } else {
            DrawerLayout dl = ((AbstractDrawerActivity) activity).getDrawerLayout();
            if (dl != null) {
                if (dl.isDrawerOpen(Gravity.START)) {
                    dl.closeDrawer(Gravity.START);
                } else {
                    dl.openDrawer(Gravity.START);
                }
            }
        }
    }


    /**
     * Update the drawer toggle icon depending on backstack
     *
     * @param backstackCount
     */
    public void updateDrawerToggle(int backstackCount) {
        if (toolbar != null) {
            if (backstackCount > 0) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_drawer);
            }
        }
    }


    /**
     * Wrap the presenter factory so that created presenters get their dependencies injected
     *
     * @param appComponent
     */
    private void injectIntoPresenter(final AppComponent appComponent){
        final PresenterFactory superFactory = super.getPresenterFactory();

        if (superFactory != null) {
            this.setPresenterFactory(new PresenterFactory<Presenter>() {
                @Override
                public Presenter createPresenter() {
                    AbstractBasePresenter presenter =  (AbstractBasePresenter) superFactory.createPresenter();
                    PresenterUtilityWrapper utilityWrapper = new PresenterUtilityWrapper();
                    appComponent.inject(utilityWrapper);

                    presenter.injectDependencies(utilityWrapper);
                    return presenter;
                }
            });
        }
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parent = getParentFragment();
        Animation a;

        if (sDisableFragmentAnimations) {
            a = new Animation() {};
            a.setDuration(0);
        } else if (!enter && parent != null && parent.isRemoving()) {
            // Keep child fragments visible while the parent is being removed
            a = new AlphaAnimation(1, 1);
            a.setDuration(getNextAnimationDuration(parent, DEFAULT_CHILD_ANIMATION_DURATION));
        } else {
            a = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return a;
    }


    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException|IllegalAccessException|Resources.NotFoundException ex) {
        }

        return defValue;
    }


    /**
     * Method to check whether the searchview is active or not
     *
     * @return true  -- searchview active
     *         false -- searchview inactive (iconified)
     */
    public boolean isSearchViewActive() {
        return mSearchView != null && !mSearchView.isIconified();
    }

    /**
     * Close the fragments searchview
     *
     */
    public void closeSearchView() {
        if (mSearchView != null) {
            mSearchView.setIconified(true);
        }
    }


    /**
     * Helper method to start the GroupDetailsActivity
     *
     * @param hoom
     * @param isMine
     * @param view - Shared element with name @string/transition_string, or null for no transition
     */
    protected void startGroupDetailActivity(Hoom hoom, boolean isMine, View view) {
        Intent intent = new Intent(context, GroupDetailsViewActivity.class);
        intent.putExtra("arg_group_title", hoom.getTitle());
        intent.putExtra("arg_group_hoomid", Parcels.wrap(hoom));
        intent.putExtra("arg_group_entry_is_from_chat_screen", true);
        intent.putExtra("arg_group_current_avatar_filename", hoom.getAvatarFilename());
        if (isMine) {
            intent.putExtra("arg_group_screen_type", GroupDetailsViewActivity.ScreenState.OWNER);
            intent.putExtra("inEditMode", true);
            intent.putExtra("arg_group_type_initial_edit", false);
        } else {
            intent.putExtra("arg_group_screen_type", GroupDetailsViewActivity.ScreenState.MEMBER);
        }

        // set the transition name
        String transitionName = getString(R.string.transition_string);
        ActivityOptionsCompat options = view != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, transitionName) : null;

        ActivityCompat.startActivityForResult(getActivity(), intent, 2112, options != null ? options.toBundle() : null);
    }

    public void stopAudioNoteManagerPlayback() {
        audioNoteManager.stopAll();
    }

    public void stopRecording() {
        torvaroAudioHelper.stopRecordingWithOutCallBack();
    }
}
