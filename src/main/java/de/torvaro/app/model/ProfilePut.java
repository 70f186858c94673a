/*
 * Holds profile fields: name, a nullable year of birth, gender, desc, color and avatar file name.
 * Instances are built either by the parcel wrapper, through the empty constructor and direct field
 * access, or through Builder. Builder's build passes itself to the public constructor, which
 * copies every value across, and Profile reuses that constructor through super. Getters return the
 * stored values without defaults.
 */
package de.torvaro.app.model;

import de.torvaro.app.tool.ImageUtils;

import org.parceler.Parcel;

@Parcel
public class ProfilePut {
    String name;
    Integer yearofbirth;

    String gender;
    String desc;
    ProfileColor color;
    String avatar_filename;

    public ProfilePut() {

    }
    public String getName() {
        return name;
    }

    public Integer getYearofbirth() {
        return yearofbirth;
    }

    public String getGender() {
        return gender;
    }

    public String getDesc() {
        return desc;
    }

    public ProfileColor getColor() {
        return color;
    }

    public String getAvatarFilename() {
        return avatar_filename;
    }

    /**
     * Passes the stored file name, null included, on to ImageUtils together with the base URL and
     * thumbnail choice.
     */
    public String getProfileAvatarUrl(String baseUrl, boolean useThumb) {
        return ImageUtils.getAvatarUrlFromFileName(baseUrl, useThumb, avatar_filename);
    }

    public static class Builder {
        private String name;
        private Integer yearofbirth;
        private String gender;
        private String description;
        private ProfileColor color;
        private String avatar_filename;

        public Builder() {}

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder yearofbirth(Integer val) {
            yearofbirth = val;
            return this;
        }

        public Builder gender(String val) {
            gender = val;
            return this;
        }

        /**
         * Kept under the name description in the builder but copied into the desc field by the
         * constructor.
         */
        public Builder description(String val) {
            description = val;
            return this;
        }

        public Builder color(ProfileColor val) {
            color = val;
            return this;
        }

        public Builder avatar_filename(String val) {
            avatar_filename = val;
            return this;
        }

        public ProfilePut build() {
            return new ProfilePut(this);
        }
    }

    /**
     * Public so Profile's constructor can call it with a Profile.Builder. It reads the builder's
     * private fields, which Java allows from the enclosing class.
     */
    public ProfilePut(Builder builder) {
        name = builder.name;
        yearofbirth = builder.yearofbirth;
        gender = builder.gender;
        desc = builder.description;
        color = builder.color;
        avatar_filename = builder.avatar_filename;
    }
}
