// Stand-in for React Native's DefaultHardwareBackBtnHandler (not served here): the host's own back handling, run when JS does not take the back press (here: always).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
