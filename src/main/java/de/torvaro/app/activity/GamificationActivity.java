/*
 * Shows the user's level, points and badges and keeps them current. onCreate binds the views,
 * builds a three-column badge grid and wires up the toolbar, pull-to-refresh and badge taps. It
 * then either redraws a Gamification restored from saved state, or shows a loading text and asks
 * the presenter to load one. setGamificationInfo fills the screen: it stores the model for
 * onSaveInstanceState, feeds the badges to the adapter, formats the numbers, sizes the progress
 * bar, hides the info text and opens any badge named in the launch intent. showErrorMessage
 * instead turns the info text into a tap-to-retry control.
 */
package de.torvaro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.adapters.BadgesAdapter;
import de.torvaro.app.model.Badge;
import de.torvaro.app.model.Gamification;
import de.torvaro.app.model.LevelInfo;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.GamificationPresenter;
import de.torvaro.app.widget.BadgeInfoOverlay;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.parceler.Parcels;

/**
 * The casts of getPresenter() to GamificationPresenter below assume that the presenter is of the
 * class named here.
 */
@RequiresPresenter(GamificationPresenter.class)
public class GamificationActivity extends AbstractBaseActivity {

    /**
     * Intent extra holding the id of a badge whose overlay should open once the badges are shown;
     * openBadgeFromDeepLinkIfNeeded reads it and then removes it.
     */
    public static final String ARG_BADGE_ID_TO_OPEN = "badgeIdToOpen";
    private static final String IS_GAMIFICATION = "gamification";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.achievements_recyclerview) RecyclerView gamification_recyclerview;
    @Bind(R.id.achievements_info_view) TextView gamification_info_view;
    @Bind(R.id.swipe_container) TorvaroSwipeRefreshLayout swipe_container;

    @Bind(R.id.achievements_currentlevel_num) TextView achievements_currentlevel_num;
    @Bind(R.id.achievements_currentlevel_text) TextView achievements_currentlevel_text;
    @Bind(R.id.achievements_points_needed_num) TextView achievements_points_needed_num;
    @Bind(R.id.achievements_points_needed_text) TextView achievements_points_needed_text;
    @Bind(R.id.achievements_totalscore_num) TextView achievements_totalscore_num;
    @Bind(R.id.achievements_totalscore_text) TextView achievements_totalscore_text;
    @Bind(R.id.achievements_progress_bar_full) FrameLayout gamification_progress_bar_full;
    @Bind(R.id.achievements_progress_bar) FrameLayout gamification_progress_bar;

    @Bind(R.id.achievements_badge_info_overlay) BadgeInfoOverlay achievements_badge_info_overlay;

    private BadgesAdapter adapter;
    /**
     * The last displayed model, which stays null until a load succeeds or saved state restores
     * one; it is written into the saved-state bundle on every save.
     */
    private Gamification gamification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification);
        // Binding must come first, because every call below reads fields that ButterKnife fills
        // here.
        ButterKnife.bind(this);

        uiManager.setSwipeColorSchema(swipe_container);
        // setupRecyclerView must run before addViewElementListeners, because the latter sets a
        // callback on the adapter created here.
        setupRecyclerView();
        initToolbar();
        addViewElementListeners();

        if(savedInstanceState != null) {
            gamification = Parcels.unwrap(savedInstanceState.getParcelable(IS_GAMIFICATION));
        }
        // A restored model is drawn at once with no network call; otherwise the loading text shows
        // until the presenter reports back.
        if(gamification != null) {
            setGamificationInfo(gamification);
        }else{
            showLoadingMessage();
            loadGamification();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticsManager.screenView("Gamification");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IS_GAMIFICATION, Parcels.wrap(gamification));
    }

    public void loadGamification() {
        ((GamificationPresenter) getPresenter()).loadGamification();
    }

    private void addViewElementListeners() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGamification();
            }
        });

        // A tap on an earned badge opens the overlay. A tap on an unearned one shows a toast with
        // a random earn hint, or the generic not-earned text when the badge has no hints or the
        // picked hint is null.
        adapter.setCallback(new BadgesAdapter.BadgesAdapterCallback() {
            @Override
            public void onItemClick(View v, Badge badge, int position) {
                if (badge.getEarned()) {
                    achievements_badge_info_overlay.showBadge(badge);
                    analyticsManager.gamificationEarnedBadgeSelected(badge);
                } else {
                    String message = getString(R.string.badge_not_earned_yet_toast);
                    ArrayList<String> hints = badge.getEarnHint();
                    if (hints != null && !hints.isEmpty()) {
                        // nextInt is bounded by the list size, so with three hints the index is 0,
                        // 1 or 2.
                        int index = new Random().nextInt(hints.size());
                        String hint = hints.get(index);
                        if (hint != null) {
                            message = hint;
                        }
                    }
                    uiManager.showToastShortError(message);
                    analyticsManager.gamificationNotEarnedBadgeSelected(badge);
                }
            }

            @Override
            public int getRecyclerViewWidth() {
                // Measured sizes are zero before the first layout pass, and zero is also returned
                // if the view field is null.
                return gamification_recyclerview != null ? gamification_recyclerview.getMeasuredWidth() : 0;
            }

            @Override
            public int getRecyclerViewHeight() {
                return gamification_recyclerview != null ? gamification_recyclerview.getMeasuredHeight() : 0;
            }

        });

    }

    private void setupRecyclerView() {
        // use @GridLayoutManager for the recylerview to display the badges in a 3xn grid:
        GridLayoutManager layoutManager = new GridLayoutManager(gamification_recyclerview.getContext(),3);
        gamification_recyclerview.setLayoutManager(layoutManager);
        // The adapter receives the layout manager and this activity, and it holds the badge list
        // that openBadgeFromDeepLinkIfNeeded later searches by id.
        adapter = new BadgesAdapter(layoutManager, this);
        gamification_recyclerview.setAdapter(adapter);
    }


    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(R.string.actionbar_header_achievements);
    }


    public void onLoadGamificationSuccess(Gamification gamification) {
        setGamificationInfo(gamification);
        // The push manager is asked to fetch events only after the screen is filled; a model
        // restored in onCreate skips this call.
        pushManager.triggerGetEventsProgrammatically();

    }

    /**
     * Reuses the info text as the error and retry surface. Code -101 picks the no-connection title
     * and every other code picks the generic error text. A tap shows the loading text and asks the
     * presenter to load again.
     */
    public void showErrorMessage(int errorCode) {
        gamification_info_view.setVisibility(View.VISIBLE);
        // depending on the error: display an appropriate error message
        if(errorCode == -101) {
            gamification_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
        } else {
            gamification_info_view.setText(getString(R.string.retrieving_streams_error));
        }
        gamification_info_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingMessage();
                ((GamificationPresenter) getPresenter()).loadGamification();
            }
        });
        // stop the refreshing spinner:
        swipe_container.setRefreshing(false);
    }

    public void setGamificationInfo(Gamification gamification) {
        // Stored first, so any save after this point keeps the newest model.
        this.gamification = gamification;
        adapter.setBadges(gamification.getBadges());
        final LevelInfo levelInfo = gamification.getLevelInfo();
        // The integer format for the user's locale groups digits, so 12345 reads as 12,345 in
        // English or 12.345 in German.
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.getDefault());
        achievements_currentlevel_num.setText(format.format(levelInfo.getCurrentLevelNum()));
        achievements_currentlevel_text.setText(levelInfo.getCurrentLevelText());
        achievements_points_needed_num.setText(format.format(levelInfo.getPointsNeededNum()));
        achievements_points_needed_text.setText(levelInfo.getPointsNeededText());
        achievements_totalscore_num.setText(format.format(levelInfo.getTotalScoreNum()));
        achievements_totalscore_text.setText(levelInfo.getTotalScoreText());

        // set the progress bar width once the full bar has been laid out:
        gamification_progress_bar_full.post(new Runnable() {
            @Override
            public void run() {
                int width = gamification_progress_bar_full.getWidth();
                // The percent becomes a fraction of the full bar's width: 45 percent of a 300
                // pixel bar gives 135 pixels. The cast truncates, so 134.7 would become 134.
                int progressWidth = (int) (width * (levelInfo.getProgressPercent()/100f));
                ViewGroup.LayoutParams params = gamification_progress_bar.getLayoutParams();
                params.width = progressWidth;
                gamification_progress_bar.setLayoutParams(params);
            }
        });

        // hide the loading / error message:
        gamification_info_view.setVisibility(View.GONE);

        // Runs after setBadges because it looks the badge up in the adapter. It removes the extra,
        // so refreshes that call this method again do not reopen the overlay.
        openBadgeFromDeepLinkIfNeeded();

        // stop the refreshing spinner:
        swipe_container.setRefreshing(false);
    }

    public void showLoadingMessage() {
        gamification_info_view.setText(R.string.gamification_loading);
        gamification_info_view.setVisibility(View.VISIBLE);
        // Dropping the retry listener set by showErrorMessage stops taps on the loading text from
        // starting another load.
        gamification_info_view.setOnClickListener(null);
    }

    private void openBadgeFromDeepLinkIfNeeded() {
        Bundle extras = null;

        Intent intent = getIntent();
        if (intent != null) {
           extras = intent.getExtras();
        }
        if (extras != null) {
            String badgeId = extras.getString(ARG_BADGE_ID_TO_OPEN);
            if (badgeId != null) {
                Badge badgeToOpen = adapter.getBadgeFromId(badgeId);
                if (badgeToOpen != null) {
                    achievements_badge_info_overlay.showBadge(badgeToOpen);
                }
            }

            // Clearing the extra on the activity's own intent makes the deep link act once, even
            // when the badge id was not found among the loaded badges.
            pushManager.removeNotificationWithBadgeId(badgeId);
            intent.removeExtra(ARG_BADGE_ID_TO_OPEN);
        }
    }

}
