// Stand-in for AMap search SDK's com.amap.api.services.poisearch.PoiSearch: searches a small POI data file
// (stubs/amap-poi.json) by keyword, type, city and distance
// from the bound's centre, nearest first. Asynchronous results are posted to the main Looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final int UNKNOWN_ERROR = 1900;
    private static List<PoiItem> all;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        List<PoiItem> found = find(query.keyword, query.type, query.city,
                bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
    }

    public void searchPOIAsyn() {
        // The search here, file reading included, runs on the main Looper itself before the
        // listener is called, unlike the AMap SDK, which searches off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onPoiSearched(searchPOI(), SUCCESS);
                } catch (AMapException e) {
                    // Every failure gives 1900 and a null result in this stub, while the AMap SDK
                    // passes on the error code of its failed search.
                    listener.onPoiSearched(null, UNKNOWN_ERROR);
                }
            }
        });
    }

    /** The stand-in's own search, also used by Inputtips: "" matches all, radius 0 is no limit, a null centre no sorting. */
    public static List<PoiItem> find(String keyword, String type, String city, final LatLonPoint centre, int radius) throws AMapException {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : load()) {
            String text = p.getTitle() + p.getSnippet() + p.getBusinessArea() + p.getTypeDes();
            if (text.contains(keyword) && p.getTypeDes().contains(type)
                    && (p.getCityName().startsWith(city) || p.getProvinceName().startsWith(city))
                    && (radius <= 0 || distance(centre, p.getLatLonPoint()) <= radius)) {
                found.add(p);
            }
        }
        if (centre != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(centre, a.getLatLonPoint()), distance(centre, b.getLatLonPoint()));
                }
            });
        }
        return found;
    }

    private static synchronized List<PoiItem> load() throws AMapException {
        if (all == null) {
            try (InputStream in = open()) {
                JSONArray array = JSON.parseObject(in, StandardCharsets.UTF_8, JSONArray.class);
                all = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    all.add(new PoiItem(array.getJSONObject(i)));
                }
            } catch (IOException e) {
                throw new AMapException(e.toString());
            }
        }
        return all;
    }

    private static InputStream open() throws IOException {
        // Reads a file relative to the process's working directory, where the AMap SDK queries
        // AMap's online service instead.
        return new FileInputStream("stubs/amap-poi.json");
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
