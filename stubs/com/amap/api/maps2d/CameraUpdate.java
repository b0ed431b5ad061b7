// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.CameraUpdate (a move of the map's camera).
package com.amap.api.maps2d;

public class CameraUpdate {
}
