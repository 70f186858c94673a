/*
 * Parcel-annotated holder for one SayaSticker, whose list of attachment images is packed by the
 * generated $$Parcelable wrappers.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SayaStickers {
	
	SayaSticker saya;

	// GETTER //


	public SayaSticker getSayaStickers() {
		return saya;
	}

	// PARCELABLE //

	@Parcel
	public static class SayaSticker {
		ArrayList<AttachmentResponse> images;

		public ArrayList<AttachmentResponse> getImages() {
			return images;
		}
	}
	
}
