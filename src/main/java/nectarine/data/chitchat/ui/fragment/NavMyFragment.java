/*
 * Shows the signed-in user's profile page and its entry points to other screens. On resume it
 * posts the stored user id to the server and fills the counters, name, coin balance and avatar
 * from the reply. It also caches several of those values in preferences. loadUserInfo then starts
 * loadLookMeCount and loadRedNotices, and those replies set lookNum and toggle the dynamic and
 * appointment badge icons. Network replies arrive on OkHttp threads and reach the views through
 * runOnUiThread or the handler built in the constructor. Clicks on the bound views open other
 * activities, and some targets are chosen by the cached vip level.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.CommonBean;
import nectarine.data.chitchat.model.entity.UserBean;
import nectarine.data.chitchat.ui.activity.AlbumActivity;
import nectarine.data.chitchat.ui.activity.ChatManagerActivity;
import nectarine.data.chitchat.ui.activity.CoinActivity;
import nectarine.data.chitchat.ui.activity.CommonActivity;
import nectarine.data.chitchat.ui.activity.DynamicListActivity;
import nectarine.data.chitchat.ui.activity.EditInfoActivity;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.activity.KefuActivity;
import nectarine.data.chitchat.ui.activity.MyCareActivity;
import nectarine.data.chitchat.ui.activity.ServiceActivity;
import nectarine.data.chitchat.ui.activity.SettingActivity;
import nectarine.data.chitchat.ui.activity.SignInActivity;
import nectarine.data.chitchat.ui.activity.TelFeeActivity;
import nectarine.data.chitchat.ui.activity.VIPActivity;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.QueryRedEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavMyFragment extends Fragment {

    /**
     * Log tag for the user-info reply, its failure and the look-me request failure.
     */
    private static final String TAG = NavMyFragment.class.getName();

    /**
     * Host activity captured in onAttach and null before it; used for runOnUiThread, the
     * application context and the blur transformation.
     */
    private Activity activity;
    private List<String> dataList = new ArrayList<>();
    /**
     * Last profile parsed from the info reply, null until a reply with a data field arrives. It is
     * written on the OkHttp thread and read on the UI thread, both to fill views and by onClick to
     * prefill the edit screen.
     */
    private UserBean userBean = null;
    /**
     * Coin balance from the latest profile, 0 until loaded; onClick passes it to the coin screen
     * as the "coin" extra.
     */
    private int coin = 0;
    /**
     * Makes the two timer-service bind calls on the host run at most once per fragment instance,
     * however often the profile reloads.
     */
    private boolean homeInitialized;
    /**
     * Bound to the looper of the thread that constructs the fragment; the badge callbacks post
     * their view updates through it.
     */
    private Handler handler;
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.attention_num)
    TextView attentionNum;
    @BindView(R.id.fan_num)
    TextView fanNum;
    @BindView(R.id.beliked_num)
    TextView belikedNum;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.userid)
    TextView id;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.photo_bg)
    ImageView photoBg;
    /**
     * Although the field is named for appointments, it is bound to the lookme_label view;
     * loadAppointmentNotice shows or hides it as a badge.
     */
    @BindView(R.id.lookme_label)
    ImageView myAppointment;
    /**
     * Badge that loadDynamicNotice shows or hides.
     */
    @BindView(R.id.my_dynamic_new)
    ImageView myDynamic;
    @BindView(R.id.corn_num)
    TextView coinNum;
    /**
     * Made visible only for a profile with vip above 0 while the cached analog.phone flag is "on";
     * nothing in this class hides it again.
     */
    @BindView(R.id.sign_in)
    TextView signIn;
    /**
     * This row, mLLCoinView and mLlVip are hidden together by applyCoinVisibility.
     */
    @BindView(R.id.ll_coin)
    LinearLayout mLLCoin;
    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;
    @BindView(R.id.ll_coin_view)
    View mLLCoinView;
    @BindView(R.id.my_care_new)
    ImageView myCareNew;
    @BindView(R.id.contact)
    LinearLayout mContact;

    /**
     * Set by loadLookMeCount on the UI thread: the viewer list size when it exceeds the stored
     * "look" count, otherwise 0.
     */
    private int lookNum;
    /**
     * Host cast in onCreateView; loadUserInfo calls refreshVipTitle on it when the vip level
     * changes.
     */
    private HomeActivity homeActivity;

    /**
     * The handler is made here, so it is tied to whichever thread builds the fragment.
     */
    public NavMyFragment() {
        handler = new Handler();
    }


    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static NavMyFragment newInstance() {
        NavMyFragment fragment = new NavMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches the host activity so the network callbacks can later reach the UI thread.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views first, because applyCoinVisibility and every later callback write to them.
     * The cast throws ClassCastException if the host is not a HomeActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_user, container, false);
        ButterKnife.bind(this, rootView);

        applyCoinVisibility();

        homeActivity = (HomeActivity) getActivity();
        return rootView;
    }

    /**
     * TabState.started is static and shared. If it is false, the first resume sets it and loads
     * unconditionally. After that, loading happens only while TabState.currentTab is 5; for
     * example, with started true and currentTab 2 it returns without loading.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!TabState.started) {
            TabState.started = true;

        } else {
            if (TabState.currentTab != 5) {
                return;
            }
        }

        loadUserInfo();

    }

    /**
     * Returns at once when no user id is stored, so none of the three requests run for a
     * signed-out user. Otherwise it enqueues the info request with the id as form field "userid".
     * It then starts the look-me and badge queries without waiting, so all replies can arrive in
     * any order.
     */
    public void loadUserInfo() {
        String userId = SpUtils.getString(ChatApplication.getAppContext(), "userid", "");
        if (userId == null || userId.length() == 0) {
            return;
        }

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody formBody = builder.build();
        String url = "http://api.example/chatserver//api/user/info";
        client.newCall(new Request.Builder().url(url).post(formBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "获取用户信息失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // An empty or non-JSON reply, or one without a data field, leaves userBean
                        // as it was. The UI block below then redraws whatever profile was loaded
                        // before.
                        String res = response.body().string();
                        Log.d(TAG, "result : " + res);
                        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                            JSONObject jsonObject = JSON.parseObject(res);
                            String message = jsonObject.getString("data");
                            if (message != null) {
                                userBean = JSON.parseObject(message, UserBean.class);
                            }
                        }

                        // All view and preference writes run on the UI thread, and nothing is
                        // touched while userBean is still null.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userBean != null) {
                                    attentionNum.setText(userBean.getConcerns() + "");
                                    fanNum.setText(userBean.getFans() + "");
                                    belikedNum.setText(userBean.getBeliked() + "");
                                    id.setText("ID:" + userBean.getUserid());
                                    nickName.setText(userBean.getNickName());
                                    coinNum.setText("金币余额:" + userBean.getCoin());
                                    SpUtils.putInt(ChatApplication.getAppContext(), "coin", userBean.getCoin());
                                    // The cached vip is compared before it is overwritten two
                                    // steps below. A change, for example cached 0 and reply 2,
                                    // sets isvipsuccess and asks the host to refresh its VIP
                                    // title. A first load also counts as a change whenever the
                                    // reply's vip differs from the default 0.
                                    if (SpUtils.getInt(ChatApplication.getAppContext(), "vip", 0) != userBean.getVip()) {
                                        SpUtils.putBoolean(ChatApplication.getAppContext(), "isvipsuccess", true);
                                        homeActivity.refreshVipTitle();
                                    }
                                    // Must follow the comparison above, or the change would never
                                    // be seen.
                                    SpUtils.putInt(ChatApplication.getAppContext(), "vip", userBean.getVip());
                                    SpUtils.putString(ChatApplication.getAppContext(), "photoUrl", userBean.getPhoto());
                                    // The default "off" means a missing analog.phone key never
                                    // qualifies.
                                    if (userBean.getVip() > 0 && SpUtils.getString(ChatApplication.getAppContext(), "analog.phone", "off").equals("on")) {
                                        signIn.setVisibility(View.VISIBLE);
                                        // isAdded keeps getActivity from being cast after the
                                        // fragment has been detached.
                                        if (!homeInitialized && isAdded()) {
                                            ((HomeActivity) getActivity()).bindTimerService();
                                            ((HomeActivity) getActivity()).bindTimerTextService();
                                            homeInitialized = true;
                                        }
                                    }
                                    coin = userBean.getCoin();
                                    // Sets isNeedPush to "YES" for any positive balance; this
                                    // class never sets it back.
                                    if (coin > 0) {
                                        SpUtils.putString(ChatApplication.getAppContext(), "isNeedPush", "YES");
                                    }
                                    // A detached fragment skips only the image loads; the text and
                                    // preference updates above have already run.
                                    if (!isAdded()) return;
                                    if (userBean.getPhoto() != null) {
                                        // clear() on this editor empties the whole "user"
                                        // preferences file when the edit is applied below.
                                        SharedPreferences share = ChatApplication.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = share.edit();
                                        edit.clear();
                                        // Loads the photo as a center-cropped bitmap and wraps it
                                        // in a circular RoundedBitmapDrawable before it reaches
                                        // the avatar view.
                                        Glide.with(ChatApplication.getAppContext())
                                                .load(userBean.getPhoto())
                                                .asBitmap()
                                                .centerCrop()
                                                .into(new BitmapImageViewTarget(photo) {
                                                    @Override
                                                    protected void setResource(Bitmap resource) {
                                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                                RoundedBitmapDrawableFactory.create(ChatApplication.getAppContext().getResources(), resource);
                                                        circularBitmapDrawable.setCircular(true);
                                                        photo.setImageDrawable(circularBitmapDrawable);
                                                    }
                                                });

                                        // Applying after clear() leaves userphoto as the only key
                                        // in the "user" file.
                                        edit.putString("userphoto",userBean.getPhoto()).apply();

                                        // Draws a blurred copy of the same photo behind the
                                        // header, using radius 14 and sampling 4, with img_060
                                        // shown if loading fails.
                                        Glide.with(ChatApplication.getAppContext())
                                                .load(userBean.getPhoto())
                                                .dontAnimate()
                                                .error(R.drawable.img_060)
                                                .bitmapTransform(new BlurTransformation(activity, 14, 4))
                                                .into(photoBg);
                                    }
                                }

                            }
                        });

                    }
                });

        // Called right after enqueuing rather than from the info callback, so these requests do
        // not wait for the profile.
        loadLookMeCount();
        loadRedNotices();
    }

    /**
     * The thread only calls the two notice queries in turn. Each query just enqueues an async
     * request, so the thread ends almost at once and the two replies can arrive in either order.
     */
    public void loadRedNotices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDynamicNotice();
                loadAppointmentNotice();
            }
        }).start();

    }

    // 查询动态的通知
    private void loadDynamicNotice() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(ChatApplication.getAppContext()));
        FormBody formBody = builder.build();
        String url = "http://api.example/chatserver//api/user/dynamic/notice";
        client.newCall(new Request.Builder().url(url).post(formBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        // A non-JSON reply leaves the badge unchanged.
                        if (!JsonUtils.isJson(res)) return;
                        final QueryRedEntity queryRedEntity = JSON.parseObject(res, QueryRedEntity.class);
                        // isData true shows the badge and false hides it; the change runs on the
                        // handler's looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                myDynamic.setVisibility(queryRedEntity.isData() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                });
    }


    // 查询约会的通知
    private void loadAppointmentNotice() {
        // Works like loadDynamicNotice, but against the appointment notice endpoint and the
        // myAppointment badge.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(ChatApplication.getAppContext()));
        FormBody formBody = builder.build();
        String url = "http://api.example/chatserver//api/user/appointment/notice";
        client.newCall(new Request.Builder().url(url).post(formBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        if (!JsonUtils.isJson(res)) return;
                        final QueryRedEntity queryRedEntity = JSON.parseObject(res, QueryRedEntity.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isData true shows the badge and false hides it.
                                myAppointment.setVisibility(queryRedEntity.isData() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * Only the exact value "off", which is also the default for a missing key, hides the coin row,
     * its companion view and the VIP row. Any other value leaves them as laid out.
     */
    private void applyCoinVisibility() {
        String coinShow = SpUtils.getString(ChatApplication.getAppContext(), "coin.show", "off");
        if (coinShow.equals("off")) {
            mLLCoin.setVisibility(View.GONE);
            mLLCoinView.setVisibility(View.GONE);
            mLlVip.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadUserInfo, it does not check for an empty id before posting. The reply is used
     * only when it is JSON with code 0 and a non-null data array of CommonBean entries.
     */
    private void loadLookMeCount() {
        String userId = SpUtils.getString(activity.getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody formBody = builder.build();
        String url = "http://api.example/chatserver//api/lookme/list";
        client.newCall(new Request.Builder().url(url).post(formBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        if (res != null && res.length() > 0) {
                            if (JsonUtils.isJson(res)) {
                                JSONObject jsonObject = JSON.parseObject(res);
                                int code = jsonObject.getInteger("code");
                                if (jsonObject.getString("data") != null && code == 0) {
                                    final List<CommonBean> looks = JSON.parseArray(jsonObject.getString("data"), CommonBean.class);
                                    if (looks != null && looks.size() > 0) {
                                        // Read on the network thread, and only when at least one
                                        // viewer entry came back.
                                        final int lookCount = SpUtils.getInt(activity.getApplicationContext(), "look", 0);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Example: 5 entries with a stored count of 3 gives
                                                // lookNum 5, while 3 entries with a stored 3 gives
                                                // 0.
                                                lookNum = looks.size() > lookCount ? looks.size() : 0;
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.photo, R.id.llDynamic, R.id.fan_num, R.id.fan_txt, R.id.ll_lookme,
            R.id.attention_num, R.id.attention_txt, R.id.fl_edit, R.id.like_txt, R.id.beliked_num,
            R.id.ll_album, R.id.ll_coin, R.id.ll_setting, R.id.ll_vip, R.id.contact, R.id.sign_in, R.id.ll_my_care})
    public void onClick(View v) {
        // The vip level is read from the cache on each click, defaulting to 0, so it reflects the
        // last profile load.
        int vip = SpUtils.getInt(activity.getApplicationContext(), "vip", 0);
        Intent intent = null;
        Bundle bundle;
        // Every id in the OnClick list has a case here; the null check below only guards against
        // an id that matches none.
        switch (v.getId()) {
            case R.id.sign_in:
                intent = new Intent(getContext(), SignInActivity.class);
                break;
            // The three CommonActivity entries differ only in the "type" label placed in the
            // extras bundle.
            case R.id.like_txt:
            case R.id.beliked_num:
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "被喜欢");
                intent.putExtras(bundle);
                break;
            case R.id.ll_lookme:
                intent = new Intent(getContext(), ChatManagerActivity.class);
                break;
            case R.id.ll_my_care:
                intent = new Intent(getContext(), MyCareActivity.class);
                break;
            case R.id.attention_txt:
            case R.id.attention_num:
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "关注");
                intent.putExtras(bundle);
                break;
            case R.id.fan_txt:
            case R.id.fan_num:
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "粉丝");
                intent.putExtras(bundle);
                break;
            case R.id.ll_vip:
                // vip 0 or 1 opens VIPActivity and 2 or more opens TelFeeActivity; for example, a
                // cached vip of 2 goes to TelFeeActivity.
                if (vip <= 1) {
                    intent = new Intent(getContext(), VIPActivity.class);
                } else {
                    intent = new Intent(getContext(), TelFeeActivity.class);
                }
                break;
            case R.id.ll_coin:
                intent = new Intent(getContext(), CoinActivity.class);
                // Passes the balance from the last loaded profile, or 0 if none has loaded.
                intent.putExtra("coin", coin);
                break;
            case R.id.ll_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                break;
            case R.id.contact:
                // Any vip above 0 opens KefuActivity and vip 0 opens ServiceActivity.
                if (vip > 0)
                    intent = new Intent(getActivity(), KefuActivity.class);
                else
                    intent = new Intent(getActivity(), ServiceActivity.class);
                break;
            case R.id.photo:
            case R.id.fl_edit:
                intent = new Intent(getContext(), EditInfoActivity.class);
                // Profile extras are added only after a profile has loaded. userid and height are
                // converted to strings by concatenation.
                if (userBean != null) {
                    intent.putExtra("photo", userBean.getPhoto());
                    intent.putExtra("name", userBean.getNickName());
                    intent.putExtra("userid", "" + userBean.getUserid());
                    intent.putExtra("height", "" + userBean.getHeight());
                    intent.putExtra("address", userBean.getAddress());
                    intent.putExtra("label", userBean.getLabel());
                    intent.putExtra("emotionState", userBean.getEmotionState());
                }
                break;
            case R.id.ll_album:
                intent = new Intent(getContext(), AlbumActivity.class);
                break;
            case R.id.llDynamic:
                intent = new Intent(getContext(), DynamicListActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
