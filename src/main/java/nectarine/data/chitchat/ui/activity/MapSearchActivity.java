/*
 * Lets the user pick a place on an AMap 2D map and returns its name to the calling activity. The
 * activity is the map's location source, so enabling my-location makes the map call activate,
 * which starts a one-shot high-accuracy fix. A successful fix stores the coordinates, zooms in and
 * starts a nearby POI search. Its results fill searchRecycler and set the city. Typing in the
 * search box requests input tips limited to that city, shown in poiRecycler. Picking a tip moves
 * it to the top of searchRecycler, and picking any row there selects it, marks it on the map and
 * records its name, which tvSure sends back with RESULT_OK.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.common.helper.TouchHelper;
import nectarine.data.chitchat.ui.adapter.SearchMapAddressAdapter;
import nectarine.data.chitchat.ui.entity.SearchMapAddressEntity;
import nectarine.data.chitchat.utils.AppUtils;

public class MapSearchActivity extends AppCompatActivity implements LocationSource, AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, TextWatcher {


    @BindView(R.id.edtSearch)
    AutoCompleteTextView edtSearch;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.searchRecycler)
    RecyclerView searchRecycler;
    @BindView(R.id.poiRecycler)
    RecyclerView poiRecycler;

    private SearchMapAddressAdapter poiAdapter;
    /**
     * Tips from the input-tips service, backing poiRecycler; cleared and refilled for each
     * nonempty query and cleared again when the box is emptied.
     */
    private List<SearchMapAddressEntity> poiResults = new ArrayList<>();

    private SearchMapAddressAdapter searchAdapter;
    /**
     * Coordinates of the last successful fix; both stay 0.0 until onLocationChanged succeeds, and
     * searchPoi and onTextChanged use them as the search centre.
     */
    private double longitude;
    private double latitude;
    /**
     * Nearby POIs from onPoiSearched plus any tips picked from poiRecycler, backing
     * searchRecycler; after a click exactly one entry is marked selected.
     */
    private List<SearchMapAddressEntity> searchResults = new ArrayList<>();


    private MapView mapView = null;
    private AMap aMap;
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;


    /**
     * Name of the row the user last picked; tvSure will not finish while it is empty.
     */
    private String selectedName;
    /**
     * City of the first POI in the nearby search; null until that search returns, and passed to
     * input-tips queries as the city limit.
     */
    private String city;


    /**
     * Builds bounds holding a single point, so newLatLngBounds with them centres the camera on
     * that point.
     */
    private LatLngBounds makeBounds(double latitude, double longitude) {
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        latLngBoundsBuilder.include(new LatLng(latitude, longitude));
        return latLngBoundsBuilder.build();
    }


    private List<View> getExcludedViews() {
        return null;
    }


    private void initMap() {
        // Fetches the map only once; later calls keep the existing map and style.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocationStyle();
        }
    }


    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source and enabling my-location is what makes
        // the map call activate and start the fix.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }


    public void showEntityOnMap(SearchMapAddressEntity entity) {
        // Clearing first leaves only the new marker on the map; the 100 passed to newLatLngBounds
        // is the padding around the bounds.
        aMap.clear();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(makeBounds(entity.getLatitude(), entity.getLongitude()), 100));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_map)));
        markerOption.position(new LatLng(entity.getLatitude(), entity.getLongitude()));
        markerOption.title(entity.getName());
        Marker marker = aMap.addMarker(markerOption);
        // Shows the marker's title, the entity name, without waiting for a tap.
        marker.showInfoWindow();
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The null check keeps a single client; deactivate nulls it, so a later activate builds a
        // fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否只定位一次,默认为false
            locationOption.setOnceLocation(true);
            //获取一次定位结果：
            //该方法默认为false。
            locationOption.setOnceLocationLatest(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // Fixes arrive at onLocationChanged.
            locationClient.setLocationListener(this);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives late.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to TouchHelper with the list from getExcludedViews, then normal
        // dispatch still runs.
        TouchHelper.handleTouchEvent(this, ev, getExcludedViews());
        return super.dispatchTouchEvent(ev);
    }


    public void searchPoi(){
        // An empty keyword and type with a circular bound asks for any POIs around the last fix:
        // page 0 of up to 25 items within a radius of 20000 around latitude, longitude.
        poiQuery = new PoiSearch.Query("", "","");
        poiQuery.setPageSize(25);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 20000));
        // Results arrive asynchronously at onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    public void initPoiRecycler(){
        poiRecycler.setLayoutManager(new LinearLayoutManager(MapSearchActivity.this));
        poiAdapter = new SearchMapAddressAdapter(poiResults);
        poiRecycler.setAdapter(poiAdapter);

        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Hiding the tip list uncovers searchRecycler, where the picked tip now sits at
                // the top.
                poiRecycler.setVisibility(View.GONE);
                for (int i = 0; i < searchResults.size(); i++) {
                    searchResults.get(i).setSelect(false);
                }
                SearchMapAddressEntity tempEntity = poiResults.get(position);
                tempEntity.setSelect(true);
                // Inserting at 0 shifts every other row down by one; the same object also stays in
                // poiResults until the next query clears it.
                searchResults.add(0, tempEntity);
                searchAdapter.notifyDataSetChanged();
                selectedName = tempEntity.getName();
                // the picked entry was just inserted at the top of the list
                SearchMapAddressEntity entity = searchResults.get(0);
                showEntityOnMap(entity);
            }
        });
    }

    public void initSearchRecycler(){
        searchRecycler.setLayoutManager(new LinearLayoutManager(MapSearchActivity.this));
        searchAdapter = new SearchMapAddressAdapter(searchResults);
        searchRecycler.setAdapter(searchAdapter);


        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unselect every row so only the clicked one shows as selected.
                for (int i = 0; i < searchResults.size(); i++) {
                    searchResults.get(i).setSelect(false);
                }
                searchResults.get(position).setSelect(true);
                searchAdapter.notifyDataSetChanged();
                selectedName = searchResults.get(position).getName();
                SearchMapAddressEntity entity = searchResults.get(position);
                showEntityOnMap(entity);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // Nothing picked yet: show a toast and stay open.
                if(TextUtils.isEmpty(selectedName)){
                    AppUtils.showToast(MapSearchActivity.this, "");
                    return;
                }
                Intent data = new Intent();
                // The chosen name goes back to the caller as an extra together with RESULT_OK.
                data.putExtra("", selectedName);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.ivLeft:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        // Binding must come before the listener setup below, which uses the bound views.
        ButterKnife.bind(this);
        AppUtils.setupWindow(this);
        mapView = findViewById(R.id.map);
        // MapView gets its activity's lifecycle calls; this onCreate is matched by onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Both adapters are created here, and onPoiSearched and onGetInputtips later call
        // notifyDataSetChanged on them.
        initSearchRecycler();
        initPoiRecycler();
        ivLeft.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        edtSearch.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Handled only when the code is 1000; any other code is ignored without a message.
        if (i == 1000) {
            if(list != null && list.size()>0){
                poiRecycler.setVisibility(View.VISIBLE);
                poiResults.clear();
                for (int k = 0; k < list.size(); k++) {
                    // 公交线路或仅关键字的提示没有坐标
                    if (list.get(k).getPoint() == null) {
                        continue;
                    }
                    SearchMapAddressEntity entity = new SearchMapAddressEntity();
                    entity.setName(list.get(k).getName());
                    entity.setSelect(false);
                    entity.setLatitude(list.get(k).getPoint().getLatitude());
                    entity.setLongitude(list.get(k).getPoint().getLongitude());
                    // The address is the district text followed directly by the address text, with
                    // no separator.
                    entity.setAddress(list.get(k).getDistrict()+list.get(k).getAddress());
                    poiResults.add(entity);
                }
                // If every tip lacked a point, the list is shown but empty.
                poiAdapter.notifyDataSetChanged();
            } else {
                // No tips at all: hide the list and show a toast.
                poiRecycler.setVisibility(View.GONE);
                AppUtils.showToast(this, "");
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped once deactivate has cleared the listener.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Only the zoom changes here, to level 18; the position is left to the my-location
                // layer.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

                // Each successful fix starts a new nearby search.
                searchPoi();
            } else {
                // Error code and error info are joined for the log.
                String errText = amapLocation.getErrorCode() + "" + amapLocation.getErrorInfo();
                Log.e("", errText);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops while paused, and the client is released.
        deactivate();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == 1000) {
            // A nonempty page is required because the city is read from its first item.
            if (poiResult != null && poiResult.getQuery() != null && !poiResult.getPois().isEmpty()) {
                city = poiResult.getPois().get(0).getCityName();
                for (int k = 0; k < poiResult.getPois().size(); k++) {
                    PoiItem poiItem = poiResult.getPois().get(k);
                    SearchMapAddressEntity entity = new SearchMapAddressEntity();
                    entity.setName(poiResult.getPois().get(k).getTitle());
                    entity.setAddress(poiResult.getPois().get(k).getProvinceName()+poiResult.getPois().get(k).getAdName()+
                            poiResult.getPois().get(k).getBusinessArea() + poiResult.getPois().get(k).getSnippet());
                    entity.setSelect(false);
                    entity.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    entity.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    // Appended: searchResults is not cleared first, so entries from earlier
                    // searches and picked tips remain in the list.
                    searchResults.add(entity);
                }
                searchAdapter.notifyDataSetChanged();
            } else {
                // Missing or empty result: show a toast.
                AppUtils.showToast(this, "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trimmed, so text of only whitespace counts as empty and resets the tip list.
        String newText = charSequence.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            // The city from the nearby search, with setCityLimit(true), limits tips to the city of
            // the first nearby POI.
            InputtipsQuery inputquery = new InputtipsQuery(newText, city);
            inputquery.setCityLimit(true);

            // Passes the last fix, or 0,0 before any fix, as the query location.
            inputquery.setLocation(new LatLonPoint(latitude, longitude));
            Inputtips inputTips = new Inputtips(MapSearchActivity.this, inputquery);
            inputTips.setInputtipsListener(MapSearchActivity.this);
            // Each text change with content starts a new request; replies land in onGetInputtips.
            inputTips.requestInputtipsAsyn();
        } else {
            // 搜索文字为空，恢复原来状态
            poiResults.clear();
            poiAdapter.notifyDataSetChanged();
            poiRecycler.setVisibility(View.GONE);
        }
    }
}
