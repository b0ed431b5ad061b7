// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor (an icon: a bitmap or a resource).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
