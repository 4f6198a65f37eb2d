/*
 * Static factories that each construct and return a new, unconfigured platform builder or params
 * object from android.media and android.media.metrics, with no shared state between calls. Callers
 * set the fields and build, and may call these only on devices whose API level provides the
 * classes.
 */
package androidx.media3.exoplayer;

import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public final class StreamVolumeManager$$ExternalSyntheticApiModelOutline1 {
    public static AudioTrack.Builder createAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }

    public static PlaybackParams createPlaybackParams() {
        return new PlaybackParams();
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder createPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder createPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * The argument goes straight to the builder and should be one of the TrackChangeEvent
     * TRACK_TYPE constants, such as audio, video or text.
     */
    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
