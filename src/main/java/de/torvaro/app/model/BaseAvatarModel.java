/*
 * Avatar data serialized with Parceler, which builds an avatar URL from either the profile's file
 * name or a pool path.
 */
package de.torvaro.app.model;

import de.torvaro.app.tool.ImageUtils;

import org.parceler.Parcel;

@Parcel
public class BaseAvatarModel {
    protected ProfilesId profiles_id;
    protected String avatar;

    /**
     * A non-null profiles_id always wins: with a null file name the result is null even if avatar
     * is set. Otherwise poolUrl "p" and avatar "a.png" give "p/a.png".
     */
    public String getAvatarUrl(String poolUrl, String torvaroUrl, boolean isThumb) {
        String result = null;

        if (profiles_id != null) {
            String fileName = profiles_id.avatar_filename;
            if (fileName != null) {
                result = ImageUtils.getAvatarUrlFromFileName(torvaroUrl, isThumb, fileName);
            }
        } else if (poolUrl != null && avatar != null) {
            result = poolUrl + "/" + avatar;
        }

        return result;
    }

    public ProfilesId getProfilesId() {
        return profiles_id;
    }
}
