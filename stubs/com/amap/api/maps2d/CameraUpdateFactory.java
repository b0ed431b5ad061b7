// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.CameraUpdateFactory (makes camera moves).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate();
    }
}
