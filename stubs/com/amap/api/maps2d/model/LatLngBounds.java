// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.LatLngBounds (the box around some points) and its Builder.
package com.amap.api.maps2d.model;

public class LatLngBounds {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
