/*
 * Shared list-screen behaviour for hoom list fragments: opening a hoom, confirming deletion, and
 * opening the edit screen. Opening goes through a presenter, which must be an
 * AbstractHoomsListPresenter, and comes back through onOpenHoomFromListSuccess. The public
 * preventDoubleTap flag ties these paths together: it is set before a request and cleared when a
 * screen loads, when the request yields nothing, or when the fragment returns from the back stack.
 */
package de.torvaro.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.adapters.AbstractHoomsListAdpater;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.presenter.AbstractHoomsListPresenter;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Subclasses must supply a presenter castable to AbstractHoomsListPresenter; the open and delete
 * paths cast getPresenter() to that type.
 */
public abstract class AbstractHoomsListFragment extends AbstractBaseFragment {

    /**
     * Blocks repeated opens from fast taps. Within this class it is cleared on back-stack resume,
     * after the edit screen is loaded and when an opened hoom has no detail bundle.
     */
    public boolean preventDoubleTap = false;


    /**
     * Ignores the tap while a previous open is still pending. The flag is set before the presenter
     * call, so a second tap arriving before the result is dropped.
     */
    public void openHoomFromList(Hoom selectedHoom){
        if(!preventDoubleTap){
            setPreventDoubleTap();
            ((AbstractHoomsListPresenter) getPresenter()).getHoomAndDeeplink(selectedHoom);
        }
    }

    /**
     * Same guard as the Hoom overload, but the presenter is given only an ID to resolve.
     */
    public void openHoomFromList(String hoomid){
        if(!preventDoubleTap){
            setPreventDoubleTap();
            ((AbstractHoomsListPresenter) getPresenter()).getHoomAndDeeplink(hoomid);
        }
    }

    /**
     * Callback for a finished open request. A present bundle loads the hoom screen without an
     * animation type, and leaves the flag set until the fragment resumes from the back stack.
     */
    public void onOpenHoomFromListSuccess(Hoom result){
        Bundle b = result.getHoomDetailBundle();
        // With no detail bundle nothing is loaded, and the double-tap flag is cleared.
        if(b != null) {
            loadFragment(OnFragmentInteractionListener.Subsection.HOOM, b, null, false);
        } else {
            resetPreventDoubleTap();
        }
    }

    /**
     * Logged so that lock and unlock pairs can be followed in the log under this fragment's TAG.
     */
    public void setPreventDoubleTap(){
        logger.log(TAG, "setPreventDoubleTap()");
        preventDoubleTap = true;
    }

    public void resetPreventDoubleTap(){
        logger.log(TAG, "resetPreventDoubleTap()");
        preventDoubleTap = false;
    }


    /**
     * Runs the base class behaviour first, then unlocks taps, since returning to the list means
     * any opened screen has closed.
     */
    @Override
    public void onResumeFromBackstack(boolean forceReload)
    {
        super.onResumeFromBackstack(forceReload);
        resetPreventDoubleTap();
    }

    /**
     * Builds and shows a delete confirmation for the checked positions; deletion happens only if
     * the user presses the positive button.
     */
    protected void deleteSelectedHoomConfirmationDialog(final AbstractHoomsListAdpater adapter, final ArrayList<Integer> currentCheckedPositions){
        String titleString = null, messageString = null;
        final int size = currentCheckedPositions.size();

        // for only one selected hoom, adapt the strings
        if(size == 1){
            Hoom hoom = adapter.getItem(currentCheckedPositions.get(0));
            int titleStringId, messageStringId;
            if(hoom.isGroupchat()){
                titleStringId = R.string.dialog_delete_group_confirmation_title;
                messageStringId = R.string.dialog_delete_group_confirmation_text;
            } else if(hoom.isDirectchat()){
                titleStringId = R.string.dialog_delete_chat_confirmation_title;
                messageStringId = R.string.dialog_delete_chat_confirmation_text;
            } else if(hoom.getIsMyHoom()){
                titleStringId = R.string.dialog_delete_hoom_confirmation_title_myhoom;
                messageStringId = R.string.dialog_delete_hoom_confirmation_text_myhoom;
            } else {
                titleStringId = R.string.dialog_delete_hoom_confirmation_title_other;
                messageStringId = R.string.dialog_delete_hoom_confirmation_text_other;
            }
            titleString = getString(titleStringId);
            messageString = getString(messageStringId);
        } else {
            titleString = getString(R.string.dialog_delete_multiselect_confirmation_title);
            // The count is passed as a string; with positions [2, 5] the message is filled with
            // "2".
            messageString = getString(R.string.dialog_delete_multiselect_confirmation_text, String.valueOf(size));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(titleString);
        builder.setMessage(messageString);
        builder.setPositiveButton(R.string.dialog_delete_hoom_confirmation_but_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Hoom IDs are read from the adapter at click time, not when the dialog was built,
                // so they follow the adapter's contents at that moment. Positions whose item is
                // null are skipped, and the remaining IDs are sent in one deleteHooms call.
                ArrayList<String> hoomIds = new ArrayList<>();
                for(Integer i: currentCheckedPositions){
                    if(adapter != null && adapter.getItem(i) != null)
                        hoomIds.add(adapter.getItem(i).getHoomId());
                }

                ((AbstractHoomsListPresenter) getPresenter()).deleteHooms(hoomIds);
            }
        });

        builder.setNegativeButton(R.string.dialog_delete_hoom_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
            }
        });
        // Shown through the UI manager as a cancelable dialog; dismissing it behaves like the
        // negative button.
        uiManager.showCancelableDialogFromBuilder(builder);

    }

    /**
     * Builds the arguments for the create-hoom screen in edit mode and loads it sliding in from
     * the top, then unlocks taps.
     */
    public void onOpenEditHoomSuccess(Hoom result, boolean isFromConversationList){
        final Bundle b = new Bundle();

        // From the conversation list, the layout follows the hoom: GRID only when
        // getIsGridStream() is non-null and true, otherwise LIST, including when result is null.
        if(isFromConversationList){
            if(result != null && result.getIsGridStream() != null && result.getIsGridStream()){
                b.putSerializable("layoutType", HoomsListChildFragment.LayoutType.GRID);
            } else {
                b.putSerializable("layoutType", HoomsListChildFragment.LayoutType.LIST);
            }
        } else {
            // Otherwise this fragment is expected to be a HoomsListChildFragment, and its current
            // layout type is kept, with GRID as the default when none is set.
            HoomsListChildFragment.LayoutType layoutType = ((HoomsListChildFragment)this).getLayoutType();
            if(layoutType != null){
                b.putSerializable("layoutType", layoutType);
            } else {
                b.putSerializable("layoutType", HoomsListChildFragment.LayoutType.GRID);
            }
        }

        // The hoom is wrapped with Parceler so the model can travel in the bundle; a null result
        // is wrapped as well.
        b.putParcelable("hoom", Parcels.wrap(result));

        b.putBoolean("isFromConversationList", isFromConversationList);

        // When hosted in the view pager, its back-stack state is passed along under
        // "hoomsListStateBundle", presumably so the list can be restored afterwards; under any
        // other parent that key is left out.
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof HoomsListViewPagerFragment) {

            Bundle stateBundle = ((HoomsListViewPagerFragment) parentFragment).getBackstackStateBundle();
            b.putBundle("hoomsListStateBundle", stateBundle);

        }

        loadFragment(OnFragmentInteractionListener.Subsection.CREATE_HOOM, b, AbstractDrawerActivity.AnimationType.FROM_TOP, false);
        resetPreventDoubleTap();

    }


}
