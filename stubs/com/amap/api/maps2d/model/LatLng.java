// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.LatLng (a point on the map).
package com.amap.api.maps2d.model;

public class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
