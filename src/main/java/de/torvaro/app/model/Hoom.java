/*
 * Holds one Hoom record, with its text, dates, counters, flags, location, media, attachment, votes
 * and chat links, and derives URLs and chat settings from them. The fields are package-private, so
 * Hoom$$Parcelable in the same package reads and assigns them directly when a Hoom is parcelled.
 * Most getters return a field unchanged; most derived getters check media or attachments_id for
 * null first and then return null, false or 0. getImageUrl prefers the media image and falls back
 * to a URL built from the uploaded attachment. getHoomDetailBundle packs the whole Hoom together
 * with the ids and screen type needed by HoomDetailFragment.
 */
package de.torvaro.app.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.detailsview.GDfieldsResponse;
import de.torvaro.app.model.detailsview.Partners;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.ImageUtils;

import java.util.Date;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Hoom extends BaseAvatarModel {

    String hoomid;

    Date dateupdated;

    String message;

    Date expirationdate;

    Date datecreated;

    Date validitydate;

    String locationname;

    /**
     * Optional coordinate array whose length this class never checks. Parcelling keeps null
     * distinct from empty by writing a -1 length marker.
     */
    double[] position;

    int commentcounter;

    ConversationLastMessage lastmessage;

    /**
     * isnew, ishot and isgridstream are Boolean objects rather than primitives, so a missing value
     * (null) stays distinct from false, and their getters return null as is.
     */
    @Nullable
    Boolean isnew;

    int prv_chat_response_count;

    String dateupdated_text;

    String datecreated_text;

    String streamid_label;

    String title;

    String locationid;

    String stream;

    Media media;

    String unreadmessages;

    boolean allowcomments;

    GDfieldsResponse gd_fields;

    boolean unreadvotes;

    String chatid;

    int membercounter;

    boolean usedhoom;

    AttachmentsId attachments_id;

    boolean hidecommentvoting;

    boolean directchat;

    /**
     * Starts false for each new Hoom and is changed only through setIsGifPlaying. Hoom$$Parcelable
     * writes and reads it like any other field.
     */
    boolean isgifplaying = false;

    @Nullable
    Boolean ishot;

    @Nullable
    Boolean isgridstream;

    String avatar_filename;

    boolean demohoom;

    String lastevent;

    boolean has_events;

    VotesId votes_id;

    boolean myhoom;

    String lastchatid;

    boolean groupchat;

    @Nullable
    public Boolean getIsHot() {
        return ishot;
    }

    @Nullable
    public Boolean getIsNew() {
        return isnew;
    }

    @Nullable
    public Boolean getIsGridStream() {
        return isgridstream;
    }

    public String getStreamid_label() {
        return streamid_label;
    }

    /**
     * Returns null when media is missing or has no AdMob id, so callers only need one null check.
     */
    public String getAdMobId() {
        if(this.media != null && this.media.getAdmobid() != null) {
            return this.media.getAdmobid();
        } else {
            return null;
        }
    }

    /**
     * Replaces the vote state that getVotesCount and getVotesMyVote read; passing null makes them
     * report 0 and false.
     */
    public void setVotesId(VotesId votesId) {
        this.votes_id = votesId;
    }

    @Parcel
    public static class VotesId {
        public int count;
        public boolean myvote;
    }

    /**
     * ctype is compared as a "type/subtype" string by isAudioAttachment and isImageGif, and ccat
     * is compared by isStickerAttachment. filename feeds the attachment URL builders only when
     * uploaded is true.
     */
    @Parcel
    public static class AttachmentsId {
        String attachmentid;
        String ctype;
        String ccat;
        String filename;
        boolean uploaded;

        public String getCtype() {
            return ctype;
        }

        public String getCcat() {
            return ccat;
        }
    }

    public String getUnreadMessages() {
         return unreadmessages;
    }

    public boolean getUnreadVotes() {
        return unreadvotes;
    }

    public String getTitle() {
        return title;
    }

    public ConversationLastMessage getLastmessage() {
        return lastmessage;
    }

    public String getHoomId() {
        return hoomid;
    }

    public String getMessage() {
        return message;
    }

    public boolean getIsMyHoom() {
        return myhoom;
    }

    public boolean getIsDemoHoom() {
        return demohoom;
    }

    public Date getDateCreated() {
        return datecreated;
    }

    public Date getDateUpdated() {
        return dateupdated;
    }

    public String getDateCreatedText() {
        return datecreated_text;
    }

    public String getDateUpdatedText() {
        return dateupdated_text;
    }

    public boolean getUsedHoom() {
        return usedhoom;
    }

    public int getPrvChatResponseCount() {
        return prv_chat_response_count;
    }

    public boolean getHasEvents() {
        return has_events;
    }

    public void setHasEvents(boolean new_has_events) {
        has_events = new_has_events;
    }

    public String getLastEvent() {
        return lastevent;
    }

    public String getLastChatId() {
        return lastchatid;
    }

    public boolean isDirectchat() {
        return directchat;
    }

    public boolean getHideCommentVoting() {
        return hidecommentvoting;
    }

    public boolean getAllowComments() {
        return allowcomments;
    }

    public int getCommentCounter() {
        return commentcounter;
    }

    public Date getExpirationDate() {
        return expirationdate;
    }

    public String getLocationId() {
        return locationid;
    }
    public String getStream() {
        return stream;
    }

    public String getLocationName() {
        return locationname;
    }

    public double[] getPosition() {
        return position;
    }

    public GDfieldsResponse getDatafieldsID() {
        return gd_fields;
    }

    public String getAvatarFilename() {
        return avatar_filename;
    }

    public int getMembercounter() {
        return membercounter;
    }

    /**
     * With no votes_id the count reads as 0, and getVotesMyVote reports false.
     */
    public int getVotesCount() {
        return votes_id == null ? 0 : votes_id.count;
    }

    public boolean getVotesMyVote() {
        return (votes_id == null) ? false : votes_id.myvote;
    }

    public String getChatId() {
        return chatid;
    }

    public boolean isGifPlaying() {
        return isgifplaying;
    }

    public void setIsGifPlaying(boolean isgifplaying) {
        this.isgifplaying = isgifplaying;
    }

    public String getAttachmentId() {
        return attachments_id == null ? null : attachments_id.attachmentid;
    }

    public Partners getPartnerInfo() {
        return this.media.getPartnerinfo();
    }

    public boolean getIsClientScale() {
        return media != null && this.media.getImage() != null && this.media.getImage().isClientscale();
    }

    /**
     * The media image wins when it has the requested variant. If the image is absent or lacks that
     * variant, control falls through to the attachment path, which needs an uploaded, non-audio
     * attachment and a non-null base URL; otherwise the result is null.
     */
    public String getImageUrl(boolean thumb, String attachmentBaseUrl) {
        if(media != null) {
            Media.Image image = this.media.getImage();

            if (image != null) {
                if (thumb && image.getThumbnail() != null)
                    return image.getThumbnail();
                else if (!thumb && image.getFullsize() != null)
                    return image.getFullsize();
            }
        }
        String imageUrl = null;
        if (attachments_id != null && attachments_id.uploaded && attachmentBaseUrl != null && !isAudioAttachment()) {
            String urlSuffix;
            // GIFs pass false for both flags whatever thumb is, while other types pass thumb for
            // both. For example, thumb = true, media = null and an uploaded image/png attachment
            // give attachmentBaseUrl plus the suffix from
            // convertFilenameToAttachmentURLSuffix(filename, true, true).
            if (isImageGif()) {
                urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(attachments_id.filename,
                        false, false);
            } else {
                urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(attachments_id.filename,
                        thumb, thumb);
            }
            imageUrl = attachmentBaseUrl + urlSuffix;
        }
        return imageUrl;
    }

    public boolean isPostAnAd() {
        if (this.media != null) {
            return this.media.isAdmob();
        } else {
            return false;
        }
    }

    public String getAudioUrl(String attachmentBaseUrl) {
        String audioUrl = null;
        // Mirrors the attachment branch of getImageUrl but accepts only audio. It needs an
        // uploaded audio attachment and a base URL, passes false for both suffix flags, and
        // returns null otherwise.
        if (attachments_id != null && attachments_id.uploaded && attachmentBaseUrl != null && isAudioAttachment()) {
            String urlSuffix;
            urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(attachments_id.filename,
                    false, false);
            audioUrl = attachmentBaseUrl + urlSuffix;
        }
        return audioUrl;
    }

    public boolean isAudioAttachment() {
        boolean isAudio = false;

        if(attachments_id != null
                && attachments_id.getCtype() != null) {
            // Only the part before the first slash is compared, case-sensitively. "audio/mpeg"
            // yields "audio" and true, while "audio" with no slash gives index -1 and false.
            int indexOfSlash = attachments_id.getCtype().indexOf("/");
            isAudio = indexOfSlash >= 0 && attachments_id.getCtype().substring(0, indexOfSlash)
                    .equals("audio");
        }

        return isAudio;
    }

    public boolean isImageGif() {
        if(attachments_id != null
        && attachments_id.getCtype() != null) {
            // An exact, case-sensitive match, so "image/GIF" returns false.
            return attachments_id.getCtype().equals("image/gif");
        } else {
            return false;
        }
    }

    public boolean isStickerAttachment() {
        if(attachments_id != null
                && attachments_id.getCcat() != null) {
            return attachments_id.getCcat().equals("sticker");
        } else {
            return false;
        }
    }

    public String getAvatarUrlFromFilename(String baseUrl, boolean thumb) {
        // Passes avatar_filename, through getAvatarFilename, to ImageUtils along with the base URL
        // and thumb flag.
        return ImageUtils.getAvatarUrlFromFileName(baseUrl, thumb, getAvatarFilename());
    }

    public String getWebContainerLink() {
        if (media != null) {
            return media.getWebContainerLink();
        } else {
            return null;
        }
    }

    public String getPartnerId() {
        if (media != null) {
            return media.getPartnerId();
        } else {
            return null;
        }
    }

    public boolean isGroupchat() {
        return groupchat;
    }

    public Bundle getHoomDetailBundle() {
        Bundle b = new Bundle();
        // Parcels.wrap turns this Hoom into a Parcelable so that the whole object can be stored
        // under "hoom".
        b.putParcelable("hoom", Parcels.wrap(this));
        b.putString("hoom_id", getHoomId());

        String chatId = getLastChatId();

        // chat_id is put even when lastchatid is null, so the key is always present, possibly with
        // a null value.
        b.putString("chat_id", chatId);

        // directchat is checked before groupchat, so it wins when both are set, and a null chat id
        // always leads to COMMENTS_CHAT. For example, directchat = true with lastchatid = null
        // gives COMMENTS_CHAT.
        if(this.isDirectchat() && chatId != null) {
            b.putSerializable("screenType", HoomDetailFragment.Type.ONLY_CHAT);
        } else if(this.isGroupchat() && chatId != null) {
            b.putSerializable("screenType", HoomDetailFragment.Type.GROUP_CHAT);
        } else {
            b.putSerializable("screenType", HoomDetailFragment.Type.COMMENTS_CHAT);
        }

        return b;
    }

}
