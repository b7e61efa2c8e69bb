// Stand-in for AMap's CameraUpdate (not served here): a change of the camera, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 视角变化。只改它带的那部分（中心点或缩放级别），其余取自当前视角。
 */
public final class CameraUpdate {
    private final CameraPosition mPosition;
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom) {
        mPosition = position;
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mPosition != null) {
            return mPosition;
        }
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = mZoom != null ? mZoom : current.zoom;
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
