/*
 * Overlays jump-to-top and jump-to-bottom buttons on a scrolling list and decides when each one is
 * visible. The host passes each scroll step to onScrolled, which adds dy to scrollOffset and, once
 * the sum passes 50 either way, shows the button for that direction and starts the sum again. A
 * newEvents flag, set by setNewEvents and kept across state saves, swaps the plain bottom button
 * for a highlighted one. Clicks go to one registered listener, and both bottom buttons call the
 * same method.
 */
package de.torvaro.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ScrollJumpView extends FrameLayout {

    @Bind(R.id.scroll_to_top)
    ImageButton scroll_to_top;
    @Bind(R.id.scroll_to_bottom)
    ImageButton scroll_to_bottom;
    @Bind(R.id.scroll_to_bottom_highlighted)
    ImageButton scroll_to_bottom_highlighted;

    /**
     * Stays null until set; clicks before then do nothing.
     */
    private OnScrollJumpButtonClickedListener listener;

    boolean newEvents;
    /**
     * Running sum of dy since the last threshold crossing or resetOffset; it is not part of the
     * saved state.
     */
    int scrollOffset;

    public ScrollJumpView(Context context) {
        super(context);
        init();
    }

    public ScrollJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollJumpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only newEvents is stored beside the parent state, under the keys read back on restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("newEvents", newEvents);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the parent unchanged; a Bundle is unwrapped so the
        // parent gets its own saved state back.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            newEvents = bundle.getBoolean("newEvents");
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    private void init() {
        // The children must be inflated before binding, or the button lookups find nothing.
        inflate(getContext(), R.layout.widget_scroll_jump, this);

        ButterKnife.bind(this);

        scroll_to_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onScrollToTopClicked();
            }
        });

        scroll_to_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onScrollToBottomClicked();
            }
        });

        scroll_to_bottom_highlighted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onScrollToBottomClicked();
            }
        });
    }

    public void setOnScrollJumpButtonClickedListener(final OnScrollJumpButtonClickedListener listener) {
        this.listener = listener;
    }

    public void resetOffset() {
        scrollOffset = 0;
    }

    /**
     * Does nothing while the feed loads, so dy from that time is never added. Example: dy of 20,
     * 20, 20 sums to 60 > 50, so the bottom button shows (unless newEvents), top hides and the sum
     * restarts at 0; a sum of -60 shows top instead.
     */
    public void onScrolled(int itemCount, LinearLayoutManager layoutManager, int dy, boolean isLoadingFeed) {
        if (!isLoadingFeed) {
            boolean showingLastItem = (layoutManager.findLastVisibleItemPosition() == itemCount - 1);
            boolean showingFirstItem = (layoutManager.findFirstVisibleItemPosition() == 0);
            scrollOffset += dy;

            // At either end of the list both plain buttons hide, and the offset is kept rather
            // than reset.
            if(showingLastItem || showingFirstItem) {
                scroll_to_top.setVisibility(View.GONE);
                scroll_to_bottom.setVisibility(View.GONE);
            } else {
                if (scrollOffset < -50 || scrollOffset > 50) {
                    boolean showScrollToTop = (scrollOffset < -50);
                    // Inside this branch the offset is below -50 or above 50, so this is true only
                    // for the downward case.
                    boolean showScrollToBottom = (scrollOffset > -50);

                    scroll_to_top.setVisibility(showScrollToTop ? View.VISIBLE : View.GONE);
                    // While there are new events the highlighted button takes this one's place.
                    scroll_to_bottom.setVisibility(!newEvents && showScrollToBottom ? View.VISIBLE : View.GONE);
                    scrollOffset = 0;
                }
            }

            scroll_to_bottom_highlighted.setVisibility(newEvents ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Passing false hides only the highlighted button; the plain bottom button stays hidden until
     * a later onScrolled crosses the threshold.
     */
    public void setNewEvents(boolean newEvents) {
        this.newEvents = newEvents;

        if(newEvents) {
            scroll_to_bottom.setVisibility(GONE);
            scroll_to_bottom_highlighted.setVisibility(VISIBLE);
        } else {
            scroll_to_bottom_highlighted.setVisibility(GONE);
        }
    }

    public boolean getNewEvents() {
        return newEvents;
    }

    public interface OnScrollJumpButtonClickedListener {
        public void onScrollToTopClicked();
        public void onScrollToBottomClicked();
    }

}
