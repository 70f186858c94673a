/*
 * Base for screens that let the user set, replace or clear a profile or group picture.
 * showCameraGalleryPicker builds a dialog from the allowed sources plus a remove entry. It then
 * either starts ImagePickerActivity for the camera or gallery or calls deleteProfilePic. The
 * chosen picture is held as avatarImageUri, decoded into avatarBitmap by decodeAvatarBitmapFromUri
 * and shown by loadImageFromBitmap, which clears removeAvatarPic; deleteProfilePic sets it again.
 */
package de.torvaro.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import butterknife.Bind;

import de.torvaro.app.R;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.modules.GlideApp;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractImageUploadActivity extends AbstractDrawerActivity {
    /**
     * removeAvatarPic starts false, becomes true after deleteProfilePic and turns false again once
     * a bitmap is shown.
     */
    protected Bitmap avatarBitmap;
    protected String currentAvatarFilename;
    protected Uri avatarImageUri;
    protected boolean removeAvatarPic;

    @Bind(R.id.edit_pic_imageview) public ImageView edit_pic_imageview;


    protected void showCameraGalleryPicker(final boolean isGroup,
                                           boolean isGalleryAllowed,
                                           boolean isCameraAllowed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // Holds string ids in menu order, so a clicked position maps back to its action. Entries
        // are added only for allowed sources, which shifts positions: with the camera not allowed
        // and the gallery allowed, position 0 is the gallery.
        final ArrayList<Integer> entryList = new ArrayList<>();
        if (isCameraAllowed) {
            entryList.add(R.string.add_from_camera);
        }
        if (isGalleryAllowed) {
            entryList.add(R.string.add_from_gallery);
        }
        // The remove entry appears when avatarBitmap and currentAvatarFilename are both set, or
        // whenever removeAvatarPic is false. Right after deleteProfilePic the bitmap is null and
        // the flag is true, so the entry is left out.
        if ((avatarBitmap != null && currentAvatarFilename != null) || !removeAvatarPic) {

            entryList.add(R.string.remove_picture);
        }

        String[] menuEntriex = new String[entryList.size()];
        for (int i = 0; i < entryList.size(); ++i) {
            menuEntriex[i] = getString(entryList.get(i));
        }

        builder.setTitle(R.string.hoom_add_attachment_dialog_title);
        builder.setItems(menuEntriex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                int idForPosition = entryList.get(position);
                Intent i;
                // Switching on the string id rather than the position keeps each action correct
                // however many entries were skipped.
                switch (idForPosition) {
                    case R.string.add_from_gallery:
                        i = new Intent(context, ImagePickerActivity.class);
                        i.putExtra("screenState",
                                ImagePickerActivity.State.GALLERY);
                        i.putExtra("showCircleCropper", true);
                        // Both sources open the same picker with a different state, and the result
                        // comes back to onActivityResult with request code 1111.
                        startActivityForResult(i, 1111);
                        break;
                    case R.string.add_from_camera:
                        i = new Intent(context, ImagePickerActivity.class);
                        i.putExtra("screenState",
                                ImagePickerActivity.State.CAMERA);
                        i.putExtra("showCircleCropper", true);
                        startActivityForResult(i, 1111);
                        break;
                    case R.string.remove_picture:
                        deleteProfilePic(isGroup);
                        break;
                    default:
                        break;
                }
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }


    protected void deleteProfilePic(boolean isGroup) {
        if (isGroup) {
            GlideApp.with(this).
                    load(R.drawable.empty_groupchat_icon)
                    .placeholder(R.drawable.empty_groupchat_icon)
                    .into(edit_pic_imageview);
        } else {
            GlideApp.with(this).
                    load(R.drawable.my_avatar_icon)
                    .placeholder(R.drawable.my_avatar_icon)
                    .into(edit_pic_imageview);
        }
        // The bitmap is recycled before its reference is dropped, which frees its pixel memory at
        // once; it must not be drawn afterwards.
        if(avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // Deletes the file behind the picked Uri and then forgets the Uri, so a later decode has
        // nothing to load.
        BitmapHelper.deleteFileFromUri(avatarImageUri);
        avatarImageUri = null;
        removeAvatarPic = true;
    }


    /**
     * After a restore, decodes the picked picture again from avatarImageUri: only the Uri is kept
     * in saved state, as a full-size bitmap there can pass the transaction limit.
     */
    protected void decodeAvatarBitmapFromUri() {
        if (avatarImageUri != null) {
            try {
                // On an IOException the stack trace is printed and avatarBitmap keeps its earlier
                // value.
                avatarBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), avatarImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void loadImageFromBitmap() {
        if (avatarBitmap != null) {
            // The color filter is cleared so the picked picture shows in its own colors.
            edit_pic_imageview.setColorFilter(null);
            edit_pic_imageview.setImageDrawable(new BitmapDrawable(res, avatarBitmap));
            removeAvatarPic = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Deletes the picked picture's file before the screen closes, so leaving with Back
        // discards that file.
        BitmapHelper.deleteFileFromUri(avatarImageUri);

        super.onBackPressed();
    }
}
