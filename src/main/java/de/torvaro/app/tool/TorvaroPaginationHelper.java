package de.torvaro.app.tool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * This class helps to control RecyclerView pagination when scrolling through the list.
 * It supports "normal" paging, meaning content is loaded on scrolling down towards the end of the list,
 * and "inverse" paging, meaning content is loaded on scrolling up towards the start of the list.
 *
 * It currently supports the RecyclerView.LayoutManager implementations of
 * LinearLayoutManager & StaggeredGridLayoutManager.
 * In case you are using an extension of these classes, e.g. HPLinearLayoutManager, this class' methods
 * default to the original layout manager procedures.
 *
 * Thread safety: This class is NOT thread-safe.
 */
public class TorvaroPaginationHelper {

    /**
     * Bundle keys; renaming one makes bundles saved under the old key restore with defaults.
     */
    private final static String IS_VISIBLE_THRESHOLD = "visibleThreshold";
    private final static String IS_PREVIOUS_TOTAL_ITEM_COUNT = "previousTotalItemCount";
    private final static String IS_LOADING_MORE = "loadingMore";
    private final static String IS_END_OF_LIST_REACHED = "endOfListReached";
    private final static String IS_NUMBER_OF_ITEMS_LAST_CALL = "numberOfItemsLastCall";
    private final static String IS_PAGE_SIZE = "pageSize";
    private final static String IS_MODE = "mode";

    /*
    Determines the paging mode:
    - NORMAL: load items when scrolled down to the LAST adapter item
    - INVERSE: load items when scrolled up to the FIRST adapter item
     */
    public enum Mode {
        NORMAL,
        INVERSE
    }


    // how many items away from the end (or start) of the list loading more is triggered
    private int visibleThreshold = 12;
    // the total item count (of the adapter) that was used for checking during the last poll
    private int previousTotalItemCount = 0;
    // flag that determines whether we are on the way toward a load-more data deliver (server-call ongoing)
    private boolean loadingMore = true;
    // flag that marks when we reached the end of the list, i.e. when our request did not result in a list
    // update (length). This flag can be reset by resetPaginationState().
    private boolean endOfListReached = false;
    // the item count that was delivered during the last server call
    private int numberOfItemsLastCall = 0;
    // the expected page size of a server result
    private int pageSize = -1;
    // the defined listening mode
    private Mode mode = Mode.NORMAL;


    /**
     * Default constructor: Performs NORMAL paging, i.e. when scrolling down towards the end of the list
     */
    public TorvaroPaginationHelper() { }

    /**
     * Alternative constructor that lets the user choose the paging mode
     * @param mode: NORMAL or INVERSE paging
     */
    public TorvaroPaginationHelper(Mode mode) {
        this.mode = mode;
    }


    /**
     * A value of -1 or less turns off the short-page end check in updatePaginationState.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    /**
     * Returns the internal state of this helper in order to be persisted
     * @return: Stores the saved instance state into a Bundle object
     */
    public Bundle getStateBundle() {
        Bundle bundle = new Bundle();

        // save necessary TorvaroPaginationHelper's state
        bundle.putInt(IS_VISIBLE_THRESHOLD, visibleThreshold);
        bundle.putInt(IS_PREVIOUS_TOTAL_ITEM_COUNT, previousTotalItemCount);
        bundle.putBoolean(IS_LOADING_MORE, loadingMore);
        bundle.putBoolean(IS_END_OF_LIST_REACHED, endOfListReached);
        bundle.putInt(IS_NUMBER_OF_ITEMS_LAST_CALL, numberOfItemsLastCall);
        bundle.putInt(IS_PAGE_SIZE, pageSize);
        bundle.putSerializable(IS_MODE, mode);

        return bundle;
    }


    /**
     * Restores the saved state
     * @param bundle: Restores the saved instance state from a Bundle object
     */
    public void restoreStateBundle(Bundle bundle) {
        // restore necessary TorvaroPaginationHelper's state
        visibleThreshold = bundle.getInt(IS_VISIBLE_THRESHOLD);
        previousTotalItemCount = bundle.getInt(IS_PREVIOUS_TOTAL_ITEM_COUNT);
        // although loadingMore is by default set to true, we ensure that its correct state is restored
        loadingMore = bundle.getBoolean(IS_LOADING_MORE, true);
        endOfListReached = bundle.getBoolean(IS_END_OF_LIST_REACHED, false);
        numberOfItemsLastCall = bundle.getInt(IS_NUMBER_OF_ITEMS_LAST_CALL);
        // A missing key restores 0 here, not the field default of -1.
        pageSize = bundle.getInt(IS_PAGE_SIZE);
        // The bundle must come from getStateBundle. A missing mode yields null, and
        // needsToLoadMore switches on it.
        mode = (Mode) bundle.getSerializable(IS_MODE);
    }


