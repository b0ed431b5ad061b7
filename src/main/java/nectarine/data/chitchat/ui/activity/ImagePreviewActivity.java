package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.QuestionEntity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

public class ImagePreviewActivity extends AppCompatActivity {

    @BindView(R.id.viewpage)
    ImageView imageView;

    @BindView(R.id.tvPersonalHome)
    TextView tvPersonalHome;
    @BindView(R.id.tvHiTip)
    RelativeLayout tvHiTip;
    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.tvText)
    TextView tvText;
    private long userId;

    private String imageUrls;
    private Boolean homeClick;
    private String anchorType,distance;
    private WebSocketHandler chatClient;
    private ChatListenerHub messageDispatcher;

    private Random random = new Random();
    private int[] weights = new int[]{1, 0, 0, 2, 2, 0, 2, 2, 2, 1};
    private int[] pickTable = new int[10];
    private int vipLevel;

    public void initData() {
        Intent intent = getIntent();
        imageUrls = intent.getStringExtra("imgUrls");
        homeClick = intent.getBooleanExtra("isHomeClick", false);
        anchorType = intent.getStringExtra("anchorType");
        distance = intent.getStringExtra("distance");
        vipLevel = SpUtils.getInt(ChatApplication.getContext(), "vip", 0);
        if (homeClick) {
            tvPersonalHome.setVisibility(View.VISIBLE);
            tvHiTip.setVisibility(View.VISIBLE);
            userId = intent.getLongExtra("userid", 0);
        }
        Glide.with(this)
                .load(imageUrls).asBitmap().into(imageView);
        chatClient = WebSocketHandler.getInstance("wss://chitchat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        if (vipLevel > 0) {
            tvHiTip.setVisibility(View.GONE);
        }
    }

    public void bindClickListeners() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_preview_in, R.anim.push_preview_out);
            }
        });
        tvPersonalHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AnchorDetailActivity.class);
                intent.putExtra("userid", userId + "");
                intent.putExtra("anchorType",anchorType);
                intent.putExtra("distance",distance);
                intent.putExtra("city",1);
                startActivity(intent);
            }
        });

        tvHiTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTable = new int[10];
                if (SpUtils.getBoolean(getApplicationContext(), userId + "liked", false)){
                    pickTable = new int[]{0,0,0,0,0,0,2,2,0,0};
                }
                if (!SpUtils.getBoolean(getApplicationContext(), "hi_" + userId, false)) {
                    AppUtils.showToast(ImagePreviewActivity.this, getString(R.string.hai_success));
                    SpUtils.put(getApplicationContext(), "hi_" + userId, true);
                    tvText.setText(R.string.sayHi);
                    ivTip.setVisibility(View.GONE);
                    ChatConfig.categoryIds.put("duration", 0);
                    String greeting = ChatTemplates.pickGreeting();
                    if (TextUtils.isEmpty(greeting))
                        return;
                    boolean serverReply = PushAnchorFilter.isLastPushed(String.valueOf(userId));
                    int chance = random.nextInt(100);
                    int showRead = random.nextInt(95) + 5;
                    SpUtils.put(ChatApplication.getContext(), userId + "newShowRead", showRead);
                    int read = 8 + showRead + random.nextInt(7);
                    // 约30%概率发送预设问题
                    if (chance <= 30) {
                        int questionPick = random.nextInt(100);
                        int replyPick = random.nextInt(100);
                        int answerChance = random.nextInt(100);
                        String chatQuest, reply1, reply2;
                        if (questionPick < 50) {
                            chatQuest = SpUtils.getString(ChatApplication.getContext(),"care_quest1", "你是本地人吗？");
                            reply1 = SpUtils.getString(ChatApplication.getContext(),"care_quest1_quest1", "是的");
                            reply2 = SpUtils.getString(ChatApplication.getContext(),"care_quest1_quest2", "不是");
                        } else {
                            chatQuest = SpUtils.getString(ChatApplication.getContext(),"care_quest2", "你喜欢直男还是渣男？");
                            reply1 = SpUtils.getString(ChatApplication.getContext(),"care_quest2_quest1", "直男");
                            reply2 = SpUtils.getString(ChatApplication.getContext(),"care_quest2_quest2", "渣男");
                        }
                        String reply;
                        // 被选到的概率50%
                        if (replyPick < 50) {
                            reply = reply1;
                        } else {
                            reply = reply2;
                        }
                        SpUtils.put(ChatApplication.getContext(), userId + chatQuest + "auction", true);
                        AppUtils.sendMessage(ImagePreviewActivity.this, chatQuest, userId + "", AppUtils.getUserId(ImagePreviewActivity.this), true);
                        if (serverReply) {
                            // 30%概率回答
                            if (answerChance < 30)
                                chatClient.sendChoose(String.valueOf(userId), reply, read);
                        } else {
                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            ChatConfig.categoryIds.put("duration", 0);
                        }
                    } else {
                        if (!serverReply) {
                            AppUtils.showToast(ImagePreviewActivity.this, getString(R.string.hai_success));
                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            ChatConfig.categoryIds.put("duration", 0);
                            AppUtils.sendMessage(ImagePreviewActivity.this, greeting, userId + "", AppUtils.getUserId(ImagePreviewActivity.this), true);
                            return;
                        }
                        if (!SpUtils.getBoolean(getApplicationContext(), userId + "liked", false)) {
                            for (int i=0;i< weights.length;i++){
                                pickTable[i] = weights[i];
                            }
                        }
                        AppUtils.sendMessage(ImagePreviewActivity.this, greeting, userId + "", AppUtils.getUserId(ImagePreviewActivity.this), true);
                        int pickIndex = random.nextInt(10);
                        int pickFlag = pickTable[pickIndex];
                        if (pickFlag == 0) {
                            chatClient.sendHiSimple(String.valueOf(userId), greeting, read);
                        } else if (pickFlag == 1) {
                            chatClient.sendHi(String.valueOf(userId), read);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        initData();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SpUtils.getBoolean(this, "hi_" + userId, false)) {
            tvText.setText(R.string.sayHi);
            ivTip.setVisibility(View.GONE);
        } else {
            tvText.setText(R.string.hai);
        }
    }

    public ImagePreviewActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String question = SpUtils.getString(ChatApplication.getContext(), "QUESTION", "");
                List<QuestionEntity> questionEntities = JSON.parseArray(question, QuestionEntity.class);
                String chaterWord = "";
                int chaterCount;
                for ( chaterCount = 0; chaterCount < questionEntities.size(); chaterCount++) {
                    if (questionEntities.get(chaterCount).getUserid() == msg.what) {
                        chaterWord = questionEntities.get(chaterCount).getContent();
                        questionEntities.remove(chaterCount);
                        break;
                    }
                }
                if (questionEntities.size() == 0) {
                    SpUtils.put(ChatApplication.getContext(), "QUESTION", "");
                } else {
                    SpUtils.put(ChatApplication.getContext(), "QUESTION", JSON.toJSONString(questionEntities));
                }
                SpUtils.put(ImagePreviewActivity.this, "hiStep" + chaterWord, true);
                if (!TextUtils.equals(chaterWord, "") && !TextUtils.isEmpty(chaterWord)) {
                    SpUtils.put(ImagePreviewActivity.this, msg.what + "hi", chaterWord);
                    SpUtils.put(ImagePreviewActivity.this, msg.what + "command", true);
                    SpUtils.put(ImagePreviewActivity.this, msg.what + "index", 0);
                    Message hiCommandMsg = new Message();
                    hiCommandMsg.what = msg.what;
                    hiCommandMsg.obj = chaterWord;
                    messageDispatcher.dispatch(hiCommandMsg, 0);
                }
            }
        };
    }
}
