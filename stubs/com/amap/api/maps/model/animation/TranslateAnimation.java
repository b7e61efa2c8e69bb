// Stand-in for AMap's marker TranslateAnimation (not served here): moves a marker towards a target point.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    /** Stand-in only: the point the marker moves to. */
    public LatLng getTarget() {
        return mTarget;
    }
}
