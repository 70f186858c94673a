/*
 * Wraps a SayaStickers.SayaSticker, whose only state is a list of AttachmentResponse images, for
 * an Android Parcel. The list is written as a count followed by one AttachmentResponse$$Parcelable
 * record per element, all sharing the caller's IdentityCollection, and read rebuilds it in the
 * same order. The count keeps a null list and an empty list apart.
 */
package de.torvaro.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SayaStickers$SayaSticker$$Parcelable
    implements Parcelable, ParcelWrapper<de.torvaro.app.model.SayaStickers.SayaSticker>
{

    private de.torvaro.app.model.SayaStickers.SayaSticker sayaSticker$$0;
    public final static Parcelable.Creator<SayaStickers$SayaSticker$$Parcelable> CREATOR = new Creator<SayaStickers$SayaSticker$$Parcelable>() {


        public SayaStickers$SayaSticker$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new SayaStickers$SayaSticker$$Parcelable(read((parcel$$3), (new IdentityCollection())));
        }


        public SayaStickers$SayaSticker$$Parcelable[] newArray(int size) {
            return new SayaStickers$SayaSticker$$Parcelable[size] ;
        }

    }
    ;

    public SayaStickers$SayaSticker$$Parcelable(de.torvaro.app.model.SayaStickers.SayaSticker sayaSticker$$2) {
        sayaSticker$$0 = sayaSticker$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(sayaSticker$$0, (parcel$$0), flags, (new IdentityCollection()));
    }

    public static void write(de.torvaro.app.model.SayaStickers.SayaSticker sayaSticker$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // A known object yields its key alone; a new one gets a fresh key, then its list.
        int int$$0 = identityMap$$1 .getKey(sayaSticker$$1);
        if (int$$0 != (-1)) {
            parcel$$1 .writeInt(int$$0);
        } else {
            int$$0 = identityMap$$1 .put(sayaSticker$$1);
            parcel$$1 .writeInt(int$$0);
            if (sayaSticker$$1 .images == null) {
                // -1 marks a null list. read turns any negative count back into null, while 0
                // gives an empty list.
                parcel$$1 .writeInt((-1));
            } else {
                // Example: a list of two images writes the key, then 2, then two attachment
                // records; if the same attachment appears twice, its second record is only its
                // key.
                parcel$$1 .writeInt(sayaSticker$$1 .images.size());

                ArrayList<AttachmentResponse> collection$$0 = sayaSticker$$1 .images;
                {
                    AttachmentResponse attachmentResponse$$0;
                    for (Iterator<AttachmentResponse> iter$$0  = collection$$0 .iterator(); iter$$0 .hasNext(); ) {
                        attachmentResponse$$0  = iter$$0 .next();

                        AttachmentResponse$$Parcelable.write((attachmentResponse$$0), (parcel$$1), flags, (identityMap$$1));
                    }
                }

            }

        }

    }

    public int describeContents() {
        return  0;
    }

    public de.torvaro.app.model.SayaStickers.SayaSticker getParcel() {
        return sayaSticker$$0;
    }

    public static de.torvaro.app.model.SayaStickers.SayaSticker read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int int$$1 = parcel$$2 .readInt();   if (identityMap$$2 .containsKey(int$$1)) {
            if (identityMap$$2 .isReserved(int$$1)) {
                // A reserved but unfinished key signals an instance loop, so reading stops.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }

            return ((de.torvaro.app.model.SayaStickers.SayaSticker) identityMap$$2 .get(int$$1));
        }

        int int$$2 = identityMap$$2 .reserve();
        de.torvaro.app.model.SayaStickers.SayaSticker sayaSticker$$3 = new SayaStickers.SayaSticker();

        // The empty sticker is in identityMap before the images are read, and it is stored again
        // under the parcel's key at the end.
        identityMap$$2 .put(int$$2, sayaSticker$$3);
        ArrayList<AttachmentResponse> arraylist$$0;
        int int$$3 = parcel$$2 .readInt();
        if (int$$3 < 0) {
            arraylist$$0 =  null;
        } else {
            AttachmentResponse attachmentResponse$$1;
            // The list is sized to the count that was read. Each element is read with the shared
            // identityMap, so an attachment written twice comes back as one instance in both
            // positions.
            arraylist$$0 =  new ArrayList<AttachmentResponse>(int$$3);
            ArrayList<AttachmentResponse> collection$$1 = arraylist$$0;
            for (int i$$0 = 0; i$$0 < int$$3; i$$0 ++) {
                attachmentResponse$$1 = AttachmentResponse$$Parcelable.read((parcel$$2), (identityMap$$2));

                collection$$1 .add(attachmentResponse$$1);
            }

        }

        sayaSticker$$3 .images = arraylist$$0;
        de.torvaro.app.model.SayaStickers.SayaSticker sayaSticker$$4 = sayaSticker$$3;
        identityMap$$2 .put(int$$1, sayaSticker$$4);
        return sayaSticker$$4;
    }

}
