/*
 * Shows a cancelable dialog with a grid of sticker thumbnails and reports the chosen sticker's
 * attachment id. buildAndShowDialog shows the dialog with a spinner, wires the caller's click
 * listener to the grid and requests the sticker list. A non-null reply swaps the spinner for an
 * adapter, and an error dismisses the dialog. The caller's listener then passes the clicked
 * position to getSelectedAttachmentId, which reads it from that same adapter.
 */
package de.torvaro.app.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.torvaro.app.R;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.SayaStickers;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroRetrofitCallback;

import java.util.ArrayList;

/**
 * This is the dialog builder for the sticker chooser
 */

public class SayaStickerChooserDialog {

    private final Context context;
    private final ApiManager apiManager;
    private final TorvaroGlobalUIManager uiManager;
    private final TorvaroHttpHelper httpHelper;
    private final String baseUrl;

    /**
     * Null before the dialog is shown and again after dismissDialog.
     */
    private AlertDialog dialog = null;
    private GridView gridView;
    private LinearLayout spinnerWrapper;

    // Keep track of the adapter to return when the user selects an image
    private StickerAdapter adapter;

    public SayaStickerChooserDialog(Context context, ApiManager apiManager, TorvaroGlobalUIManager uiManager,
                                    TorvaroHttpHelper httpHelper, String baseUrl) {
        this.context = context;
        this.apiManager = apiManager;
        this.uiManager = uiManager;
        this.httpHelper = httpHelper;
        this.baseUrl = baseUrl;
    }

    public void buildAndShowDialog(AdapterView.OnItemClickListener onClickListener) {
        // Casts the context to Activity to get its layout inflater, so the dialog needs an
        // Activity context.
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_sticker_chooser, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setView(dialogView);
        builder.setTitle(R.string.chat_sticker_dialog_title);

        this.dialog = uiManager.showCancelableDialogFromBuilder(builder);

        // Set up handling of confirming result
        this.gridView = dialogView.findViewById(R.id.sticker_chooser_gridview);
        this.spinnerWrapper = dialogView.findViewById(R.id.sticker_chooser_spinner_wrapper);

        // The grid has no adapter, and so no items, until the sticker request succeeds. Clicks can
        // therefore only arrive once the adapter is set.
        this.gridView.setOnItemClickListener(onClickListener);

        // Get data for grid view
        this.httpHelper.enqueueCall(
                this.apiManager.getAppSettingsApi().getStickersObservable(),
                new TorvaroRetrofitCallback<SayaStickers>() {
                    // A null result leaves the spinner showing and the adapter unset. Errors
                    // close the dialog.
                    @Override
                    public void onSuccess(SayaStickers result) {
                        // Hide spinner and show fetched data in the grid
                        if (result != null) {
                            spinnerWrapper.setVisibility(View.GONE);
                            adapter = new StickerAdapter(context, result.getSayaStickers().getImages(), baseUrl);
                            gridView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(int httpStatus) {
                        dismissDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );

    }

    /**
     * Clearing the field makes any further call do nothing until a new dialog is built.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Returns null for a position at or past the end, for example position 12 with 12 stickers.
     * Otherwise returns that sticker's attachment id. The adapter stays null until the request
     * succeeds.
     */
    public String getSelectedAttachmentId(int selectedPos) {
        return selectedPos >= this.adapter.getCount() ? null : this.adapter.getItem(selectedPos).getAttachmentId();
    }


    /**
     * Backs the grid with one cell per sticker in the given list, and treats a null list as empty.
     */
    private static class StickerAdapter extends BaseAdapter {

        private final ArrayList<AttachmentResponse> stickerImages;
        private final Context context;
        private final String baseUrl;

        StickerAdapter(Context context, ArrayList<AttachmentResponse> stickerImages, String baseUrl) {
            this.stickerImages = stickerImages;
            this.context = context;
            this.baseUrl = baseUrl;
        }

        @Override
        public int getCount() {
            return stickerImages == null ? 0 : stickerImages.size();
        }

        @Override
        public AttachmentResponse getItem(int position) {
            return stickerImages == null ? null : stickerImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so items are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated, and its ViewHolder stored as the tag, only when convertView
            // is null. Otherwise the holder from the recycled cell's tag is reused.
            if (convertView == null) {
                // An ImageView layout has not been created yet, so set it up
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.widget_cell_sticker_chooser, parent, false);

                // Save the view and the ImageView in a holder
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getView is only asked for positions below getCount, so the list is non-null here.
            AttachmentResponse stickerImage = this.stickerImages.get(position);
            String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(stickerImage.getFilename(), true, false);
            // The thumbnail URL is baseUrl followed by the suffix that TorvaroConverter builds
            // from the sticker's filename.
            String image_url_thumb = this.baseUrl + urlSuffixThumb;

            holder.sticker_image.setVisibility(View.VISIBLE);
            // Glide shows a white placeholder while loading, and loading into a recycled ImageView
            // replaces that view's earlier request.
            GlideApp.with(context)
                    .load(image_url_thumb)
                    .placeholder(R.color.colorWhite)
                    .into(holder.sticker_image);

            return convertView;
        }

        /**
         * Caches the ImageView lookup so that recycled cells skip findViewById.
         */
        static class ViewHolder {
            private final ImageView sticker_image;

            public ViewHolder(View view) {
                sticker_image = view.findViewById(R.id.sticker_image);
            }
        }

    }
}
