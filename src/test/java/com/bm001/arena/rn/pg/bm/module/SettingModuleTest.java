/*
 * Drives the RN "setting" module through JavaModuleCaller. A "set" call stores pushSetting, then a
 * "get" call with a pushSetting key reads it back through its callback.
 */
package com.bm001.arena.rn.pg.bm.module;

import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.RecordingCallback;

import host.RnCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The RN "setting" module keeps the push setting it is given. */
@RunWith(RobolectricTestRunner.class)
public class SettingModuleTest {

    @Test
    public void getReturnsThePushSettingSet() {
        RecordingCallback set = new RecordingCallback();
        JavaModuleCaller.call(RnCalls.context(), "setting", "set", Collections.singletonMap("pushSetting", "off"), set);
        // The set call reports nothing back, so its callback must stay uninvoked.
        assertFalse(set.isInvoked());

        RecordingCallback get = new RecordingCallback();
        JavaModuleCaller.call(RnCalls.context(), "setting", "get", Collections.singletonMap("pushSetting", Collections.emptyMap()), get);
        // The get callback is error-first: argument 0 is null and argument 1 is the stored value.
        assertNull(get.getArgs()[0]);
        assertEquals("off", get.getArgs()[1]);
    }
}
