/*
 * Holds the app-wide configuration values: limits, feature switches, legal-text links by language,
 * attachment server URLs and nested settings objects. Parceler's @Parcel annotation lets the
 * wrapper classes in this package write and read these package-private fields directly, so the set
 * and order of fields are mirrored there. Most getters return a field unchanged. The rest choose a
 * language-specific entry from the default Locale, pick the first non-null URL from the attachment
 * servers, or substitute a fallback when a field is null or not positive.
 */
package de.torvaro.app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class AppSettings {

    @Parcel
    public static class AlwaysOnLocation {
        HashMap<String, String> shortname; // language key -> shortname
        /**
         * Read by getAlwaysOnLocationDefaultRadius, which uses it only when this object exists.
         */
        int defaultradius;
    }

    @Parcel
    public static class AttachmentServer {
        /**
         * Each server carries both URLs, but the getters below search for one of them at a time,
         * so one server may supply the upload URL and another the download URL.
         */
        String uploadurl;
        String downloadbaseurl;
    }

    HashMap<String, AttachmentServer> attachmentserver; // key -> uploadurl + downloadbaseurl

    int maxconversationdocs;

    int maxquerydocs;

    int maxchatuserlistdocs;

    int maxchatmessagesdocs;

    int maxcommentdocs;

    int countonlydelay;

    int minlocationradius;

    int maxlocationradius;

    int minhoomtextlength;

    int maxpersonalhoomtextlength;

    int maxbizhoomtextlength;

    int minchattextlength;

    int maxchattextlength;

    int mincommenttextlength;

    int maxcommenttextlength;

    int defaultexpirationdays;

    int minprofileage;

    int maxprofileage;

    int minprofilenamelength;

    int maxprofilenamelength;

    int maxprofiledesclength;

    int maxmediasize;

    int maxsizeforanimatedgif;

    int maxavatars;

    int mingroupchattitlelength;

    int maxgroupchattitlelength;

    int[] sliderstepsradius;

    AlwaysOnLocation alwaysonlocation;

    HashMap<String, String> terms;

    HashMap<String, String> privacy;

    HashMap<String, String> imprint;

    String infoserver;

    String tcversion;

    //Optional, can be null
    String share_hoom_app_url;

    //Boolean settings
    boolean showimagegalleryforhooms;

    boolean showimagegalleryforchats;

    boolean showimagegalleryforgroupchats;

    boolean showimagegalleryforcomments;

    boolean showimagegalleryforprofiles;

    boolean showimagegalleryforgroupinfo;

    boolean showstickersforchats;

    boolean showstickersforgroupchats;

    boolean showstickersforcomments;

    boolean showaudiomicrophoneforchats;

    boolean showaudiomicrophoneforgroupchats;

    boolean showaudiomicrophoneforcomments;

    boolean showaudiofilesforchats;

    boolean showaudiofilesforgroupchats;

    boolean showaudiofilesforcomments;

    boolean showcameraforhooms;

    boolean showcameraforchats;

    boolean showcameraforgroupchats;

    boolean showcameraforgroupinfo;

    boolean showcameraforcomments;

    boolean showcameraforprofiles;

    boolean disableglobalsearch;

    boolean disablecontactsearch;

    boolean disablestreamsearch;

    String avatarsurl;

    Onboarding onboarding;

    ArrayList<Bantime> bantime;

    ArrayList<ProfileColor> profile_colors;

    ToastMessages toastmessages;

    AudioRecordingSettings audiorecording;

    public AudioRecordingSettings getAudiorecording() {
        return audiorecording;
    }

    public int getMaxsizeforanimatedgif() {
        return maxsizeforanimatedgif;
    }

    public boolean isShowimagegalleryforhooms() { return showimagegalleryforhooms; }

    public boolean isShowimagegalleryforchats() { return showimagegalleryforchats; }

    public boolean isShowimagegalleryforprofiles() { return showimagegalleryforprofiles; }

    public boolean isShowimagegalleryforgroupchats() { return showimagegalleryforgroupchats; }

    public boolean isShowimagegalleryforgroupinfo() { return showimagegalleryforgroupinfo; }

    public boolean isShowimagegalleryforcomments() { return showimagegalleryforcomments; }

    public boolean isShowcameraforhooms() { return showcameraforhooms; }

    public boolean isShowcameraforchats() { return showcameraforchats; }

    public boolean isShowcameraforgroupchats() { return showcameraforgroupchats; }

    public boolean isShowcameraforgroupinfo() { return showcameraforgroupinfo; }

    public boolean isShowcameraforcomments() { return showcameraforcomments; }

    public boolean isShowcameraforprofiles() { return showcameraforprofiles; }

    public boolean isShowstickersforchats() { return showstickersforchats; }

    public boolean isShowstickersforgroupchats() { return showstickersforgroupchats; }

    public boolean isShowstickersforcomments() { return showstickersforcomments; }

    public boolean isShowaudiomicrophoneforchats() { return showaudiomicrophoneforchats; }

    public boolean isShowaudiomicrophoneforgroupchats() { return showaudiomicrophoneforgroupchats; }

    public boolean isShowaudiomicrophoneforcomments() { return showaudiomicrophoneforcomments; }

    public boolean isShowaudiofilesforchats() { return showaudiofilesforchats; }

    public boolean isShowaudiofilesforgroupchats() { return showaudiofilesforgroupchats; }

    public boolean isShowaudiofilesforcomments() { return showaudiofilesforcomments; }

    public boolean isDisableglobalsearch() { return disableglobalsearch; }

    public boolean isDisablecontactsearch() { return disablecontactsearch; }

    public boolean isDisablestreamsearch() { return disablestreamsearch; }

    /**
     * These three return the boxed Boolean form of the same fields the is-prefixed getters read;
     * the value is never null because it comes from a primitive.
     */
    public Boolean getImageGalleryForHooms() {
        return showimagegalleryforhooms;
    }

    public Boolean getImageGalleryForChats() {
        return showimagegalleryforchats;
    }

    public Boolean getImageGalleryForProfiles() {
        return showimagegalleryforprofiles;
    }

    public String getInfoServer() {
        return infoserver;
    }

    public String getTcVersion() {
        return tcversion;
    }

    public int getMinProfileAge() {
        return minprofileage;
    }

    public int getMaxProfileAge() {
        return maxprofileage;
    }

    public int getMaxLocationRadius() {
        return maxlocationradius;
    }

    public int getMinLocationRadius() {
        return minlocationradius;
    }

    public int getMinHoomTextLength() {
        return minhoomtextlength;
    }

    public int getMaxPersonalHoomTextLength() {
        return maxpersonalhoomtextlength;
    }

    public int getMaxBizHoomTextLength() {
        return maxbizhoomtextlength;
    }

    public int getMinChatTextLength() {
        return minchattextlength;
    }

    public int getMaxChatTextLength() {
        return maxchattextlength;
    }

    public int getMinProfileNameLength() {
        return minprofilenamelength;
    }

    public int getMaxProfileNameLength() {
        return maxprofilenamelength;
    }

    public int getMaxProfileDescLength() {
        return maxprofiledesclength;
    }

    public int getDefaultExpirationDays() { return defaultexpirationdays; }

    public int[] getSliderStepsRadius() {
        return sliderstepsradius;
    }

    public String getAvatarsUrl() {
        return avatarsurl;
    }

    public Onboarding getOnboarding() {
        return onboarding;
    }

    public ArrayList<ProfileColor> getProfileColors() { return profile_colors; }

    public ArrayList<Bantime> getBantimes() { return bantime; }

    /**
     * Starts from the entry under key en and replaces it with the de entry when the default
     * locale's three-letter language code is deu; for a German locale with no de key, the result
     * is null rather than the English link.
     */
    public String getPrivacyLink() {
        String privacy_link = privacy.get("en");
        if ("deu".equals(getLang())) {
            privacy_link = privacy.get("de");
        }
        return privacy_link;
    }

    /**
     * Applies the same language rule as getPrivacyLink to the terms map.
     */
    public String getTermsLink() {
        String terms_link = terms.get("en");
        if ("deu".equals(getLang())) {
            terms_link = terms.get("de");
        }
        return terms_link;
    }

    public String getImprintLink() {
        String imprint_link = imprint.get("en");
        if ("deu".equals(getLang())) {
            imprint_link = imprint.get("de");
        }
        return imprint_link;
    }

    /**
     * getISO3Language gives the ISO 639-2 three-letter code, which is why the callers compare
     * against deu rather than de.
     */
    private String getLang() {
        final Locale locale = Locale.getDefault();
        return locale.getISO3Language();
    }

    public ToastMessages getToastMessages() {
        return toastmessages;
    }

    /**
     * Walks the servers in HashMap iteration order and stops at the first non-null uploadurl, so
     * with several servers the one chosen depends on that order, not on the key. Returns null when
     * the map is empty or every uploadurl is null.
     */
    public String getBaseUrlAttachmentUpload() {
        String uploadurl = null;

        for (AttachmentServer as : attachmentserver.values()) {
            uploadurl = as.uploadurl;
            if (uploadurl != null) {
                break;
            }
        }

        return uploadurl;
    }

    /**
     * Performs the same search as getBaseUrlAttachmentUpload, but for downloadbaseurl and as a
     * separate pass, so the two results can come from different servers.
     */
    public String getBaseUrlAttachmentDownload() {
        String downloadbaseurl = null;

        for (AttachmentServer as : attachmentserver.values()) {
            downloadbaseurl = as.downloadbaseurl;
            if (downloadbaseurl != null) {
                break;
            }
        }

        return downloadbaseurl;
    }

    /**
     * A null share_hoom_app_url is replaced by a fixed URL, so callers always receive a string.
     */
    public String getShareTorvaroAppUrl() {
        return (share_hoom_app_url != null)
                ? share_hoom_app_url
                : "http://app.example";
    }

    /**
     * Returns null when alwaysonlocation is missing. Otherwise it looks up the default locale's
     * language code and falls back to the en entry; for example, a French locale with only en and
     * de keys yields the en text.
     */
    public String getAlwaysOnLocationShortname() {
        String s;
        if (alwaysonlocation == null) {
            s = null;
        }
        else {
            final Locale defaultLocale = Locale.getDefault();
            // Uses getLanguage, the short ISO 639 code, unlike getLang's three-letter code, so
            // this map's keys are compared in that short form, with en as the fallback.
            String lang_2char_key = defaultLocale.getLanguage().toLowerCase(defaultLocale);

            if (alwaysonlocation.shortname.containsKey(lang_2char_key)) {
                s = alwaysonlocation.shortname.get(lang_2char_key);
            }
            else {
                s = alwaysonlocation.shortname.get("en");
            }
        }
        return s;
    }

    /**
     * 50000 is returned when alwaysonlocation is null; when it exists, its defaultradius is used
     * as is, even if it is zero.
     */
    public int getAlwaysOnLocationDefaultRadius() {
        int defaultradius = 50000;

        if (alwaysonlocation != null) {
            defaultradius = alwaysonlocation.defaultradius;
        }

        return defaultradius;
    }

    /**
     * Non-positive limits collapse to -1, so maxquerydocs 0 gives -1 and 25 gives 25; the four
     * getters below apply the same rule to their own fields.
     */
    public int getMaxQueryDocs() {
        return maxquerydocs > 0 ? maxquerydocs : -1;
    }

    public int getMaxConversationDocs() {
        return maxconversationdocs > 0 ? maxconversationdocs : -1;
    }

    public int getMaxChatUserListDocs() {
        return maxchatuserlistdocs > 0 ? maxchatuserlistdocs : -1;
    }

    public int getMaxChatMessagesDocs() {
        return maxchatmessagesdocs > 0 ? maxchatmessagesdocs : -1;
    }

    public int getMaxCommentDocs() {
        return maxcommentdocs > 0 ? maxcommentdocs : -1;
    }

    /**
     * Unlike the document limits, a non-positive delay falls back to 1000 rather than -1, so a
     * countonlydelay of -5 gives 1000.
     */
    public int getCountOnlyDelay() { return countonlydelay > 0 ? countonlydelay : 1000; }

    public int getMingroupchattitlelength() {
        return mingroupchattitlelength;
    }

    public int getMaxgroupchattitlelength() {
        return maxgroupchattitlelength;
    }
}
