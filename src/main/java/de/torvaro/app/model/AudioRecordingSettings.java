/*
 * Plain data holders for audio recording settings, nested three deep. The settings carry one
 * AndroidSettings, which holds codec, sampling rate, bitrate, channel and one RecordLength of four
 * int limits. Fields are package-private with no setters, so the Parcelable wrappers in this
 * package fill them directly and outside code only reads them.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class AudioRecordingSettings {
    AndroidSettings android;

    /**
     * The wrappers use this public no-argument constructor to create the empty instance before
     * assigning fields.
     */
    public AudioRecordingSettings() {
        //Parcel constructor
    }

    public AndroidSettings getAndroid() {
        return android;
    }

    @Parcel
    public static class AndroidSettings {
        String codec;
        int samplingrate;
        int bitrate;
        int channel;
        RecordLength maxreclength;

        public AndroidSettings() {
            //Parcel constructor
        }

        public String getCodec() {
            return codec;
        }
        public int getSamplingrate() {
            return samplingrate;
        }
        public int getBitrate() {
            return bitrate;
        }
        public int getChannel() {
            return channel;
        }
        public RecordLength getMaxreclength() {
            return maxreclength;
        }

        @Parcel
        public static class RecordLength {
            int hoom;
            int comment;
            int groupchat;
            int directchat;

            public RecordLength() {
                //Parcel constructor
            }

            public int getHoom() {
                return hoom;
            }
            public int getComment() {
                return comment;
            }
            public int getGroupchat() {
                return groupchat;
            }
            public int getDirectchat() {
                return directchat;
            }
        }
    }
}
