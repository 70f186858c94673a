/*
 * Turns an AppSettings object into a flat sequence of ints and strings in an Android Parcel and
 * rebuilds it from one, using Parceler's wrapper interface. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and hand off to the static write and read. These in turn call
 * the nested wrappers' write and read with that same collection, so an object met twice in one
 * pass is stored once and comes back as one shared instance. The parcel carries no field names, so
 * read must consume values in exactly the order write emits them, and any field added, removed or
 * moved must change both methods the same way.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one AppSettings for the Parcelable contract; getParcel hands the same reference back after
 * unparceling.
 */
public class AppSettings$$Parcelable implements Parcelable, ParcelWrapper<AppSettings> {
  private AppSettings appSettings;

  public AppSettings$$Parcelable(AppSettings appSettings) {
    this.appSettings = appSettings;
  }

  /**
   * Each top-level write starts with an empty IdentityCollection, so identity numbers only have
   * meaning within this one parcel and are matched by the fresh collection that createFromParcel
   * makes.
   */
  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(appSettings, parcel, flags, new IdentityCollection());
  }

  public static void write(AppSettings appSettings, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey yields -1 for an object not yet written in this pass; any other value means the
    // object was already written, so only its number is emitted, and read turns that number back
    // into the same instance.
    int identity = identityMap.getKey(appSettings);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The number from put goes out before the fields, matching read, which reads one int first
      // and decides from it whether fields follow.
      parcel.writeInt(identityMap.put(appSettings));
      // Booleans travel as the ints 1 or 0; read treats only 1 as true, so each boolean line here
      // must stay in step with its line in read.
      parcel.writeInt(appSettings.showimagegalleryforprofiles ? 1 : 0);
      // writeString accepts null and readString gives null back, so optional strings such as
      // share_hoom_app_url need no size marker.
      parcel.writeString(appSettings.tcversion);
      parcel.writeInt(appSettings.showimagegalleryforhooms ? 1 : 0);
      parcel.writeInt(appSettings.maxconversationdocs);
      parcel.writeInt(appSettings.maxsizeforanimatedgif);
      parcel.writeInt(appSettings.maxgroupchattitlelength);
      parcel.writeInt(appSettings.showaudiomicrophoneforgroupchats ? 1 : 0);
      parcel.writeInt(appSettings.defaultexpirationdays);
      parcel.writeInt(appSettings.maxprofileage);
      parcel.writeInt(appSettings.showaudiofilesforchats ? 1 : 0);
      parcel.writeInt(appSettings.maxcommenttextlength);
      parcel.writeInt(appSettings.maxchatmessagesdocs);
      parcel.writeInt(appSettings.maxquerydocs);
      parcel.writeInt(appSettings.showcameraforhooms ? 1 : 0);
      // A null collection is written as the size -1, while an empty map writes 0; read checks for
      // a negative size, so null and empty stay distinct after the round trip.
      if (appSettings.terms == null) {
        parcel.writeInt(-1);
      } else {
        // The count comes first, then key and value alternately: a two-entry map is written as 2,
        // key1, value1, key2, value2, five items in all. Entries follow HashMap iteration order,
        // which read does not depend on because it rebuilds a map.
        parcel.writeInt(appSettings.terms.size());
        for (Map.Entry<String, String> item : appSettings.terms.entrySet()) {
          parcel.writeString(item.getKey());
          parcel.writeString(item.getValue());
        }
      }
      parcel.writeInt(appSettings.disablecontactsearch ? 1 : 0);
      parcel.writeInt(appSettings.showimagegalleryforchats ? 1 : 0);
      parcel.writeInt(appSettings.maxchattextlength);
      parcel.writeInt(appSettings.showstickersforchats ? 1 : 0);
      parcel.writeInt(appSettings.showaudiomicrophoneforchats ? 1 : 0);
      parcel.writeString(appSettings.share_hoom_app_url);
      parcel.writeInt(appSettings.countonlydelay);
      parcel.writeInt(appSettings.showcameraforcomments ? 1 : 0);
      parcel.writeInt(appSettings.maxpersonalhoomtextlength);
      parcel.writeInt(appSettings.showaudiofilesforgroupchats ? 1 : 0);
      // Uses the same -1 convention as the maps; a three-element array is written as 3 followed by
      // its three ints, and read allocates an int array of exactly that length.
      if (appSettings.sliderstepsradius == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(appSettings.sliderstepsradius.length);
        for (int item : appSettings.sliderstepsradius) {
          parcel.writeInt(item);
        }
      }
      // bantime goes through Java serialization rather than a nested wrapper, so it is one opaque
      // item in the stream that read recovers with readSerializable.
      parcel.writeSerializable(appSettings.bantime);
      parcel.writeInt(appSettings.maxavatars);
      // Nested objects receive the same flags and identityMap, so their identity numbers share
      // this parcel's numbering.
      AppSettings$AlwaysOnLocation$$Parcelable.write(appSettings.alwaysonlocation, parcel, flags, identityMap);
      parcel.writeInt(appSettings.minprofileage);
      parcel.writeInt(appSettings.disablestreamsearch ? 1 : 0);
      parcel.writeInt(appSettings.showcameraforchats ? 1 : 0);
      parcel.writeInt(appSettings.mincommenttextlength);
      parcel.writeInt(appSettings.maxprofiledesclength);
      parcel.writeInt(appSettings.showaudiomicrophoneforcomments ? 1 : 0);
      if (appSettings.imprint == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(appSettings.imprint.size());
        for (Map.Entry<String, String> item : appSettings.imprint.entrySet()) {
          parcel.writeString(item.getKey());
          parcel.writeString(item.getValue());
        }
      }
      if (appSettings.privacy == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(appSettings.privacy.size());
        for (Map.Entry<String, String> item : appSettings.privacy.entrySet()) {
          parcel.writeString(item.getKey());
          parcel.writeString(item.getValue());
        }
      }
      parcel.writeInt(appSettings.showcameraforgroupchats ? 1 : 0);
      if (appSettings.profile_colors == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(appSettings.profile_colors.size());
        // Each colour goes through its own wrapper with the shared identityMap; a colour object
        // listed twice is written in full once and afterwards only by its number.
        for (ProfileColor item : appSettings.profile_colors) {
          ProfileColor$$Parcelable.write(item, parcel, flags, identityMap);
        }
      }
      parcel.writeInt(appSettings.showstickersforcomments ? 1 : 0);
      parcel.writeInt(appSettings.maxlocationradius);
      parcel.writeInt(appSettings.disableglobalsearch ? 1 : 0);
      Onboarding$$Parcelable.write(appSettings.onboarding, parcel, flags, identityMap);
      parcel.writeInt(appSettings.maxmediasize);
      parcel.writeInt(appSettings.showcameraforgroupinfo ? 1 : 0);
      parcel.writeInt(appSettings.showimagegalleryforcomments ? 1 : 0);
      parcel.writeInt(appSettings.showstickersforgroupchats ? 1 : 0);
      parcel.writeInt(appSettings.maxchatuserlistdocs);
      parcel.writeInt(appSettings.minprofilenamelength);
      parcel.writeString(appSettings.infoserver);
      parcel.writeInt(appSettings.showimagegalleryforgroupchats ? 1 : 0);
      parcel.writeInt(appSettings.minchattextlength);
      if (appSettings.attachmentserver == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(appSettings.attachmentserver.size());
        // Each key is written as a string, followed by its AttachmentServer through that type's
        // wrapper; read mirrors this as key, then value.
        for (Map.Entry<String, AppSettings.AttachmentServer> item : appSettings.attachmentserver.entrySet()) {
          parcel.writeString(item.getKey());
          AppSettings$AttachmentServer$$Parcelable.write(item.getValue(), parcel, flags, identityMap);
        }
      }
      parcel.writeInt(appSettings.maxbizhoomtextlength);
      ToastMessages$$Parcelable.write(appSettings.toastmessages, parcel, flags, identityMap);
      parcel.writeInt(appSettings.showimagegalleryforgroupinfo ? 1 : 0);
      parcel.writeString(appSettings.avatarsurl);
      parcel.writeInt(appSettings.showaudiofilesforcomments ? 1 : 0);
      parcel.writeInt(appSettings.maxcommentdocs);
      parcel.writeInt(appSettings.showcameraforprofiles ? 1 : 0);
      AudioRecordingSettings$$Parcelable.write(appSettings.audiorecording, parcel, flags, identityMap);
      parcel.writeInt(appSettings.minlocationradius);
      parcel.writeInt(appSettings.mingroupchattitlelength);
      parcel.writeInt(appSettings.maxprofilenamelength);
      // This is the last field written, and read ends with the same field; anything appended here
      // must also be appended to read at the matching point.
      parcel.writeInt(appSettings.minhoomtextlength);
    }
  }

  /**
   * Returning 0 declares that the parcel carries no file descriptors or other special objects.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public AppSettings getParcel() {
    return appSettings;
  }

  /**
   * Android calls this to rebuild the wrapper; createFromParcel pairs a fresh IdentityCollection
   * with the one writeToParcel used.
   */
  public static final Parcelable.Creator<AppSettings$$Parcelable> CREATOR = new Creator<AppSettings$$Parcelable>() {
    @Override public AppSettings$$Parcelable createFromParcel(Parcel parcel) {
      return new AppSettings$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public AppSettings$$Parcelable[] newArray(int size) {
      return new AppSettings$$Parcelable[size];
    }
  };

  /**
   * Reads the identity int first. A known number returns the existing object without reading any
   * fields; otherwise a new AppSettings is built from the values that follow.
   */
  public static AppSettings read(Parcel parcel, IdentityCollection identityMap) {
    AppSettings appSettings;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A number that is only reserved belongs to an object still being built, so reaching it
      // again means a cycle that cannot be resolved here, and read stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      appSettings = (AppSettings)identityMap.get(identity);
    } else {
      // The new object is registered before any field is read, mirroring write, which records the
      // instance before writing its fields; the nested reads below share this identityMap.
      int reservation = identityMap.reserve();
      appSettings = new AppSettings();
      identityMap.put(reservation, appSettings);
      // Any int other than 1 reads as false.
      appSettings.showimagegalleryforprofiles = parcel.readInt() == 1;
      appSettings.tcversion = parcel.readString();
      appSettings.showimagegalleryforhooms = parcel.readInt() == 1;
      appSettings.maxconversationdocs = parcel.readInt();
      appSettings.maxsizeforanimatedgif = parcel.readInt();
      appSettings.maxgroupchattitlelength = parcel.readInt();
      appSettings.showaudiomicrophoneforgroupchats = parcel.readInt() == 1;
      appSettings.defaultexpirationdays = parcel.readInt();
      appSettings.maxprofileage = parcel.readInt();
      appSettings.showaudiofilesforchats = parcel.readInt() == 1;
      appSettings.maxcommenttextlength = parcel.readInt();
      appSettings.maxchatmessagesdocs = parcel.readInt();
      appSettings.maxquerydocs = parcel.readInt();
      appSettings.showcameraforhooms = parcel.readInt() == 1;
      {
        // A negative size restores null; otherwise the map is presized from the count and filled
        // with that many key and value strings, read in pairs.
        int _size = parcel.readInt();
        java.util.HashMap<java.lang.String, java.lang.String> _descriptionMap;
        if (_size < 0) {
          _descriptionMap = null;
        } else {
          _descriptionMap = new java.util.HashMap<java.lang.String, java.lang.String>(org.parceler.MapsUtil.initialHashMapCapacity(_size));
          for (int _i = 0; _i < _size; _i++) {
            java.lang.String _descriptionVal0 = parcel.readString();
            java.lang.String _descriptionVal1 = parcel.readString();
            // If the stream held the same key twice, the later value would replace the earlier
            // one.
            _descriptionMap.put(_descriptionVal0, _descriptionVal1);

          }
        }
        appSettings.terms = _descriptionMap;
      }
      appSettings.disablecontactsearch = parcel.readInt() == 1;
      appSettings.showimagegalleryforchats = parcel.readInt() == 1;
      appSettings.maxchattextlength = parcel.readInt();
      appSettings.showstickersforchats = parcel.readInt() == 1;
      appSettings.showaudiomicrophoneforchats = parcel.readInt() == 1;
      appSettings.share_hoom_app_url = parcel.readString();
      appSettings.countonlydelay = parcel.readInt();
      appSettings.showcameraforcomments = parcel.readInt() == 1;
      appSettings.maxpersonalhoomtextlength = parcel.readInt();
      appSettings.showaudiofilesforgroupchats = parcel.readInt() == 1;
      {
        int _size = parcel.readInt();
        int[] _descriptionList;
        if(_size < 0) {
          _descriptionList = null;
        } else {
          // The array is allocated with the exact written length, so a count of zero gives an
          // empty array rather than null.
          _descriptionList = new int[_size];
          for (int _i = 0; _i < _size; _i++) {
            int _descriptionVal;
            _descriptionVal = parcel.readInt();
            _descriptionList[_i] = (_descriptionVal);
          }
        }
        appSettings.sliderstepsradius = _descriptionList;
      }
      // readSerializable returns Object, so the result is cast back to the list type that write
      // stored; a different stored type would fail here with a ClassCastException.
      appSettings.bantime = (java.util.ArrayList<de.torvaro.app.model.Bantime>) parcel.readSerializable();
      appSettings.maxavatars = parcel.readInt();
      appSettings.alwaysonlocation = AppSettings$AlwaysOnLocation$$Parcelable.read(parcel, identityMap);
      appSettings.minprofileage = parcel.readInt();
      appSettings.disablestreamsearch = parcel.readInt() == 1;
      appSettings.showcameraforchats = parcel.readInt() == 1;
      appSettings.mincommenttextlength = parcel.readInt();
      appSettings.maxprofiledesclength = parcel.readInt();
      appSettings.showaudiomicrophoneforcomments = parcel.readInt() == 1;
      {
        int _size = parcel.readInt();
        java.util.HashMap<java.lang.String, java.lang.String> _descriptionMap;
        if (_size < 0) {
          _descriptionMap = null;
        } else {
          _descriptionMap = new java.util.HashMap<java.lang.String, java.lang.String>(org.parceler.MapsUtil.initialHashMapCapacity(_size));
          for (int _i = 0; _i < _size; _i++) {
            java.lang.String _descriptionVal0 = parcel.readString();
            java.lang.String _descriptionVal1 = parcel.readString();
            _descriptionMap.put(_descriptionVal0, _descriptionVal1);

          }
        }
        appSettings.imprint = _descriptionMap;
      }
      {
        int _size = parcel.readInt();
        java.util.HashMap<java.lang.String, java.lang.String> _descriptionMap;
        if (_size < 0) {
          _descriptionMap = null;
        } else {
          _descriptionMap = new java.util.HashMap<java.lang.String, java.lang.String>(org.parceler.MapsUtil.initialHashMapCapacity(_size));
          for (int _i = 0; _i < _size; _i++) {
            java.lang.String _descriptionVal0 = parcel.readString();
            java.lang.String _descriptionVal1 = parcel.readString();
            _descriptionMap.put(_descriptionVal0, _descriptionVal1);

          }
        }
        appSettings.privacy = _descriptionMap;
      }
      appSettings.showcameraforgroupchats = parcel.readInt() == 1;
      {
        int _size = parcel.readInt();
        java.util.ArrayList<de.torvaro.app.model.ProfileColor> _descriptionList;
        if(_size < 0) {
          _descriptionList = null;
        } else {
          // The list gets the written count as its initial capacity. Each element is rebuilt
          // through ProfileColor's wrapper with the shared identityMap, so repeated colours come
          // back as one instance.
          _descriptionList = new java.util.ArrayList<de.torvaro.app.model.ProfileColor>(_size);
          for (int _i = 0; _i < _size; _i++) {
            de.torvaro.app.model.ProfileColor _descriptionVal;
            _descriptionVal = ProfileColor$$Parcelable.read(parcel, identityMap);
            _descriptionList.add(_descriptionVal);
          }
        }
        appSettings.profile_colors = _descriptionList;
      }
      appSettings.showstickersforcomments = parcel.readInt() == 1;
      appSettings.maxlocationradius = parcel.readInt();
      appSettings.disableglobalsearch = parcel.readInt() == 1;
      appSettings.onboarding = Onboarding$$Parcelable.read(parcel, identityMap);
      appSettings.maxmediasize = parcel.readInt();
      appSettings.showcameraforgroupinfo = parcel.readInt() == 1;
      appSettings.showimagegalleryforcomments = parcel.readInt() == 1;
      appSettings.showstickersforgroupchats = parcel.readInt() == 1;
      appSettings.maxchatuserlistdocs = parcel.readInt();
      appSettings.minprofilenamelength = parcel.readInt();
      appSettings.infoserver = parcel.readString();
      appSettings.showimagegalleryforgroupchats = parcel.readInt() == 1;
      appSettings.minchattextlength = parcel.readInt();
      {
        int _size = parcel.readInt();
        java.util.HashMap<java.lang.String, de.torvaro.app.model.AppSettings.AttachmentServer> _descriptionMap;
        if (_size < 0) {
          _descriptionMap = null;
        } else {
          _descriptionMap = new java.util.HashMap<java.lang.String, de.torvaro.app.model.AppSettings.AttachmentServer>(org.parceler.MapsUtil.initialHashMapCapacity(_size));
          for (int _i = 0; _i < _size; _i++) {
            java.lang.String _descriptionVal0 = parcel.readString();
            de.torvaro.app.model.AppSettings.AttachmentServer _descriptionVal1;
            _descriptionVal1 = AppSettings$AttachmentServer$$Parcelable.read(parcel, identityMap);
            _descriptionMap.put(_descriptionVal0, _descriptionVal1);

          }
        }
        appSettings.attachmentserver = _descriptionMap;
      }
      appSettings.maxbizhoomtextlength = parcel.readInt();
      appSettings.toastmessages = ToastMessages$$Parcelable.read(parcel, identityMap);
      appSettings.showimagegalleryforgroupinfo = parcel.readInt() == 1;
      appSettings.avatarsurl = parcel.readString();
      appSettings.showaudiofilesforcomments = parcel.readInt() == 1;
      appSettings.maxcommentdocs = parcel.readInt();
      appSettings.showcameraforprofiles = parcel.readInt() == 1;
      appSettings.audiorecording = AudioRecordingSettings$$Parcelable.read(parcel, identityMap);
      appSettings.minlocationradius = parcel.readInt();
      appSettings.mingroupchattitlelength = parcel.readInt();
      appSettings.maxprofilenamelength = parcel.readInt();
      appSettings.minhoomtextlength = parcel.readInt();
      // Once all fields are read, the object is stored under the identity number taken from the
      // parcel, so later references to that number in this pass resolve to it.
      identityMap.put(identity, appSettings);
    }
    return appSettings;
  }
}
