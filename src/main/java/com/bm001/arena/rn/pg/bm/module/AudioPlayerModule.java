/*
 * Exposes one audio player to JavaScript under the module name AudioManager. initWith builds a
 * player for a URL and starts preparing it, play and pause act on it once it reports initialized,
 * and stop releases it. The single exoPlayService field is the only shared state: each initWith
 * replaces it, and play and pause do nothing before the first initWith. Player state changes and
 * errors come back to JavaScript as events named playBackState, carrying either a state string or
 * an errMsg string.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.util.ArrayMap;
import android.util.Log;

import com.bm001.arena.multimedia.play.ExoPlayService;
import com.bm001.arena.rn.util.NativeCallRnUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class AudioPlayerModule extends ReactContextBaseJavaModule {

    private static final String RN_EVENT_NAME = "playBackState";
    private static final String MODULE_NAME = "AudioManager";

    /**
     * Null until the first initWith; stop releases the player but leaves this reference set.
     */
    private ExoPlayService exoPlayService;

    public AudioPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.v("AudioPlayerModule", "AudioPlayerModule===>");
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void initWith(ReadableMap data) {
        Log.v("AudioPlayerModule", "url===>" + data.getString("url"));

        // Each call builds a new player; the previous one is released first, so switching sources
        // needs no stop.
        if (this.exoPlayService != null) {
            this.exoPlayService.releasePlayer();
        }
        this.exoPlayService = new ExoPlayService(getReactApplicationContext());

        this.exoPlayService.init(data.getString("url"), false);

        this.exoPlayService.setPlayStateChangeListener(new ExoPlayService.PlayStateChangeListener() {
            @Override
            public void onPlayStateChange(int state) {
                // Only states 2 and 4 put a value in the map; any other state still sends the
                // event, with an empty map.
                ArrayMap<String, Object> map = new ArrayMap<>();
                switch (state) {
                    case 2:
                        // ready
                        map.put("state", "ready");
                        break;
                    case 4:
                        // ended
                        map.put("state", "end");
                        break;
                }
                NativeCallRnUtil.nativeCallRn(getReactApplicationContext(), RN_EVENT_NAME, map);
            }

            @Override
            public void onPlayError(int error) {
                ArrayMap<String, Object> map = new ArrayMap<>();
                // The numeric error code is sent as text, so an error of 3 arrives as "3".
                map.put("errMsg", "" + error);
                NativeCallRnUtil.nativeCallRn(getReactApplicationContext(), RN_EVENT_NAME, map);
            }
        });

        this.exoPlayService.initializePlayer();
    }

    @ReactMethod
    public void play() {
        Log.v("AudioPlayerModule", "play===>");
        // initialized() is checked as well, so a player that exists but does not report itself
        // initialized is left untouched.
        if (exoPlayService != null && exoPlayService.initialized()) {
            exoPlayService.setPlayPause(true);
        }
    }

    @ReactMethod
    public void pause() {
        Log.v("AudioPlayerModule", "pause===>");
        if (exoPlayService != null && exoPlayService.initialized()) {
            exoPlayService.setPlayPause(false);
        }
    }

    @ReactMethod
    public void stop() {
        // There is no initialized() check here, and the reference stays set, so a later initWith
        // calls releasePlayer on this same player again before replacing it.
        if (exoPlayService != null) {
            exoPlayService.releasePlayer();
        }
    }
}
