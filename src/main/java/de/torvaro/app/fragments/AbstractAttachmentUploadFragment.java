/*
 * Uploads one pending attachment, which can be a picked GIF, a picked PNG or JPG bitmap, or a
 * recorded audio clip, after turning it into a Base64 string. postNewAttachment chooses the
 * source, clears it and calls postNewAttachment_Step1, which hands the payload to the presenter.
 * The Step1 success callback passes the server filename and attachment id into
 * postNewAttachment_Step2. Step2 success and errors from either step go to the abstract hooks that
 * subclasses implement. The picked image, GIF Uri and image type are kept across fragment
 * recreation through the saved-instance bundle.
 */
package de.torvaro.app.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter.AttachTo;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter.AttachmentCcat;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroConverter;

@RequiresPresenter(AbstractAttachmentUploadPresenter.class)
public abstract class AbstractAttachmentUploadFragment extends AbstractBaseFragment implements TorvaroAudioHelper.AudioHelperInterface {

    protected static final String IS_RECORDING_EXISTS  = "audioPreviewExists";
    /**
     * Bundle keys shared by onSaveInstanceState and onActivityCreated to carry the bitmap, the GIF
     * Uri string and the image type across recreation.
     */
    private   static final String IS_BITMAP            = "bitmap";
    private   static final String IS_GIF               = "isGif";
    private   static final String IMAGE_TYPE           = "image_type";

    /**
     * Read only when imageUploadType is GIF, and set to null once the GIF has been converted.
     */
    Uri                gifPath;
    /**
     * Recycled and set to null as soon as its Base64 string exists, so it must not be drawn or
     * saved after an upload starts.
     */
    Bitmap             bitmap;
    /**
     * Checked only while imageUploadType is NONE, so a pending image always takes precedence over
     * a recording.
     */
    boolean            audioRecordingExists           = false;

    /**
     * NONE means no image is pending, and postNewAttachment resets it to NONE after a successful
     * conversion.
     */
    ImagePickerActivity.ImageType imageUploadType     = ImagePickerActivity.ImageType.NONE;

    public abstract HoomDetailFragment.Type getScreenType ();
    public abstract void onStopRecordingSuccess (boolean success);
    public abstract void onNewRecoderAudioFileWriteUpComplete (boolean success);
    public abstract void onOldRecorderAudioFileWriteUpComplete (boolean success);
    /**
     * Called with true before each presenter step, and called with false here only on the error
     * path.
     */
    public abstract void updateSpinner(boolean showSpinner);
    public abstract void attachmentUploadedSuccessfully(String attachmentid, String hoomid, String messagetext, AttachmentType attachmentType, AttachmentCcat attachmentCcat);
    public abstract void attachmentUploadFailure ( String hoomid );
    public abstract boolean goBackWhenFinished();

    /**
     * Tells the presenter the format of the Base64 payload: IMAGEPNG for a PNG pick, IMAGEJPG for
     * any other non-GIF image.
     */
    public enum AttachmentType { AUDIO, IMAGEPNG, IMAGEJPG, IMAGEGIF }

    @Override
    public void onSaveInstanceState ( Bundle bundle ) {
        super.onSaveInstanceState(bundle);
        // The bitmap is written only when present, so a missing key restores it as null.
        if ( bitmap != null ) {
            bundle.putParcelable(IS_BITMAP, bitmap);
        }
        if ( gifPath != null ) {
            bundle.putString(IS_GIF, gifPath.toString());
        }
        bundle.putSerializable(IMAGE_TYPE, imageUploadType);
    }

    @Override
    public void onActivityCreated ( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment has a bundle, and a fresh one keeps the defaults NONE and
        // false.
        if ( savedInstanceState != null ) {
            bitmap = savedInstanceState.getParcelable(IS_BITMAP);
            // The Uri is rebuilt only if a string was saved, and gifPath stays null otherwise.
            if ( savedInstanceState.getString(IS_GIF) != null ) {
                gifPath = Uri.parse(savedInstanceState.getString(IS_GIF));
            }
            imageUploadType = (ImagePickerActivity.ImageType) savedInstanceState.getSerializable(IMAGE_TYPE);
        }

    }

    /**
     * Takes the server filename and attachment id from the step 1 response and sends them to step
     * 2 with the same payload and metadata.
     */
    public void onPostNewAttachment_Step1_Success ( AttachmentResponse result, String hoomid, String messagetext, String base64String, AttachmentType attachmentType, AttachmentCcat attachmentCcat ) {
        String filename = result.getFilename();
        String attachmentid = result.getAttachmentId();

        postNewAttachment_Step2(filename, hoomid, attachmentid, messagetext, base64String, attachmentType, attachmentCcat);
    }

    /**
     * Shared failure path for both steps: the subclass is told which hoom failed, then the spinner
     * is hidden.
     */
    public void onPostNewAttachment_Error ( String hoomId ) {
        this.attachmentUploadFailure(hoomId);
        this.updateSpinner(false);
    }

    /**
     * Final stage, forwarded unchanged to the subclass hook, and the spinner is not hidden here.
     */
    public void onPostNewAttachment_Step2_Success ( String attachmendId, String hoomId, String messageText, AttachmentType attachmentType,  AttachmentCcat attachmentCcat ) {
        this.attachmentUploadedSuccessfully(attachmendId, hoomId, messageText, attachmentType, attachmentCcat);
    }

    /**
     * postet an mutlipart message mit dem attachment
     * @param filename_on_server
     */
    public void postNewAttachment_Step2(String filename_on_server, String hoomid, String attachmentid, String messagetext, String base64String, AttachmentType attachmentType, AttachmentCcat attachmentCcat) {

        // Spinner is shown again because step 2 is a separate presenter call.
        this.updateSpinner(true);

        ((AbstractAttachmentUploadPresenter) getPresenter()).performStep2(filename_on_server, hoomid, attachmentid, messagetext, base64String, attachmentType, attachmentCcat);
    }

