// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor (an icon: a bitmap or a resource).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
