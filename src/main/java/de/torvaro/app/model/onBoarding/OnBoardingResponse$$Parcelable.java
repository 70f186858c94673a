/*
 * Serializes an OnBoardingResponse into an Android Parcel and rebuilds it through Parceler's
 * wrapper and identity tracking. write and read walk the same field order: an identity int, the
 * identifier string, the message count (-1 for a null list) followed by each BotMessage through
 * OnBoardingResponse$BotMessage$$Parcelable, then fromBot as 1 or 0. One IdentityCollection is
 * shared across the nested calls, so an object written twice is stored once and read back as one
 * instance. writeToParcel and CREATOR each start a fresh collection for every top-level parcel.
 */
package de.torvaro.app.model.onBoarding;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OnBoardingResponse$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.onBoarding.OnBoardingResponse>
{

  private de.torvaro.app.model.onBoarding.OnBoardingResponse onBoardingResponse$$0;

  public OnBoardingResponse$$Parcelable(de.torvaro.app.model.onBoarding.OnBoardingResponse onBoardingResponse$$2) {
    onBoardingResponse$$0 = onBoardingResponse$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    OnBoardingResponse$$Parcelable.write(onBoardingResponse$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.onBoarding.OnBoardingResponse onBoardingResponse$$1, android.os.Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written; a known object is written as just its id, a
    // back-reference the reader resolves without rereading fields. Example: messages [m, m] write
    // m in full, then only m's id.
    int identity$$0 = identityMap$$0 .getKey(onBoardingResponse$$1);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
      return;
    }
    // put assigns the next id, which is written before the fields so read can register the
    // instance under it.
    parcel$$0 .writeInt(identityMap$$0 .put(onBoardingResponse$$1));
    parcel$$0 .writeString(onBoardingResponse$$1.identifier);
    if (onBoardingResponse$$1.messages == null) {
      parcel$$0 .writeInt(-1);
    } else  {
      parcel$$0 .writeInt(onBoardingResponse$$1.messages.size());
      for (de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$2 : onBoardingResponse$$1.messages) {
        OnBoardingResponse$BotMessage$$Parcelable.write(botMessage$$2, parcel$$0, flags, identityMap$$0);
      }
    }
    parcel$$0 .writeInt(onBoardingResponse$$1.fromBot ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.torvaro.app.model.onBoarding.OnBoardingResponse getParcel() {
    return onBoardingResponse$$0;
  }

  public static de.torvaro.app.model.onBoarding.OnBoardingResponse read(android.os.Parcel parcel$$0, IdentityCollection identityMap$$0) {
    int id$$0 = parcel$$0 .readInt();
    if (identityMap$$0 .containsKey(id$$0)) {
      if (identityMap$$0 .isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((de.torvaro.app.model.onBoarding.OnBoardingResponse) identityMap$$0 .get(id$$0));
    }
    // The instance is registered under a reserved key before its fields are read, and again under
    // the parcel's id at the end.
    int key$$0 = identityMap$$0.reserve();
    de.torvaro.app.model.onBoarding.OnBoardingResponse onBoardingResponse$$3 = new de.torvaro.app.model.onBoarding.OnBoardingResponse();
    identityMap$$0.put(key$$0, onBoardingResponse$$3);
    onBoardingResponse$$3.identifier = parcel$$0 .readString();
    // A negative count restores null, keeping it apart from an empty list, which reads as 0 and
    // yields an empty ArrayList.
    int int$$0 = parcel$$0 .readInt();
    java.util.ArrayList<de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage> list$$0;
    if (int$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage>(int$$0);
      for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
        de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$1 = OnBoardingResponse$BotMessage$$Parcelable.read(parcel$$0, identityMap$$0);
        list$$0 .add(botMessage$$1);
      }
    }
    onBoardingResponse$$3.messages = list$$0;
    // Only the exact value 1 reads as true, mirroring write's 1/0 encoding.
    onBoardingResponse$$3.fromBot = parcel$$0 .readInt() == 1;
    de.torvaro.app.model.onBoarding.OnBoardingResponse onBoardingResponse$$2 = onBoardingResponse$$3;
    identityMap$$0.put(id$$0, onBoardingResponse$$2);
    return onBoardingResponse$$2;
  }

  public static final android.os.Parcelable.Creator<OnBoardingResponse$$Parcelable> CREATOR = new android.os.Parcelable.Creator<OnBoardingResponse$$Parcelable>() {


    @Override
    public OnBoardingResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
      return new de.torvaro.app.model.onBoarding.OnBoardingResponse$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public OnBoardingResponse$$Parcelable[] newArray(int size) {
      return new OnBoardingResponse$$Parcelable[size];
    }

  }
  ;
}
