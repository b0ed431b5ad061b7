package nectarine.data.chitchat.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.activity.MessageActivity;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.utils.AppUtils;

public class AutoReplyManager {

    Context context;

    private HomeActivity.EventCallback homeListener;
    private static AutoReplyManager instance;

    private MessageActivity.LastMessageListener messageListener;


    public static AutoReplyManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoReplyManager(context);
        }
        return instance;
    }


    private int targetWhat;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == targetWhat) {
                if (messageListener != null) {
                    messageListener.onLastMessage((String) msg.obj);
                }

            }
            MsgRuleRecord bean = new MsgRuleRecord();
            bean.setContent("" + msg.what);
            bean.setType("word");

            AppUtils.saveRecord(context, JSON.toJSONString(bean), AppUtils.getUserId(context), msg.what + "", false);


            if (homeListener != null) {
                if (!msg.obj.equals("") && !TextUtils.isEmpty((String) msg.obj)) {
                    homeListener.onEventPosted(msg.what, (String) msg.obj);
                }
            }
        }
    };


    private AutoReplyManager(Context context) {
        this.context = context;
    }


    public void setMessageListener(String what, MessageActivity.LastMessageListener listener) {
        this.messageListener = listener;
        this.targetWhat = Integer.parseInt(what);
    }

    public void addListener(HomeActivity.EventCallback callback) {
        this.homeListener = callback;
    }
}
