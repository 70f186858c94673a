/*
 * Writes an OnBoardingResponse.BotMessage to an Android Parcel and reads it back, either
 * standalone or nested inside OnBoardingResponse$$Parcelable, which passes in its shared
 * IdentityCollection. The record is an identity int followed by destination and then text; read
 * must consume them in that order or the two strings would be swapped. A message already seen in
 * the collection is reduced to its id on write and returned as the same instance on read.
 */
package de.torvaro.app.model.onBoarding;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OnBoardingResponse$BotMessage$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage>
{

  private de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$0;

  public OnBoardingResponse$BotMessage$$Parcelable(de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$2) {
    botMessage$$0 = botMessage$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    OnBoardingResponse$BotMessage$$Parcelable.write(botMessage$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$1, android.os.Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // -1 means not yet written; any other key is emitted alone as a back-reference.
    int identity$$0 = identityMap$$0 .getKey(botMessage$$1);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
      return;
    }
    // The newly assigned id precedes the strings so the reader can map it to the rebuilt instance.
    parcel$$0 .writeInt(identityMap$$0 .put(botMessage$$1));
    parcel$$0 .writeString(botMessage$$1.destination);
    parcel$$0 .writeString(botMessage$$1.text);
  }

  @Override
  public int describeContents() {
    // Zero flags no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  @Override
  public de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage getParcel() {
    return botMessage$$0;
  }

  public static de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage read(android.os.Parcel parcel$$0, IdentityCollection identityMap$$0) {
    int id$$0 = parcel$$0 .readInt();
    // A known id returns the instance already built; an id still only reserved raises
    // ParcelerRuntimeException.
    if (identityMap$$0 .containsKey(id$$0)) {
      if (identityMap$$0 .isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage) identityMap$$0 .get(id$$0));
    }
    int key$$0 = identityMap$$0.reserve();
    de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$3 = new de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage();
    identityMap$$0.put(key$$0, botMessage$$3);
    botMessage$$3.destination = parcel$$0 .readString();
    botMessage$$3.text = parcel$$0 .readString();
    de.torvaro.app.model.onBoarding.OnBoardingResponse.BotMessage botMessage$$2 = botMessage$$3;
    identityMap$$0.put(id$$0, botMessage$$2);
    return botMessage$$2;
  }

  public static final android.os.Parcelable.Creator<OnBoardingResponse$BotMessage$$Parcelable> CREATOR = new android.os.Parcelable.Creator<OnBoardingResponse$BotMessage$$Parcelable>() {


    @Override
    public OnBoardingResponse$BotMessage$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
      // Each top-level read starts a fresh IdentityCollection, so back-references never span
      // separate parcels.
      return new de.torvaro.app.model.onBoarding.OnBoardingResponse$BotMessage$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public OnBoardingResponse$BotMessage$$Parcelable[] newArray(int size) {
      return new OnBoardingResponse$BotMessage$$Parcelable[size];
    }

  }
  ;
}
