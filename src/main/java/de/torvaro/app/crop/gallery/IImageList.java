/*
 * Declares a gallery image list that can be counted, indexed, looked up by image or Uri, grouped
 * by bucket ids, shrunk by removal and closed.
 */
package de.torvaro.app.crop.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
    boolean    removeImage(IImage image);
    boolean    removeImageAt(int i);
    int        getCount();
    HashMap<String, String> getBucketIds();
    IImage     getImageAt(int i);
    IImage     getImageForUri(Uri uri);
    int        getImageIndex(IImage image);
    boolean    isEmpty();
    void       close();
}
