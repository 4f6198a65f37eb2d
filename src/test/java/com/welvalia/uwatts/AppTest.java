/*
 * Smoke-tests the app: MainActivity must come up through the full Robolectric lifecycle with its
 * window shown, and two media3 outline factories must return builders whose build() keeps the
 * state or track type that was set.
 */
package com.welvalia.uwatts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import androidx.media3.exoplayer.StreamVolumeManager$$ExternalSyntheticApiModelOutline1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void mainActivityLaunches() {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // isShown is true only when the view and all of its parents are visible and attached,
        // which setup() brings about by resuming the activity.
        assertTrue(app.getWindow().getDecorView().isShown());
    }

    @Test
    public void media3OutlineFactoriesReturnBuilders() {
        // The android.media.metrics classes exist from API 31 on, so the Robolectric SDK level
        // must be at least that.
        PlaybackStateEvent state = StreamVolumeManager$$ExternalSyntheticApiModelOutline1.createPlaybackStateEventBuilder()
                .setState(PlaybackStateEvent.STATE_PLAYING).build();
        assertEquals(PlaybackStateEvent.STATE_PLAYING, state.getState());
        // This factory takes the track type as its argument; build() must return it unchanged.
        TrackChangeEvent track = StreamVolumeManager$$ExternalSyntheticApiModelOutline1
                .createTrackChangeEventBuilder(TrackChangeEvent.TRACK_TYPE_AUDIO).build();
        assertEquals(TrackChangeEvent.TRACK_TYPE_AUDIO, track.getTrackType());
    }
}
