/*
 * Runs as a started service that takes one AMap location fix, then uses it to fill shared state
 * for the chat screens through parallel paths. A background thread resolves the city and a
 * two-days-ahead day label and collects nearby hotel names. An HTTP place search picks a nearby
 * hotel, uploads the area and builds a static-map reference. A third thread gives each stored chat
 * entry a place keyword and a searched address. Results go into static fields of WebSocketHandler
 * and ChatListenerHub and into SpUtils preferences, so consumers must tolerate them arriving late
 * and in any order.
 */
package nectarine.data.chitchat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.model.entity.Data;
import nectarine.data.chitchat.model.entity.NearLocation;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.ui.entity.JumpEntity;
import nectarine.data.chitchat.ui.fragment.ChatPeopleFragment;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyDateService extends Service {

    /**
     * Created in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    ChatPeopleFragment.MyReceiver receiver;

    /**
     * Static so the search threads and other classes read the last fix; 0.0 until the first
     * successful location callback writes both coordinates.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;

    /**
     * Replaced by a new client on every startLocation call.
     */
    public AMapLocationClient locationClient =null;

    /**
     * Worked on by the processChatEntries thread; when it is empty, processChatEntries does
     * nothing.
     */
    private List<ChatPeopleEntity> chatPeople = new ArrayList<>();

    /**
     * Twenty fallback replies, copied into addresses by startLocation and used when a place search
     * finds nothing.
     */
    private String[] defaultReplies = new String[]
            {"随意","我不挑", " 地点不限", "任意地点都可以",
                    "求推荐","看双方方便", "哪里都可以",
                    "都可以","你说了算","走走看", " 地点你来定",
                    "随便","到时候再定呗","我不挑看你啦", " 方便点的地方",
                    "你决定", "哪里都想去", "可以商量一下", "见面商量","线上聊聊看再定"
    };

    /**
     * Filled only in startLocation, so resolveAddress's fallback needs startLocation to have run
     * first.
     */
    private List<String> addresses = new ArrayList<>();

    /**
     * Shared by loadHotels and resolveAddress, which run on different threads and each overwrite
     * both fields.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * Always gives two digits, so the 5th becomes "05".
     */
    public static String formatDayOfMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(date);
    }

    /**
     * Calendar is lenient by default, so an overflowing day rolls into the next month.
     */
    public static Date addDays(Date date, int num) {
        Calendar startDT = Calendar.getInstance();
        startDT.setTime(date);
        // For example, 30 January plus 2 sets day 32, which normalizes to 1 February.
        startDT.set(Calendar.DAY_OF_MONTH, startDT.get(Calendar.DAY_OF_MONTH) + num);
        return startDT.getTime();
    }

    /**
     * Collects up to 20 hotel titles within 200 km of the current static coordinates into
     * WebSocketHandler.randomWords.
     */
    private void loadHotels() {
        //keyword表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一
        //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query = new PoiSearch.Query("酒店", "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        poiSearch = new PoiSearch(ChatApplication.getContext(), query);
        //设置周边搜索的中心点以及区域
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200000));
        // searchPOI blocks on the network, which is why this runs on the thread started from the
        // location listener.
        try {
            ArrayList<PoiItem> pois = poiSearch.searchPOI().getPois();
            for(int i=0; i<pois.size(); i++) {
                // Titles are appended on each call with no check for duplicates.
                WebSocketHandler.randomWords.add(pois.get(i).getTitle());
            }

        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the last character of entry i's content and saves the result under
     * "content_<name>_<createTime>".
     */
    private void trimContent(int i, String createTime) {
        // Needs non-empty content; callers only pass entries whose content holds a marker
        // character, so "abc^" becomes "abc".
        String content = chatPeople.get(i).getContent().substring(0, chatPeople.get(i).getContent().length()-1);
        chatPeople.get(i).setContent(content);
        SpUtils.putString(ChatApplication.getContext(),"content_"+chatPeople.get(i).getName()+"_"+createTime, chatPeople.get(i).getContent());
    }

    /**
     * 上传地址至服务端
     */
    private void uploadAddress(String location) {
        // Keeps the address locally under "address" before the request, so the local copy exists
        // even if the upload fails.
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        SpUtils.putString(getApplicationContext(), "address", location);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("userid", userId)
                .add("address", location)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url("https://chat.example/chatserver//api/user/address/update").post(formBody);
        Request request = requestBuilder.build();
        // Asynchronous; the body is read and discarded, and a failure leaves no trace.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        });
    }

    /**
     * max must be positive, since nextInt throws otherwise; the result lies in 0..max-1.
     */
    public int randomIndex(int max){
        //数字随机
        int num  = new Random().nextInt(max);
        return num;
    }

    /**
     * Marks entry index as shown, then picks a random POI title near (lati, longi) for the
     * keyword, or a random default reply when the search is empty.
     */
    private void resolveAddress(String address, int index, double lati, double longi) throws com.amap.api.services.core.AMapException {
        chatPeople.get(index).setLocation(address);
        chatPeople.get(index).setShow(true);
        chatPeople.get(index).setIndex(index);
        // The keyword is searched like a place name within a 200 km radius, first page of 20.
        query = new PoiSearch.Query(address, "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        poiSearch = new PoiSearch(ChatApplication.getContext(), query);
        //设置周边搜索的中心点以及区域
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lati, longi), 200000));
        PoiResult poiResult = poiSearch.searchPOI();
        // A null result, null list or empty list all fall to the default-reply branch.
        if(poiResult != null && poiResult.getPois() != null && poiResult.getPois().size()!= 0) {
            int num = randomIndex(poiResult.getPois().size());
            chatPeople.get(index).setAddress(poiResult.getPois().get(num).getTitle());
        }else {
            chatPeople.get(index).setAddress(addresses.get(randomIndex(addresses.size())));
        }
        // Only the first address picked for this name and createTime is persisted; later calls
        // change the entity but not the stored value.
        String location = SpUtils.getString(ChatApplication.getContext(), "location_"+chatPeople.get(index).getName()+"_"+chatPeople.get(index).getCreateTime(), "");
        if(location.equals("")){
            SpUtils.putString(ChatApplication.getContext(), "location_"+chatPeople.get(index).getName()+"_"+chatPeople.get(index).getCreateTime(), chatPeople.get(index).getAddress());
        }
    }

    /**
     * Runs on a background thread because reverseGeocode's Geocoder lookup blocks.
     */
    private void initDateState(){
        String currentCity = reverseGeocode(latitude, longitude);
        Date current = new Date();
        WebSocketHandler.cityName = currentCity;
        if(current.getHours() >= 11 && current.getHours() >= 13){
        } else if(current.getHours() >= 18){
        } else {
        }
        //后天
        Date after = addDays(new Date(), 2);
        //替换掉0
        String nowDayName = formatDayOfMonth(after);
        // Strips a leading zero: "05" becomes "5", while "12" is formatted again unchanged.
        String afterTwoDayName = nowDayName.substring(0,1).equals("0")?nowDayName.substring(1):formatDayOfMonth(after);
        WebSocketHandler.afterTwoDayName = afterTwoDayName;

        boolean isLoginSelect = SpUtils.getBoolean(ChatApplication.getContext(), "LoginSelectActivity", false);

        boolean isFirstStart = SpUtils.getBoolean(ChatApplication.getContext(), "isFirstStart", false);
        // The jump event is posted only on a first start that did not come through the
        // login-select screen and while firstStartFlag is false.
        if(isFirstStart && !firstStartFlag && !isLoginSelect) {
            EventBus.getDefault().post(new JumpEntity(true));
        }
    }

    /**
     * Seeds the "PhotoViewList" preference with a JSON array of avatar URLs the first time only;
     * an existing value is left alone.
     */
    private void initPhotoList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String viewList = SpUtils.getString(ChatApplication.getContext(), "PhotoViewList", "");
                if(viewList.equals("")){
                    List<String> images = new ArrayList<String>();
                    images.add("http://avatars.example/initAvatar_20201028183013630.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183014461.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183014601.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183013630.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183015272.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183015608.jpg");
                    images.add("http://avatars.example/initAvatar_20201028183015819.jpg");
                    SpUtils.putString(ChatApplication.getContext(), "PhotoViewList", JSON.toJSONString(images));
                }
            }
        }).start();
    }

    private void readEndTime(){
        SpUtils.getString(getApplicationContext(), "endTime", "");
    }

    /**
     * Starts a single high-accuracy fix whose result arrives in locationListener.
     */
    private void startLocation(){
        // Appends the replies again on every call, so repeated starts duplicate the list without
        // changing the odds of each reply.
        addresses.addAll(Arrays.asList(defaultReplies));
        locationClient = new AMapLocationClient(ChatApplication.getContext());
        locationClient.setLocationListener(locationListener);

        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Both once-options ask for a single latest fix, not a stream of updates.
        locationOption.setOnceLocation(true);//获取一次定位结果
        locationOption.setOnceLocationLatest(true);//获取一次最新定位结果
        locationOption.setHttpTimeOut(20000);
        // With the cache disabled, a stale cached position is not returned as the fix.
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /***
     * SDK定位接口相关函数
     */

    private Handler handler = new Handler();
    /**
     * Set true by searchNearby right after it queues its request, so only the first successful
     * callback starts the city, hotel and nearby searches.
     */
    private boolean locationFixed = false;

    //定位回调监听
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Runs on every successful callback, and a null location is ignored.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    // processChatEntries runs on every success, not only the first, because its
                    // per-entry preference flags stop any entry from being handled twice.
                    try {
                        /**定位并搜索逻辑**/
                        if (!locationFixed) {
                            // Written before the thread starts so initDateState and loadHotels
                            // read this fix rather than 0.0.
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initDateState();
                                    loadHotels();
                                }
                            }).start();
                            // Uses the fix's coordinates directly and sets locationFixed before
                            // returning.
                            searchNearby(String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));
                        }
                        /**定位并初始化默认地址**/
                        processChatEntries(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    } catch (com.amap.api.services.core.AMapException e) {
                        e.printStackTrace();
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption =null;

    /**
     * Written on the HTTP callback thread and read by showStaticMap on that same thread.
     */
    private String nearestName = "";

    /**
     * Distance in the units the service returns, truncated to an int.
     */
    private int distance = 0;

    private boolean firstStartFlag = false;

    private boolean nearbyEmpty;

    /**反查地址 by latitude and longtitude**/
    public String reverseGeocode(double latitude, double longitude){
        // Returns the locality of a single geocoder match, or "" when the lookup throws or finds
        // nothing; the locality itself may be null.
        Geocoder geocoder=new Geocoder(ChatApplication.getContext());
        String cityName="";
        List<Address> addList = null;
        try {
            addList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With at most one result requested, the loop keeps the only entry's locality.
        if(addList != null && addList.size() > 0){
            for(int i=0; i<addList.size(); i++){
                Address add = addList.get(i);
                cityName = add.getLocality();
            }
        }
        return cityName;
    }

    /**
     * Queries the place-search service for hotels near the given coordinates, then publishes the
     * results, area name and static-map reference on OkHttp's callback thread.
     */
    public void searchNearby(String lati, String longi){
        // The radius is 1000 m; results are sorted by distance, 20 per page.
        String boundary = "nearby("+lati+","+longi+",1000)";
        String url = "https://apis.map.qq.com/ws/place/v1/search?boundary="+boundary+"&keyword=酒店&page_size=20&page_index=1&orderby=_distance&key=YOUR_TENCENT_MAP_KEY";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.d("2020年9月27日", "IOException : " + e.getMessage());
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // A non-JSON reply returns early, so "is_location" is not written in that case.
                if(!JsonUtils.isJson(json)){
                    return;
                }
                NearLocation nearLocation = JSON.parseObject(json, NearLocation.class);
                // An empty data list skips the area upload and map reference but still falls
                // through to write "is_location".
                if(nearLocation != null && nearLocation.getData() != null && nearLocation.getData().size() > 0) {
                    nearbyEmpty = false;
                    ChatListenerHub.nearbyData = nearLocation.getData();
                    int i = 0;
                    // Stops at the first title containing either of the two hotel words.
                    for(; i<nearLocation.getData().size(); i++) {
                        nearestName = nearLocation.getData().get(i).getTitle();
                        if(nearestName.contains("宾馆") || nearestName.contains("酒店")){
                            break;
                        }
                    }
                    // 未找到宾馆或酒店时取第一条
                    if(i >= nearLocation.getData().size()) {
                        // When no title matches, the loop ends with i equal to the size, so the
                        // first entry's distance and region are used.
                        i = 0;
                    }
                    // The distance and region below are both taken from entry i.
                    distance = (int)nearLocation.getData().get(i).get_distance();

                    String province = nearLocation.getData().get(i).getAd_info().getProvince();
                    String city = nearLocation.getData().get(i).getAd_info().getCity();
                    String district = nearLocation.getData().get(i).getAd_info().getDistrict();
                    if(province != null) {
                        if(city != null && district != null) {
                            // When province and city are equal, as for a city that is also a
                            // province, this gives "province district"; otherwise "city district".
                            String location = province.equals(city)?(province+" "+district):(city+" "+district);
                            WebSocketHandler.areaName = district;
                            if(firstStartFlag) {
                                WebSocketHandler.cityName = city;
                                boolean isFirstStart = SpUtils.getBoolean(ChatApplication.getContext(), "isFirstStart", false);
                                if(isFirstStart) {
                                    EventBus.getDefault().post(new JumpEntity(true));
                                }
                            }
                            // Sent only when province, city and district are all present.
                            uploadAddress(location);
                        }
                    }
                    // The map is centred on the device's coordinates, not on the chosen hotel.
                    showStaticMap(lati, longi);
                }
                // Records that a location response was handled.
                SpUtils.putString(getApplicationContext(), "is_location", "Y");

            }
        });
        // Runs right after the request is queued, not when it completes.
        locationFixed = true;
    }

    /**
     * On a new thread, visits each chat entry once per userid and createTime and sets its place
     * keyword and address according to its type.
     */
    public void processChatEntries(double latitude, double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String address = new String();
                    if (chatPeople.size() > 0) {
                        for (int i = 0; i < chatPeople.size(); i++) {
                            // Spaces out the blocking POI searches, one entry every 80 ms.
                            Thread.sleep(80);
                            if (chatPeople.get(i) == null)
                                continue;
                            // The flag is set before the entry is processed, so an entry whose
                            // search throws still counts as done.
                            boolean isLocal = SpUtils.getBoolean(ChatApplication.getContext(), "local_" + chatPeople.get(i).getUserid() + "_" + chatPeople.get(i).getCreateTime(), false);
                            if (isLocal) {
                                continue;
                            } else {
                                SpUtils.putBoolean(ChatApplication.getContext(), "local_" + chatPeople.get(i).getUserid() + "_" + chatPeople.get(i).getCreateTime(), true);
                            }
                            //初始化数据
                            if (chatPeople.get(i).getType() == 2 || chatPeople.get(i).getType() == 3 || chatPeople.get(i).getType() == 5 || chatPeople.get(i).getType() == 7) {
                                //直接跳过
                            } else if (chatPeople.get(i).getType() == 0 || chatPeople.get(i).getType() == 4 || chatPeople.get(i).getType() == 6 || chatPeople.get(i).getType() == 8 || chatPeople.get(i).getType() == 9) {
                                // Types 6 and 9 with a "^" marker are only trimmed; other entries
                                // in this group search a keyword chosen by type.
                                if (chatPeople.get(i).getType() == 6 && chatPeople.get(i).getContent().contains("^")) {
                                    trimContent(i, chatPeople.get(i).getCreateTime());
                                    continue;
                                } else if (chatPeople.get(i).getType() == 9 && chatPeople.get(i).getContent().contains("^")) {
                                    trimContent(i, chatPeople.get(i).getCreateTime());
                                    continue;
                                }
                                address = AppUtils.getKeywordByType(chatPeople.get(i).getType());
                                resolveAddress(address, i, latitude, longitude);
                            } else if (chatPeople.get(i).getType() == 1) {
                                // Type 1 markers choose the keyword: "^" means hotpot, "&" means
                                // barbecue, "(" only trims, and no marker gives a random keyword.
                                if (chatPeople.get(i).getContent().contains("^")) {
                                    trimContent(i, chatPeople.get(i).getCreateTime());
                                    address = "火锅";
                                    resolveAddress(address, i, latitude, longitude);
                                } else if (chatPeople.get(i).getContent().contains("&")) {
                                    trimContent(i, chatPeople.get(i).getCreateTime());
                                    address = "烧烤";
                                    resolveAddress(address, i, latitude, longitude);
                                } else if (chatPeople.get(i).getContent().contains("(")) {
                                    trimContent(i, chatPeople.get(i).getCreateTime());
                                } else {
                                    address = AppUtils.getRandomKeyword(chatPeople.get(i).getType());
                                    resolveAddress(address, i, latitude, longitude);
                                }
                            }
                        }
                    }
                } catch (com.amap.api.services.core.AMapException e) {
                    // The catch sits outside the loop, so one failed search ends processing of all
                    // remaining entries.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**扒取地址图片**/
    public void showStaticMap(String lati, String longi){
        // Builds the static-map URL at zoom 18 and 600*340 size and publishes it with the nearest
        // place name and distance.
        String key = "YOUR_TENCENT_MAP_KEY";
        String zoom = "18";
        String size = "600*340";

        String center = "center="+lati+","+longi;
        String url = "https://apis.map.qq.com/ws/staticmap/v2/?"+center+"&zoom="+zoom+"&size="+size+"&key="+key;
        Log.d("时间差", "static map image : "+center);

        // Format is "$$$#name#url#distance", with fields split by '#'.
        WebSocketHandler.currentKeyword = "$$$#"+nearestName+"#"+url+"#"+distance;

        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /***
     * 服务本身回调函数
     */

    @Override
    public IBinder onBind(Intent intent) {
        // Throws, so the service can only be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver listens only for the "com.ljq.myDate.CountService" action.
        receiver = new ChatPeopleFragment.MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ljq.myDate.CountService");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, or unregisterReceiver throws.
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command repeats the preference read, the photo-list seeding and a new
        // location request.
        readEndTime();
        initPhotoList();
        Timer timer = new Timer("定时请求任务器");
        startLocation();
        return super.onStartCommand(intent, flags, startId);
    }
}