    /**
     * Precedence is image first, then audio, otherwise nothing is uploaded. resid is shown as an
     * error toast when conversion fails, or as a success toast when nothing is pending, and a
     * value of 0 or below shows no toast.
     */
    public void postNewAttachment(final String hoomid, final String messagetext, int resid, AttachmentCcat attachmentCcat) {
        if ( ! imageUploadType.equals(ImagePickerActivity.ImageType.NONE) ) {
            /** GIF */
            if ( imageUploadType.equals(ImagePickerActivity.ImageType.GIF) ) {
                // A GIF type with a null gifPath ends the call with no upload, toast or
                // navigation.
                if ( gifPath != null ) {
                    /** convert gif to base64 */
                    try {
                        String bmp_base64 = TorvaroConverter.convertGifToBase64String(gifPath, getActivity());
                        // Source and type are cleared before step 1 so a repeated call does not
                        // send the same GIF again, and a conversion exception leaves them set.
                        gifPath = null;
                        imageUploadType = ImagePickerActivity.ImageType.NONE;
                        postNewAttachment_Step1(bmp_base64, hoomid, messagetext, AttachmentType.IMAGEGIF, attachmentCcat);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if ( resid > 0 ) {
                            uiManager.showToastShortError(res.getString(resid));
                        }
                        // After a failure, the subclass decides whether to return to the
                        // conversation list.
                        if ( this.goBackWhenFinished() ) {
                            this.goBackToTopActivity();
                        }
                    }
                }
            }
            /** PNG or JPG */
            else {
                /** convert bitmap to base64 */
                if ( bitmap != null ) {
                    try {
                        // Only PNG keeps its alpha channel; any other non-GIF type is encoded
                        // without alpha and labelled IMAGEJPG.
                        boolean hasAlpha = imageUploadType.equals(ImagePickerActivity.ImageType.PNG) ? true : false;
                        String bmp_base64 = TorvaroConverter.convertBitmapToBase64String(bitmap, hasAlpha);
                        // Recycling frees the pixels right after encoding, and setting the field
                        // to null keeps onSaveInstanceState from parceling a recycled bitmap.
                        bitmap.recycle();
                        bitmap = null;
                        imageUploadType = ImagePickerActivity.ImageType.NONE;
                        postNewAttachment_Step1(bmp_base64, hoomid, messagetext, ( hasAlpha ? AttachmentType.IMAGEPNG : AttachmentType.IMAGEJPG ), attachmentCcat);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if ( resid > 0 ) {
                            uiManager.showToastShortError(res.getString(resid));
                        }
                        if ( this.goBackWhenFinished() ) {
                            this.goBackToTopActivity();
                        }
                    }
                }
            }
        }
        else if ( audioRecordingExists == true ) {
            try {
                // The recording is read into Base64 before its files are removed, so a failed read
                // leaves the files and the flag in place.
                String aac_base64 = torvaroAudioHelper.getRecordedAudioAsBase64();
                torvaroAudioHelper.removeRecordedAudioFiles(true);
                audioRecordingExists = false;
                postNewAttachment_Step1(aac_base64, hoomid, messagetext, AttachmentType.AUDIO, attachmentCcat);
            }
            catch (Exception e) {
                e.printStackTrace();
                if ( resid > 0 ) {
                    uiManager.showToastShortError(res.getString(resid));
                }
                if ( this.goBackWhenFinished() ) {
                    this.goBackToTopActivity();
                }
            }
        }
        else {
            // With nothing pending, resid counts as a success message rather than an error.
            if ( resid > 0 ) {
                uiManager.showToastShortSuccess(res.getString(resid));
            }
            if ( this.goBackWhenFinished() ) {
                this.goBackToTopActivity();
            }
        }
    }

    public void postNewAttachment_Step1(final String base64String, final String hoomid, final String messagetext, AttachmentType attachmentType, AttachmentCcat attachmentCcat) {

        this.updateSpinner(true);

        // Can be null, see getAttachmentAttachToType.
        AttachTo attachTo = getAttachmentAttachToType();

        ((AbstractAttachmentUploadPresenter) getPresenter()).performStep1(hoomid, messagetext, base64String, attachmentType, attachTo, attachmentCcat);
    }

    /**
     * Maps the concrete subclass to a target: ChatTabFragment gives chat or groupchat by its
     * parent's screenType, CommentsTabFragment gives comment, and EditHoomFragment gives hoom. Any
     * other subclass, or any other chat screen type, yields null.
     */
    public AttachTo getAttachmentAttachToType () {
        AttachTo attachTo = null;

        if ( this instanceof ChatTabFragment ) {
            if (((ChatTabFragment) this).parentFragment.screenType.equals(HoomDetailFragment.Type.ONLY_CHAT)) {
                attachTo = AttachTo.chat;
            }
            else if (((ChatTabFragment) this).parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
                attachTo = AttachTo.groupchat;
            }
        }
        else if ( this instanceof CommentsTabFragment ) {
            attachTo = AttachTo.comment;
        }
        else if ( this instanceof EditHoomFragment ) {
            attachTo = AttachTo.hoom;
        }

        return attachTo;
    }

    /**
     * Requires the hosting context to be an AbstractDrawerActivity, otherwise the cast throws
     * ClassCastException.
     */
    public void goBackToTopActivity() { ((AbstractDrawerActivity) context).reloadMasterActivityWithConversations(false, null); }
}
