/*
 * Holds one stream entry, with its labels, images, flags, weight, nested substreams, advertising
 * settings and a filter. Parceler turns it into a parcel through Stream$$Parcelable, which reads
 * and writes the package-private fields directly. The two private ad flags are reached by that
 * wrapper through reflection instead. Substreams are Streams themselves, so the structure can nest
 * to any depth.
 */
package de.torvaro.app.model;

import de.torvaro.app.model.filter.GDFilter;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Marks the class for Parceler, which pairs it with Stream$$Parcelable.
 */
@Parcel
public class Stream {
    String streamid;
    String streamid_label;
    String subcategorylogo;
    boolean subcategory;
    /**
     * Each element is written recursively by the wrapper; null and empty are kept apart in the
     * parcel.
     */
    ArrayList<Stream> substreams;
    boolean userpost;
    String userpost_title;
    String userpost_info;
    int weight;
    Advertising advertising;
    String image219;
    String image43;
    String botid;
    boolean showgrid;
    GDFilter gd_filter;

    /**
     * Both flags start false; because they are private, the wrapper sets and reads them through
     * InjectionUtil instead of direct field access.
     */
    private boolean isad = false;
    private boolean isAdLoaded = false;

    /**
     * setAdLoaded is the only setter for either ad flag; isad has no setter, so apart from reading
     * it from a parcel it stays false.
     */
    public void setAdLoaded(boolean adLoaded) {
        this.isAdLoaded = adLoaded;
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getUserpost_title() {
        return userpost_title;
    }

    public String getUserpost_info() {
        return userpost_info;
    }

    public GDFilter getGd_filter() {
        return gd_filter;
    }

    public String getStreamId() {
        return streamid;
    }

    public String getLabel() {
        return streamid_label;
    }

    public boolean getUserPost() {
        return userpost;
    }

    public boolean getSubcategory() {
        return subcategory;
    }

    public String getSubcategoryLogo() {
        return subcategorylogo;
    }

    public boolean getShowGrid() {
        return showgrid;
    }

    public ArrayList<Stream> getSubstreams() {
        return substreams;
    }

    public String getImage219() {
        return image219;
    }

    public String getBotid() {
        return botid;
    }

    public boolean isAnAd() {
        return isad;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Each nested class is also marked for Parceler and has its own wrapper: Advertising holds an
     * Admob, Admob holds an AndroidAdmob and the enabled flag, and AndroidAdmob holds the id list.
     */
    @Parcel
    public static class Advertising {
        Admob admob;

        public Admob getAdmob() {
            return admob;
        }

        @Parcel
        public static class Admob {
            AndroidAdmob android;
            boolean enabled;

            public AndroidAdmob getAndroid() {
                return android;
            }

            public boolean isEnabled() {
                return enabled;
            }

            @Parcel
            public static class AndroidAdmob {
                ArrayList<String> admobids;

                public ArrayList<String> getAdmobids() {
                    return admobids;
                }
            }
        }
    }
}
