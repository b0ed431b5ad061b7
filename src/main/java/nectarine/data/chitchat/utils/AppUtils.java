/*
 * Static helpers used across the app: reading the own user id from SharedPreferences, sending a
 * text message (first stored in the local conversation through WebSocketHandler, then posted to
 * the server with OkHttp on a background call), announcing the end of a call over EventBus,
 * looking up appointment types by their index in TYPES, formatting and comparing day strings,
 * styling activity windows, and forwarding image loads and toasts. Many public methods are plain
 * aliases of one shared implementation, so changing that implementation changes every alias with
 * it.
 */
package nectarine.data.chitchat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.RandomUtils;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtils {
    private static final String TAG = "AppUtils";

    // Screens may not be captured (FLAG_SECURE) while the server's "screenshot.show" is off;
    // set by setShowScreenshot.
    public static boolean secureScreen;

    // Appointment types 0..9 (the order of the type icons); their names are not in the code.
    private static final String[] TYPES = {"", "", "", "", "", "", "", "", "", ""};

    /**
     * Stores the inverse of show: show = true clears secureScreen and show = false sets it.
     */
    public static void setShowScreenshot(boolean show) {
        secureScreen = !show;
    }

    /**
     * The own user id, as stored at registration.
     */
    public static String getUserId(Context context) {
        // Reads key "userid" from the "config" preferences, with an empty default before
        // registration.
        return SpUtils.getString(context, "userid", "");
    }

    /**
     * Stores a message in the local list of the conversation with friendId (read by MessageActivity).
     */
    public static void saveRecord(Context context, String message, String userId, String friendId, boolean beSelf) {
        WebSocketHandler.saveMessage(message, friendId, beSelf);
    }

    /**
     * A text message from userId to friendId: kept in the local conversation and sent to the server.
     */
    public static void sendMessage(Context context, String content, String friendId, String userId, boolean beSelf) {
        // The message is stored locally as JSON of a MsgRuleRecord of kind "word" before the
        // request starts, so it is in the conversation even when the network call fails.
        saveRecord(context, JSON.toJSONString(new MsgRuleRecord(content, "word")), userId, friendId, beSelf);
        // The server receives the sender as userid, the receiver as friendid and the raw text as
        // content.
        FormBody body = new FormBody.Builder()
                .add("userid", userId)
                .add("friendid", friendId)
                .add("content", content)
                .build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/add").post(body).build();
        // enqueue runs the call on an OkHttp worker thread and returns at once, so the callbacks
        // below run off the main thread and only log.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body in one go, and a body can be read only once; the
                // reply is logged and not checked.
                Log.d(TAG, "result : " + response.body().string());
            }
        });
    }

    /**
     * sendChatMessage, sendRobotMessage and sendAppointMessage all take the same path as
     * sendMessage, with the same argument order.
     */
    public static void sendChatMessage(Context context, String content, String friendId, String userId, boolean beSelf) {
        sendMessage(context, content, friendId, userId, beSelf);
    }

    public static void sendRobotMessage(Context context, String content, String friendId, String userId, boolean beSelf) {
        sendMessage(context, content, friendId, userId, beSelf);
    }

    public static void sendAppointMessage(Context context, String content, String friendId, String userId, boolean beSelf) {
        sendMessage(context, content, friendId, userId, beSelf);
    }

    /**
     * Tells the peer that the call the user started has ended.
     */
    public static void endChat(String friendId, String userId, boolean selfCall) {
        // The event goes to whatever subscribes to EventBean on the default bus, marked by the
        // type string; selfCall does not change what is posted.
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(userId);
        eventBean.setFriendid(friendId);
        eventBean.setType("回复挂断");
        EventBus.getDefault().post(eventBean);
    }

    public static String[] getNames() {
        return new String[]{""};
    }

    public static String[] getNickNames() {
        return getNames();
    }

    /**
     * Avatar photos: the stored photo list, or one blank entry while there is none.
     */
    public static String[] getPhotos() {
        List<String> photos = ChatConfig.loadPhotoList();
        // toArray with an empty array lets the list size the result; an empty list still yields
        // one entry, so callers that read index 0 or pick a random index always get a value.
        return photos.isEmpty() ? new String[]{""} : photos.toArray(new String[0]);
    }

    public static String[] getAvatarUrls() {
        return getPhotos();
    }

    public static String[] getTips() {
        return new String[]{"", "", "", ""};
    }

    public static int randomInt(int min, int max) {
        return RandomUtils.randomInt(min, max);
    }

    public static int getTypeIndex(String typeName) {
        // List.indexOf returns -1 for a name that is not in TYPES and the first index when a name
        // appears more than once.
        return Arrays.asList(TYPES).indexOf(typeName);
    }

    public static int getCategoryId(String typeName) {
        return getTypeIndex(typeName);
    }

    public static String getTypeName(int type) {
        // type must be within 0..9, the ten entries of TYPES; any other value throws
        // ArrayIndexOutOfBoundsException.
        return TYPES[type];
    }

    public static List<String> getOptionList() {
        // Arrays.asList is fixed-size and backed by TYPES, so it is copied into an ArrayList that
        // callers can change without touching TYPES.
        return new ArrayList<>(Arrays.asList(TYPES));
    }

    /**
     * The place search keyword for an appointment type.
     */
    public static String getKeywordByType(int type) {
        return getTypeName(type);
    }

    public static String getRandomKeyword(int type) {
        return getKeywordByType(type);
    }

    public static String getToday() {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String today() {
        return getToday();
    }

    public static int compareDates(String first, String second) {
        // This compares the strings as text, which matches date order only for the fixed-width,
        // zero-padded "yyyy-MM-dd" form; signum reduces the result to -1, 0 or 1.
        return Integer.signum(first.compareTo(second));
    }

    /**
     * Days from one date to another (by their "yyyy-MM-dd" part); 0 when either is not a date.
     */
    public static double daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both dates are parsed at local midnight, so a week that contains a 23-hour
            // daylight-saving day gives (7 × 24 − 1) / 24 ≈ 6.958 instead of 7. The result is
            // negative when to lies before from.
            return (format.parse(to).getTime() - format.parse(from).getTime()) / (24 * 60 * 60 * 1000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getCurrentTime() {
        return DateUtils.getCurrentTime();
    }

    public static void setWindowAlpha(float alpha, Context context) {
        // context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha is applied to the whole window, from 0 (invisible) to 1 (opaque).
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void loadAvatar(ImageView view, Context context, String url) {
        ImageLoader.load(context, url, view);
    }

    public static void loadImage(ImageView view, Context context, String url) {
        loadAvatar(view, context, url);
    }

    public static void loadPhoto(ImageView view, Context context, String url) {
        loadAvatar(view, context, url);
    }

    /**
     * Content laid out behind a transparent status bar.
     */
    public static void setup(Activity activity) {
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and the transparent
        // colour set on the next line lets that content show through.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * initActivity, initStatusBar, initWindow, setupWindow, setupActivity and applyWindowStyle all
     * apply the same setup.
     */
    public static void initActivity(Activity activity) {
        setup(activity);
    }

    public static void initStatusBar(Activity activity) {
        setup(activity);
    }

    public static void initWindow(Activity activity) {
        setup(activity);
    }

    public static void setupWindow(Activity activity) {
        setup(activity);
    }

    public static void setupActivity(Activity activity) {
        setup(activity);
    }

    public static void applyWindowStyle(Activity activity) {
        setup(activity);
    }

    public static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, so callers on background threads, such as
        // OkHttp callbacks, must switch to the main thread first.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String text) {
        showToast(context, text);
    }
}
