// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.Marker (a marker put on the map).
package com.amap.api.maps2d.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
    }

    public String getTitle() {
        return options.getTitle();
    }
}
