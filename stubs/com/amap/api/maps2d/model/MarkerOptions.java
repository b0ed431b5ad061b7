// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.MarkerOptions (what a marker shows and where).
package com.amap.api.maps2d.model;

public class MarkerOptions {
    private String title;

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
