/*
 * Map view subclass that adds only a context-only constructor deferring to MapView.
 */
package com.bm001.arena.rn.pg.view;

import android.content.Context;

import com.amap.api.maps.MapView;

/**
 * RN 里的地图控件（CustomMapViewManager 建它并转调生命周期、接收命令）。
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }
}
