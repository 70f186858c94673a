/*
 * Data model for a media item: image URLs, partner info, ad settings, a web link and a partner id.
 * The fields are package-private with no setters, so code in this package such as
 * Media$$Parcelable fills them. That code needs the public no-argument constructors here and in
 * the nested classes.
 */
package de.torvaro.app.model;

import de.torvaro.app.model.detailsview.Partners;

import org.parceler.Parcel;

@Parcel
public class Media  {

    Image image;

    Partners partnerinfo;

    AndroidAdmob android;

    String webcontainerlink;

    boolean admob;

    String partnerid;

    public Media() {
    }
    
    public Image getImage() { 
        return image;
    }

    public Partners getPartnerinfo() {
        return partnerinfo;
    }

    public String getWebContainerLink() {
        return webcontainerlink;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public boolean isAdmob() {
        return admob;
    }

    /**
     * Returns null when no ad section is set, instead of throwing.
     */
    public String getAdmobid() {
        return android != null ? android.getAdmobid() : null;
    }

    @org.parceler.Parcel
    public static class AndroidAdmob {

        String admobid;

        public AndroidAdmob() { }

        public String getAdmobid() {
            return admobid;
        }
    }

    @org.parceler.Parcel
    public static class Image {

        String fullsize;

        boolean clientscale;

        String thumbnail;

        public Image() {
        }

        public String getFullsize() {
            return fullsize;
        }

        public boolean isClientscale() {
            return clientscale;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
