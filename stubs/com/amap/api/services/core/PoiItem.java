// Stand-in for AMap search SDK's com.amap.api.services.core.PoiItem: one place of the stand-in's POI data
// (stubs/amap-poi.json).
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {
    private final JSONObject data;

    /**
     * Built from a JSON record here; AMap's constructor takes id, point, title and snippet.
     */
    public PoiItem(JSONObject data) {
        this.data = data;
    }

    public String getTitle() {
        return data.getString("name");
    }

    public String getSnippet() {
        return data.getString("address");
    }

    public String getProvinceName() {
        return data.getString("province");
    }

    public String getCityName() {
        return data.getString("city");
    }

    public String getAdName() {
        return data.getString("district");
    }

    public String getBusinessArea() {
        return data.getString("area");
    }

    public String getTypeDes() {
        return data.getString("type");
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(data.getDoubleValue("lat"), data.getDoubleValue("lng"));
    }
}
