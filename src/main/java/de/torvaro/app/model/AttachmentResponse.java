/*
 * Attachment url, filename and id, exposed by getters; the empty constructor and package-visible
 * fields let its Parcelable wrapper fill it.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class AttachmentResponse {

    String url;
    String filename;
    String attachmentid;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getAttachmentId() {
        return attachmentid;
    }

    public AttachmentResponse() {
    }
}
