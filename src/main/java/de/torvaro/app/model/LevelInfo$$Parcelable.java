/*
 * Wraps a LevelInfo so Android can pass it through a Parcel, using Parceler's identity tracking.
 * The static write and read methods flatten and rebuild its seven fields in one fixed order. Both
 * take an IdentityCollection, so an instance met twice in one pass is written once and restored as
 * one shared object. writeToParcel and the CREATOR each start a fresh collection, so sharing is
 * tracked only within a single parcel pass.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LevelInfo$$Parcelable implements Parcelable, ParcelWrapper<de.torvaro.app.model.LevelInfo> {

    /**
     * The wrapped instance that getParcel hands back after reading.
     */
    private de.torvaro.app.model.LevelInfo levelInfo$$9;

    public LevelInfo$$Parcelable(de.torvaro.app.model.LevelInfo levelInfo) {
        this.levelInfo$$9 = levelInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(levelInfo$$9, parcel, flags, new IdentityCollection());
    }

    public static void write(de.torvaro.app.model.LevelInfo levelInfo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 when this instance has not yet been written in the current pass;
        // otherwise only its earlier key is written and the fields are skipped.
        int identity = identityCollection.getKey(levelInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes ahead of the fields. The field order must match read exactly:
            // progress_percent, total_score_num, current_level_text, points_needed_text,
            // points_needed_num, total_score_text, current_level_num. Swapping two ints on one
            // side only would silently exchange their values.
            parcel.writeInt(identityCollection.put(levelInfo));
                parcel.writeInt(levelInfo.progress_percent);
                parcel.writeInt(levelInfo.total_score_num);
                parcel.writeString(levelInfo.current_level_text);
                parcel.writeString(levelInfo.points_needed_text);
                parcel.writeInt(levelInfo.points_needed_num);
                parcel.writeString(levelInfo.total_score_text);
                parcel.writeInt(levelInfo.current_level_num);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public de.torvaro.app.model.LevelInfo getParcel() {
        return levelInfo$$9;
    }

    public static final Parcelable.Creator<de.torvaro.app.model.LevelInfo$$Parcelable> CREATOR = new Parcelable.Creator<de.torvaro.app.model.LevelInfo$$Parcelable>() {
        @Override
        public de.torvaro.app.model.LevelInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new de.torvaro.app.model.LevelInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public de.torvaro.app.model.LevelInfo$$Parcelable[] newArray(int size) {
            return new de.torvaro.app.model.LevelInfo$$Parcelable[size];
        }
    };

    public static de.torvaro.app.model.LevelInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        // A key already in the collection means this instance was fully read earlier in the pass,
        // so the same object is returned instead of a copy.
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.torvaro.app.model.LevelInfo) identityCollection.get(key);
        } else {
            // The new instance is held under a reserved temporary key while its fields are read,
            // then registered under the parcel's key once it is complete.
            int tempKey$$11 = identityCollection.reserve();
            de.torvaro.app.model.LevelInfo levelInfo = new de.torvaro.app.model.LevelInfo();
            identityCollection.put(tempKey$$11, levelInfo);
            levelInfo.progress_percent = parcel.readInt();
            levelInfo.total_score_num = parcel.readInt();
            levelInfo.current_level_text = parcel.readString();
            levelInfo.points_needed_text = parcel.readString();
            levelInfo.points_needed_num = parcel.readInt();
            levelInfo.total_score_text = parcel.readString();
            levelInfo.current_level_num = parcel.readInt();
            identityCollection.put(key, levelInfo);
            return levelInfo;
        }
    }
}
