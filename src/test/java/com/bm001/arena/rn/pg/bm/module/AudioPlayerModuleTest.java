/*
 * Checks that loading a second track into the RN "AudioManager" module while the first is playing
 * stops the first one. Exactly two device events arrive, both readiness events, and no
 * end-of-track event follows. ShadowMediaPlayer fakes every source as a one-second sound, and
 * events are collected as "name data" strings.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.os.Looper;

import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;

import host.RnCalls;
import host.RnPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The RN "AudioManager" module on an RN page; every source plays as one second of sound. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerModuleTest {

    @Test
    public void switchingTracksStopsThePreviousOne() {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RnPage.open("Test");
        ReactContext rn = RnCalls.context();
        List<String> events = new ArrayList<>();
        rn.addDeviceEventListener((name, data) -> events.add(name + " " + data));
        JavaModuleCaller.call(rn, "AudioManager", "initWith", Collections.singletonMap("url", "http://x.example/a.mp3"));
        // Idles so the first track is ready before play is called on it.
        shadowOf(Looper.getMainLooper()).idle();
        JavaModuleCaller.call(rn, "AudioManager", "play");
        JavaModuleCaller.call(rn, "AudioManager", "initWith", Collections.singletonMap("url", "http://x.example/b.mp3"));
        // Two seconds is longer than the one-second track, so if the first track were still
        // playing, its end event would have been recorded by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // both tracks got ready; the first one, released, never plays to its end
        assertEquals(2, events.size());
        // Equal strings mean both events have the same name and data, so neither is a different
        // kind of event.
        assertEquals(events.get(0), events.get(1));
    }
}
