// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationListener (receives a location fix or error).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
