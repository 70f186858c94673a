/*
 * Chat message model: creation date and its display text, body text, ownership flags, an optional
 * attachment and a flag for whether its GIF is playing. Most methods are queries on the attachment
 * that return false or null when attachments_id is absent rather than throwing. Only isgifplaying
 * has a setter; code in this package such as Message$$Parcelable sets the other fields directly.
 */
package de.torvaro.app.model;

import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.tool.TorvaroConverter;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Message extends BaseAvatarModel {

    Date datecreated;

    String datecreated_text;

    boolean ishoomowner;

    boolean mymessage;

    String message;

    AttachmentsId attachments_id;

    /**
     * This flag is also written to the parcel, so a playing state survives unparcelling.
     */
    boolean isgifplaying = false;

    public Date getDateCreated() {
        return datecreated;
    }

    public String getDateCreatedText() {
        return datecreated_text;
    }

    public boolean getIsMyMessage() {
        return mymessage;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always returns null.
     */
    public String getMessageId() {
        return null;
    }

    public boolean getIsHoomOwner() {
        return ishoomowner;
    }

    public boolean getAttachmentUploaded() {
        // False when there is no attachment.
        return attachments_id != null && attachments_id.uploaded;
    }

    public String getAttachmentFilename() {
        return attachments_id == null ? null : attachments_id.filename;
    }

    public String getAttachmentFileUrl(String urlPrefix, boolean use0size) {
        String attachmentUrl = null;
        // Null unless an attachment exists, is uploaded and a prefix is given; the converter gets
        // use0size for both flags, and its suffix is appended to the prefix.
        if(attachments_id != null && attachments_id.uploaded && urlPrefix != null) {
            String attachmentUrlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(
                    attachments_id.filename, use0size, use0size);
            attachmentUrl = urlPrefix + attachmentUrlSuffix;
        }
        return attachmentUrl;
    }

    public boolean isAudioAttachment() {
        boolean isAudioAttachment = false;
        if(attachments_id != null && attachments_id.getCtype() != null) {
            // For ctype "audio/mpeg" the slash is at 5 and the part before it is "audio", so the
            // result is true; "audio" with no slash gives -1 and false.
            int separator = attachments_id.getCtype().indexOf("/");
            isAudioAttachment = separator >= 0 && attachments_id.getCtype().substring(0, separator).equals("audio");
        }
        return isAudioAttachment;
    }

    public boolean isImageGif() {
        boolean isImageGif = false;
        if(attachments_id != null && attachments_id.getCtype() != null) {
            // Exact, case-sensitive match on the whole type string.
            isImageGif = attachments_id.getCtype().equals("image/gif");
        }
        return isImageGif;
    }

    public boolean isStickerAttachment() {
        // Compares the category string with the enum constant's toString.
        return attachments_id != null && attachments_id.getCcat() != null &&
                attachments_id.getCcat().equals(AbstractAttachmentUploadPresenter.AttachmentCcat.STICKER.toString());
    }

    public boolean isGiphyAttachment() {
        return attachments_id != null && attachments_id.getCcat() != null &&
                attachments_id.getCcat().equals(AbstractAttachmentUploadPresenter.AttachmentCcat.GIPHY.toString());
    }

    public boolean isGifPlaying() {
        return isgifplaying;
    }

    public void setIsGifPlaying(boolean isGifPlaying) {
        isgifplaying = isGifPlaying;
    }

    @org.parceler.Parcel
    public static class AttachmentsId {

        String filename;

        String ctype;

        String ccat;

        boolean uploaded;

        public AttachmentsId() { }

        public String getCtype() {
            return ctype;
        }

        public String getCcat() {
            return ccat;
        }
    }
}
