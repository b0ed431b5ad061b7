package nectarine.data.chitchat.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.service.MyGirlPagerService;

public class ChatApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static ChatApplication instance;

    private AppComponent appComponent;
    // Activities started and not yet stopped: 0 while the app is in the background
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        appComponent = new AppComponent(this);
        // The device's id, sent as the imei of the device activation
        ChatConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Server switches, the first anchor list and the push anchors
        startService(new Intent(this, MyGirlPagerService.class));
    }

    public static ChatApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AppComponent getRtmManager() {
        return getAppComponent();
    }

    // The home screen and the registration screens are handed in here; nothing reads them back.
    public void setHomeActivity(HomeActivity homeActivity) {
    }

    public void registerActivity(Activity activity) {
    }

    public void addActivity(Activity activity) {
        registerActivity(activity);
    }

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
