package nectarine.data.chitchat.config;

import android.util.Log;

import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.service.MyGirlPagerService;
import nectarine.data.chitchat.utils.SpUtils;

public class PushAnchorFilter {
    public PushAnchorFilter() {

    }


    public static boolean isLastPushed(String userId) {
        boolean returnValue = true;
        for (int i = 0; i < MyGirlPagerService.pushUserIds.size(); i++) {
            if (userId.equals(MyGirlPagerService.pushUserIds.get(i))) {
                returnValue = SpUtils.getBoolean(ChatApplication.getAppContext(),userId + "Last", false);
            }

        }
        return returnValue;
    }

    public static String lastTag = "";

    public static boolean isPushAnchor(String userId) {
        Log.i("2021年4月15日", "isPushAnchor: " + userId);
        boolean returnValue = false;
        for (int i = 0; i < MyGirlPagerService.pushUserIds.size(); i++) {
            if (userId.equals(MyGirlPagerService.pushUserIds.get(i))) {
                returnValue = true;
            }

        }
        return returnValue;
    }
}
