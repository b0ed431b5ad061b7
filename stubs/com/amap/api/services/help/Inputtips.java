// Stand-in for AMap search SDK's com.amap.api.services.help.Inputtips: suggests the places of the stand-in's
// POI data whose name, address or type holds the typed text (within the city when the query limits it),
// nearest to the query's position first; delivered to the listener on the main Looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                try {
                    String city = query.cityLimit && query.city != null ? query.city : "";
                    for (PoiItem p : PoiSearch.find(query.keyword, "", city, query.location, 0)) {
                        String district = p.getProvinceName() + (p.getCityName().equals(p.getProvinceName()) ? "" : p.getCityName()) + p.getAdName();
                        tips.add(new Tip(p.getTitle(), p.getLatLonPoint(), district, p.getSnippet()));
                    }
                } catch (AMapException e) {
                    listener.onGetInputtips(tips, 1900);
                    return;
                }
                listener.onGetInputtips(tips, 1000);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