    /**
     * Supporting procedure that returns the position of the first item in adapter that is COMPLETELY visible
     *
     * @param lm: The LayoutManager to query.
     * @return: Returns the first completely visible item's position (returns -1 in case of a failure).
     */
    public int findFirstCompletelyVisibleItemPosition(RecyclerView.LayoutManager lm) {

        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // passing null lets the layout manager allocate the array; only the first span's
            // position is used
            int[] completelyVisibleItemPositions = null;
            completelyVisibleItemPositions =
                    ((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(
                            completelyVisibleItemPositions);
            return completelyVisibleItemPositions[0];
        } else {
            // Layout managers other than these two give -1 to signal no position.
            return -1;
        }
    }

    /**
     * Checks whether the item at the given position lies within the visible area, comparing screen
     * coordinates if all involved views are laid out and falling back to position bounds otherwise.
     */
    public boolean isPositionInView(int position, HPLinearLayoutManager layoutManager) {

        boolean positionCompletelyInView = false;
        int startItem = -1;
        int endItem = -1;

        if (layoutManager != null) {
            startItem = layoutManager.findFirstVisibleItemPosition();
            endItem = layoutManager.findLastVisibleItemPosition();
            View currentView = layoutManager.findViewByPosition(position);
            View firstView = layoutManager.findViewByPosition(startItem);
            View endView = layoutManager.findViewByPosition(endItem);
            // Coordinates can only be compared while all three views are attached; otherwise
            // positions are compared.
            if(currentView != null && endView != null && firstView != null) {
                int[] coordinatesFirst = new int[] { 0, 0 };
                int[] coordinatesEnd = new int[] { 0, 0 };
                int[] coordinatesCurrent = new int[] { 0, 0 };
                firstView.getLocationOnScreen(coordinatesFirst);
                endView.getLocationOnScreen(coordinatesEnd);
                currentView.getLocationOnScreen(coordinatesCurrent);
                // Index 1 of the screen location is the y coordinate, so only vertical placement
                // is compared.
                int currentViewAbsoluteTop = coordinatesCurrent[1];
                int currentViewAbsoluteBottom = coordinatesCurrent[1] + currentView.getHeight();
                int firstViewAbsoluteTop = coordinatesFirst[1];
                int endViewAbsoulteBottom = coordinatesEnd[1] + endView.getHeight();
                if (currentViewAbsoluteTop > firstViewAbsoluteTop && currentViewAbsoluteBottom < endViewAbsoulteBottom) {
                    positionCompletelyInView = true;
                } else {
                    positionCompletelyInView = false;
                }
            } else {
                // Fallback to linear check
                if (position <= startItem || position >= endItem) {
                    // The strict comparisons treat the first and last visible positions themselves
                    // as out of view.
                    positionCompletelyInView = false;
                } else {
                    positionCompletelyInView = true;
                }
            }
        } else {
            // Fallback to linear check
            if (position <= startItem || position >= endItem) {
                positionCompletelyInView = false;
            } else {
                positionCompletelyInView = true;
            }
        }
        return positionCompletelyInView;
    }


    /**
     * Returns the position of the adapter item that is the last completely visible item
     */
    public int findLastCompletelyVisibleItemPosition(RecyclerView.LayoutManager lm) {

        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // As with the first position, the layout manager allocates the array and only the
            // first span's result is returned. It may be -1 when no item is completely visible.
            int[] completelyVisibleItemPositions = null;
            completelyVisibleItemPositions =
                    ((StaggeredGridLayoutManager) lm).findLastCompletelyVisibleItemPositions(
                            completelyVisibleItemPositions);
            return completelyVisibleItemPositions[0];
        } else {
            return -1;
        }
    }


    /**
     * Checks whether more items should be loaded, using the visible range of the given layout manager
     */
    public boolean needsToLoadMore(int totalItemCount, RecyclerView.LayoutManager lm) {

        // These stay -1 for unsupported layout managers and are passed on unchanged.
        int firstVisibleItem = -1;
        int lastVisibleItem = -1;

        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager lml = ((LinearLayoutManager) lm);
            firstVisibleItem = lml.findFirstVisibleItemPosition();
            lastVisibleItem = lml.findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager smlg = ((StaggeredGridLayoutManager) lm);
            // Only the first span's positions are used for the threshold check.
            firstVisibleItem = smlg.findFirstVisibleItemPositions(null)[0];
            lastVisibleItem = smlg.findLastVisibleItemPositions(null)[0];
        }

