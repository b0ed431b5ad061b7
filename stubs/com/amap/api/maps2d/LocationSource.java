// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.LocationSource (what gives the map its own position).
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
