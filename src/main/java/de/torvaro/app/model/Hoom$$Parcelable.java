/*
 * Converts a Hoom to and from an Android Parcel so that it can be carried in a Bundle or Intent.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and pass it to
 * the static write and read methods. Those methods walk every Hoom field in one fixed order and
 * hand the same collection to the write and read methods for the nested VotesId, Media,
 * AttachmentsId, GDfieldsResponse, ConversationLastMessage and ProfilesId objects. Each Hoom
 * record starts with an integer identity, so a Hoom met again in the same pass is written as that
 * number alone and read back as the instance already built. read must consume values in exactly
 * the order write produced them, so any field change has to be made in both methods at the same
 * position.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.torvaro.app.model.detailsview.GDfieldsResponse;
import de.torvaro.app.model.detailsview.GDfieldsResponse$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Hoom$$Parcelable
    implements Parcelable, ParcelWrapper<Hoom>
{

  /**
   * The Hoom this wrapper carries, set by the constructor or by createFromParcel and returned
   * unchanged by getParcel.
   */
  private Hoom hoom$$0;
  /**
   * Android finds this static field by name when it rebuilds the wrapper. Each createFromParcel
   * call uses its own new IdentityCollection, so identities never carry over between separate
   * top-level parcels.
   */
  public static final Parcelable.Creator<Hoom$$Parcelable> CREATOR = new Creator<Hoom$$Parcelable>() {
    @Override
    public Hoom$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Hoom$$Parcelable(Hoom$$Parcelable.read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public Hoom$$Parcelable[] newArray(int size) {
      return new Hoom$$Parcelable[size];
    }
  };

  public Hoom$$Parcelable(Hoom hoom$$0) {
    this.hoom$$0 = hoom$$0;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    Hoom$$Parcelable.write(hoom$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Hoom hoom$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 when this Hoom has not been written yet in the current pass. Any other
    // value means its full field data is already earlier in the parcel, so only the key is
    // written.
    int identity$$0 = identityMap$$0 .getKey(hoom$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // put registers the Hoom before any field is written, so a nested writer that meets this
      // same Hoom again finds its key instead of writing it a second time.
      parcel$$1 .writeInt(identityMap$$0 .put(hoom$$1));
      parcel$$1 .writeString(hoom$$1.dateupdated_text);
      // Primitive booleans are written as 1 or 0, and read maps only 1 back to true.
      parcel$$1 .writeInt(((hoom$$1.unreadvotes)?1:0));
      parcel$$1 .writeInt(((hoom$$1.usedhoom)?1:0));
      parcel$$1 .writeString(hoom$$1.streamid_label);
      // Dates go through Java serialization, which keeps null as well as the exact value; read
      // casts the result back to java.util.Date.
      parcel$$1 .writeSerializable(hoom$$1.dateupdated);
      Hoom$VotesId$$Parcelable.write(hoom$$1.votes_id, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(hoom$$1.hoomid);
      parcel$$1 .writeInt(((hoom$$1.myhoom)?1:0));
      // A nullable Boolean gets a marker first: -1 for null, otherwise 1 followed by the 1/0
      // value. For example, isnew = false writes 1 then 0, and isnew = null writes only -1.
      if (hoom$$1.isnew == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(((hoom$$1.isnew)?1:0));
      }
      Media$$Parcelable.write(hoom$$1.media, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(hoom$$1.title);
      if (hoom$$1.isgridstream == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(((hoom$$1.isgridstream)?1:0));
      }
      Hoom$AttachmentsId$$Parcelable.write(hoom$$1.attachments_id, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeInt(((hoom$$1.demohoom)?1:0));
      parcel$$1 .writeString(hoom$$1.lastevent);
      parcel$$1 .writeString(hoom$$1.locationname);
      parcel$$1 .writeString(hoom$$1.stream);
      parcel$$1 .writeString(hoom$$1.avatar_filename);
      parcel$$1 .writeInt(((hoom$$1.isgifplaying)?1:0));
      parcel$$1 .writeInt(hoom$$1.membercounter);
      if (hoom$$1.ishot == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(((hoom$$1.ishot)?1:0));
      }
      parcel$$1 .writeInt(((hoom$$1.directchat)?1:0));
      parcel$$1 .writeInt(((hoom$$1.hidecommentvoting)?1:0));
      parcel$$1 .writeString(hoom$$1.chatid);
      parcel$$1 .writeInt(hoom$$1.commentcounter);
      parcel$$1 .writeSerializable(hoom$$1.validitydate);
      parcel$$1 .writeString(hoom$$1.datecreated_text);
      parcel$$1 .writeInt(hoom$$1.prv_chat_response_count);
      GDfieldsResponse$$Parcelable.write(hoom$$1.gd_fields, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeSerializable(hoom$$1.datecreated);
      parcel$$1 .writeString(hoom$$1.message);
      parcel$$1 .writeSerializable(hoom$$1.expirationdate);
      parcel$$1 .writeInt(((hoom$$1.allowcomments)?1:0));
      ConversationLastMessage$$Parcelable.write(hoom$$1.lastmessage, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(hoom$$1.lastchatid);
      parcel$$1 .writeInt(((hoom$$1.groupchat)?1:0));
      parcel$$1 .writeString(hoom$$1.locationid);
      // The array is prefixed by its length, or by -1 when it is null. For example, position =
      // {52.5, 13.4} writes 2, 52.5, 13.4, while an empty array writes just 0 and reads back as an
      // empty array rather than null.
      if (hoom$$1.position == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(hoom$$1.position.length);
        for ( double double$$0 : hoom$$1.position) {
          parcel$$1 .writeDouble(double$$0);
        }
      }
      parcel$$1 .writeInt(((hoom$$1.has_events)?1:0));
      parcel$$1 .writeString(hoom$$1.unreadmessages);
      ProfilesId$$Parcelable.write(hoom$$1.profiles_id, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(hoom$$1.avatar);
    }
  }

  @Override
  public Hoom getParcel() {
    return hoom$$0;
  }

  public static Hoom read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    // The first int is the identity key that write emitted in both of its branches, whether for a
    // full record or for a back-reference.
    int identity$$1 = parcel$$2 .readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        // There is a loop in the serialization graph and the instance now being
        // created is expected to appear lower in the graph and will then be
        // assigned with the identity obtained here.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // A known, finished identity means this Hoom was already read earlier in the same parcel, so
      // the same instance is returned and shared references survive the round trip.
      return (Hoom) identityMap$$1 .get(identity$$1);
    } else {
      // The empty Hoom is put in the map under a reserved key before any field is read, so it is
      // registered while its fields are still being filled.
      int reservation$$0 = identityMap$$1 .reserve();
      Hoom hoom$$2 = new Hoom();
      identityMap$$1 .put(reservation$$0, hoom$$2);
      hoom$$2.dateupdated_text = parcel$$2 .readString();
      hoom$$2.unreadvotes = (parcel$$2 .readInt()==1);
      hoom$$2.usedhoom = (parcel$$2 .readInt()==1);
      hoom$$2.streamid_label = parcel$$2 .readString();
      hoom$$2.dateupdated = (java.util.Date) parcel$$2 .readSerializable();
      Hoom.VotesId votesId$$0;
      votesId$$0 = Hoom$VotesId$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.votes_id = votesId$$0;
      hoom$$2.hoomid = parcel$$2 .readString();
      hoom$$2.myhoom = (parcel$$2 .readInt()==1);
      // A negative marker means null, matching the -1 that write uses; a non-negative marker is
      // followed by the actual flag.
      int int$$0 = parcel$$2 .readInt();
      Boolean isnew$$0;
      if (int$$0 < 0) {
        isnew$$0 = null;
      } else {
        isnew$$0 = (parcel$$2 .readInt()==1);
      }
      hoom$$2.isnew = isnew$$0;
      Media media$$0;
      media$$0 = Media$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.media = media$$0;
      hoom$$2.title = parcel$$2 .readString();
      int int$$1 = parcel$$2 .readInt();
      Boolean isgridstream$$0;
      if (int$$1 < 0) {
        isgridstream$$0 = null;
      } else {
        isgridstream$$0 = (parcel$$2 .readInt()==1);
      }
      hoom$$2.isgridstream = isgridstream$$0;
      Hoom.AttachmentsId attachmentsId$$0;
      attachmentsId$$0 = Hoom$AttachmentsId$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.attachments_id = attachmentsId$$0;
      hoom$$2.demohoom = (parcel$$2 .readInt()==1);
      hoom$$2.lastevent = parcel$$2 .readString();
      hoom$$2.locationname = parcel$$2 .readString();
      hoom$$2.stream = parcel$$2 .readString();
      hoom$$2.avatar_filename = parcel$$2 .readString();
      hoom$$2.isgifplaying = (parcel$$2 .readInt()==1);
      hoom$$2.membercounter = parcel$$2 .readInt();
      int int$$2 = parcel$$2 .readInt();
      Boolean ishot$$0;
      if (int$$2 < 0) {
        ishot$$0 = null;
      } else {
        ishot$$0 = (parcel$$2 .readInt()==1);
      }
      hoom$$2.ishot = ishot$$0;
      hoom$$2.directchat = (parcel$$2 .readInt()==1);
      hoom$$2.hidecommentvoting = (parcel$$2 .readInt()==1);
      hoom$$2.chatid = parcel$$2 .readString();
      hoom$$2.commentcounter = parcel$$2 .readInt();
      hoom$$2.validitydate = (java.util.Date) parcel$$2 .readSerializable();
      hoom$$2.datecreated_text = parcel$$2 .readString();
      hoom$$2.prv_chat_response_count = parcel$$2 .readInt();
      GDfieldsResponse gDfieldsResponse$$0;
      gDfieldsResponse$$0 = GDfieldsResponse$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.gd_fields = gDfieldsResponse$$0;
      hoom$$2.datecreated = (java.util.Date) parcel$$2 .readSerializable();
      hoom$$2.message = parcel$$2 .readString();
      hoom$$2.expirationdate = (java.util.Date) parcel$$2 .readSerializable();
      hoom$$2.allowcomments = (parcel$$2 .readInt()==1);
      ConversationLastMessage conversationLastMessage$$0;
      conversationLastMessage$$0 = ConversationLastMessage$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.lastmessage = conversationLastMessage$$0;
      hoom$$2.lastchatid = parcel$$2 .readString();
      hoom$$2.groupchat = (parcel$$2 .readInt()==1);
      hoom$$2.locationid = parcel$$2 .readString();
      int int$$3 = parcel$$2 .readInt();
      double[] double$$1;
      if (int$$3 < 0) {
        double$$1 = null;
      } else {
        double$$1 = new double[int$$3];
        for (int int$$4 = 0; int$$4 < int$$3; int$$4++) {
          double$$1[int$$4] = parcel$$2 .readDouble();
        }
      }
      hoom$$2.position = double$$1;
      hoom$$2.has_events = (parcel$$2 .readInt()==1);
      hoom$$2.unreadmessages = parcel$$2 .readString();
      ProfilesId profilesId$$0;
      profilesId$$0 = ProfilesId$$Parcelable.read(parcel$$2, identityMap$$1);
      hoom$$2.profiles_id = profilesId$$0;
      hoom$$2.avatar = parcel$$2 .readString();
      // Only after the last field is read is the object stored under the identity taken from the
      // parcel, which is the key later back-references in the same parcel will carry.
      identityMap$$1 .put(identity$$1, hoom$$2);
      return hoom$$2;
    }
  }

}