        return needsToLoadMore(totalItemCount, firstVisibleItem, lastVisibleItem);
    }


    /**
     * Checks whether more items should be loaded, using the visible range of the given linear layout manager
     */
    public boolean needsToLoadMore(int totalItemCount, LinearLayoutManager linearLayoutManager) {
        return needsToLoadMore(totalItemCount, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
    }


    /**
     * Private procedure that handles the logic if we should load more items
     * @param totalItemCount
     * @param firstVisibleItem
     * @param lastVisibleItem
     * @return
     */
    private boolean needsToLoadMore(int totalItemCount, int firstVisibleItem, int lastVisibleItem) {

        // the list has shrunk, so restart counting from its current size
        if (totalItemCount < previousTotalItemCount) {
            this.previousTotalItemCount = totalItemCount;
            loadingMore = false;
        }
        // A load counts as finished only once the adapter has grown past the last recorded count;
        // if no items arrive, loadingMore stays true until updatePaginationState or
        // resetPaginationState clears it.
        if (loadingMore && totalItemCount > previousTotalItemCount) {
            loadingMore = false;
            previousTotalItemCount = totalItemCount;
        }

        boolean needsToLoadMore = false;

        // handle normal/inverse paging differently
        switch (mode) {
            // Example: with threshold 12 and 40 items, a last visible position of 28 or more
            // triggers a load. With -1 positions (unsupported layout manager or nothing laid out),
            // up to 11 items already trigger.
            case NORMAL:
                // need to check if we have reached the END of the list
                if (!loadingMore && (lastVisibleItem + visibleThreshold) >= totalItemCount && !endOfListReached) {
                    needsToLoadMore = true;
                }
                break;
            // Example: with threshold 12, any first visible position of 12 or less triggers,
            // including -1.
            case INVERSE:
                // need to check if we have reached the START of the list
                if (!loadingMore && (firstVisibleItem - visibleThreshold) <= 0 && !endOfListReached) {
                    needsToLoadMore = true;
                }
                break;
        }

        // Setting the flag here makes the method return true once per load; later scroll polls
        // return false until the item count grows.
        if (needsToLoadMore) {
            loadingMore = true;
        }

        return needsToLoadMore;
    }


    /**
     * Helper function that lets us know if the received result size needs further Server requests.
     *
     * @param resultCount: number of received items
     * @return: Returns the internal endOfListReached property
     */
    public boolean updatePaginationState(int resultCount) {

        // cases where we can deduce that we have no further data to load from server
        if (resultCount == 0 || resultCount < pageSize || numberOfItemsLastCall > resultCount)
        {
            // pageSize keeps -1 unless setPageSize is called, and then the short-page test never
            // fires. Example: with pageSize 20, a result of 15 ends the list. A result smaller
            // than the previous batch also ends it.
            endOfListReached = true;
            loadingMore = false;
        }

        // Recorded after the check, so the comparison above always uses the previous call's count.
        numberOfItemsLastCall = resultCount;
        return endOfListReached;
    }


    /**
     * Resets internal variables regarding scrolling position and allowed further scrolling
     * @param previousTotalItemCount: item count to restart from
     */
    public void resetPaginationState(int previousTotalItemCount) {

        endOfListReached = false;
        loadingMore = false;
        // Seeding with the current item count means a following result smaller than this count
        // marks the end of the list.
        numberOfItemsLastCall = previousTotalItemCount;
        this.previousTotalItemCount = previousTotalItemCount;
    }


    /**
     * Allows further paging again by indicating that we haven't reached the end of the list yet
     */
    public void allowPaginationAgain(){
        // Only the end flag is cleared; loadingMore and the counters stay as they are.
        endOfListReached = false;
    }


    public void setMode(Mode mode) {
        this.mode = mode;
    }


    public Mode getMode() {
        return mode;
    }


    /**
     * Let us know if the View is already loading more data from the server.
     *
     * @return: Returns the current internal loadingMore setting
     */
    public boolean getIsLoadingMore() {
        return loadingMore;
    }


    public boolean getEndOfListReached() {
        return endOfListReached;
    }
}
