/*
 * Holds one filter definition: target names, two flags, a type string and type-specific settings.
 * FilterDataArrayDeserializer fills it from JSON through the setters. Parceler moves it between
 * components, with FilterConfigParcelConverter keeping track of the concrete settings subclass.
 */
package de.torvaro.app.model.filter;

import android.support.annotation.Nullable;

import org.parceler.Parcel;
import org.parceler.ParcelConverter;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Parcels;

@Parcel
public class FilterData {

    String querytarget;
    boolean triggersearch;
    boolean optional;
    String templateid;
    String type;
    /**
     * Declared as the base type, so the converter records which subclass is held and restores it.
     */
    @ParcelPropertyConverter(FilterConfigParcelConverter.class)
    FilterConfig filterConfig;
    /**
     * Stays null when the JSON key is missing or holds null.
     */
    @Nullable
    String sorttarget;

    public FilterData(){
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuerytarget(String querytarget) {
        this.querytarget = querytarget;
    }

    public void setSorttarget(@Nullable String sorttarget) {
        this.sorttarget = sorttarget;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void setTriggerSearch(boolean triggersearch) {
        this.triggersearch = triggersearch;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }


    public boolean shouldTriggerSearch() {
        return triggersearch;
    }

    public boolean isOptional() {
        return optional;
    }

    public String getType() {
        return type;
    }

    public String getTemplateid() {
        return templateid;
    }


    /**
     * Writes a type tag followed by the wrapped settings, and reads them back in the same order.
     */
    public static class FilterConfigParcelConverter implements ParcelConverter<FilterConfig>{
        @Override
        public void toParcel(FilterConfig input, android.os.Parcel parcel) {
            // The tags reuse the JSON type strings from FilterDataArrayDeserializer. fromParcel
            // switches on the same constants, so changing one constant changes both formats
            // together.
            if(input instanceof FromToFilterConfig) {
                parcel.writeString(FilterDataArrayDeserializer.FILTER_TYPE_FT);
            }else if(input instanceof WidgetCellFilterConfig) {
                parcel.writeString(FilterDataArrayDeserializer.FILTER_TYPE_WC);
            }else {
                // Any other value, including null, gets an empty tag and comes back from
                // fromParcel as null.
                parcel.writeString("");
            }
            // The wrapped settings are written after every tag, so fromParcel always consumes
            // exactly one parcelable.
            parcel.writeParcelable(Parcels.wrap(input), 0);
        }

        @Override
        public FilterConfig fromParcel(android.os.Parcel parcel) {
            FilterConfig filterConfig = null;
            switch (parcel.readString()) {
                case FilterDataArrayDeserializer.FILTER_TYPE_FT:
                    // Each case unmarshals with the matching class's loader and unwraps to that
                    // subclass.
                    filterConfig = Parcels.unwrap(parcel.readParcelable(FromToFilterConfig.class.getClassLoader()));
                    break;

                case FilterDataArrayDeserializer.FILTER_TYPE_WC:
                    filterConfig = Parcels.unwrap(parcel.readParcelable(WidgetCellFilterConfig.class.getClassLoader()));
                    break;

                default:
                    // The parcelable is read and dropped to keep the parcel position in step;
                    // filterConfig stays null.
                    parcel.readParcelable(FilterConfig.class.getClassLoader());
                    break;
            }

            return filterConfig;
        }

    }



}
