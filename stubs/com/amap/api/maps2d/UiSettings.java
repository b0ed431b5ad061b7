// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.UiSettings (the map's controls).
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
