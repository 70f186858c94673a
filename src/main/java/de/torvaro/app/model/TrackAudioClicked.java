/*
 * Carries no data; an instance can only be made through its empty Builder's build().
 */
package de.torvaro.app.model;

public class TrackAudioClicked
{

    private TrackAudioClicked(Builder builder)
    {
    }

    public static final class Builder
    {
        public TrackAudioClicked build()
        {
            return new TrackAudioClicked(this);
        }
    }
}
