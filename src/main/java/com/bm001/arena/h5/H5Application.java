/*
 * Holds one shared H5Application, whose init stores the bridge hook in a public field for other
 * code to read.
 */
package com.bm001.arena.h5;

import com.bm001.arena.h5.util.IH5BridgeHook;

public class H5Application {

    private static final H5Application mH5Application = new H5Application();

    public static H5Application getInstance() {
        return mH5Application;
    }

    public IH5BridgeHook mH5BridgeHook;

    public void init(IH5BridgeHook h5BridgeHook) {
        this.mH5BridgeHook = h5BridgeHook;
    }
}
