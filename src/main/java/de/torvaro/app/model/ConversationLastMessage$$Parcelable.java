/*
 * Moves a ConversationLastMessage across an Android Parcel. The wrapper holds one instance.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read, which other wrappers can also call with a shared collection. An instance seen for the
 * first time is written as a new id followed by name and message. A repeat in the same collection
 * writes only its id, and read hands back the instance already built for that id.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ConversationLastMessage$$Parcelable
    implements Parcelable, ParcelWrapper<ConversationLastMessage>
{
  /**
   * This is the instance handed in at construction or rebuilt by CREATOR; getParcel returns it as
   * is.
   */
  private ConversationLastMessage conversationLastMessage$$0;
  public static final Parcelable.Creator<ConversationLastMessage$$Parcelable> CREATOR = new Creator<ConversationLastMessage$$Parcelable>() {
            public ConversationLastMessage$$Parcelable createFromParcel(Parcel parcel$$0) {
                return new ConversationLastMessage$$Parcelable(ConversationLastMessage$$Parcelable.read(parcel$$0, new IdentityCollection()));
            }
            
            public ConversationLastMessage$$Parcelable[] newArray(int size) {
                return new ConversationLastMessage$$Parcelable[size];
            }
        };
  
  public ConversationLastMessage$$Parcelable(ConversationLastMessage conversationLastMessage$$2) {
    conversationLastMessage$$0 = conversationLastMessage$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(conversationLastMessage$$0, parcel$$1, flags, new IdentityCollection());
  }
  
  public static void write(ConversationLastMessage conversationLastMessage$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // getKey yields -1 for an instance not yet written through this collection. Any other value
    // means this is a repeat, so only the key goes out: if the first write gave key k, the second
    // writes just k.
    int key$$0 = identityMap$$1 .getKey(conversationLastMessage$$1);
    if (key$$0 != -1) {
      parcel$$3 .writeInt(key$$0);
    }
     else {
      parcel$$3 .writeInt(identityMap$$1 .put(conversationLastMessage$$1));
      // The strings go out as name then message, and read must take them in this same order or the
      // two fields swap.
      parcel$$3 .writeString(((String) conversationLastMessage$$1.name));
      parcel$$3 .writeString(((String) conversationLastMessage$$1.message));
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public ConversationLastMessage getParcel() {
    return conversationLastMessage$$0;
  }
  
  public static ConversationLastMessage read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int id$$0 = parcel$$4 .readInt();
    ConversationLastMessage conversationLastMessage;
    if (identityMap$$2 .containsKey(id$$0)) {
      // A reserved id belongs to an instance whose fields are still being read, so meeting it
      // again means a cycle that cannot be resolved, and reading stops with an exception.
      if (identityMap$$2 .isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      conversationLastMessage = ((ConversationLastMessage) identityMap$$2 .get(id$$0));
    }
     else {
      // The slot is reserved and filled with the empty instance before any field is read, which
      // lets a nested reference back to it be detected.
      int key$$1 = identityMap$$2 .reserve();
      ConversationLastMessage conversationLastMessage$$3 = new ConversationLastMessage();
      identityMap$$2 .put(key$$1, conversationLastMessage$$3);
      conversationLastMessage$$3 .name = parcel$$4 .readString();
      conversationLastMessage$$3 .message = parcel$$4 .readString();
      conversationLastMessage = conversationLastMessage$$3;
      // The instance is registered under the id from the stream so later occurrences of that id
      // reuse this object.
      identityMap$$2 .put(id$$0, conversationLastMessage);
    }
    return conversationLastMessage;
  }
}
