/*
 * Immutable stream id and label. @ParcelConstructor makes Parceler rebuild it through this
 * two-argument constructor, since final fields cannot be assigned after construction.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class SelectableStream {
	final String streamid;
	final String streamid_label;
	
	@ParcelConstructor
    public SelectableStream(String streamid, String streamid_label) {
	    this.streamid = streamid;
	    this.streamid_label = streamid_label;
    }
	
	// GETTER //
	
	public String getStreamid() {
		return streamid;
	}

	public String getStreamidLabel() {
		return streamid_label;
	}
}
