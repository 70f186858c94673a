/*
 * Holds no fields; instances come only from Builder.build(), since the constructor is private.
 */
package de.torvaro.app.model;

public class TrackAudioUploaded
{

    private TrackAudioUploaded(Builder builder)
    {
    }

    public static final class Builder
    {
        public TrackAudioUploaded build()
        {
            return new TrackAudioUploaded(this);
        }
    }
}
