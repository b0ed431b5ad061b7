/*
 * Shows one post the current user released, passed as a serializable DataBean in the "data" extra,
 * with its photo, text, comment count, age of the post and its comments. onCreate calls
 * readIntent, bindDynamicInfo and initWindow in that order, because the last two read dynamicData.
 * initWindow makes the layout full screen and, on API 21 and above, loads the comments, numbering
 * them in order and wrapping them in an adapter whose item taps open AnchorDetailActivity. The
 * name, avatar and age in the header come from values stored in SpUtils, not from the post.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.MyAppointAdapter;
import nectarine.data.chitchat.ui.adapter.ShowImgAdapter;
import nectarine.data.chitchat.ui.entity.DateBeanCommentEntity;
import nectarine.data.chitchat.ui.entity.DynamicListEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.utils.TimeDiff;

public class NavMyReleaseDynamicDetailActivity extends AppCompatActivity {
    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(R.id.ivDynamicPhoto)
    ImageView ivDynamicPhoto;
    @BindView(R.id.tvDynamicName)
    TextView tvDynamicName;
    @BindView(R.id.tvDynamicAge)
    TextView tvDynamicAge;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tvDynamicContent)
    TextView tvDynamicContent;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    private DynamicListEntity.DataBean dynamicData;
    private List<DateBeanCommentEntity> comments;
    private MyAppointAdapter commentAdapter;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Created here so that loadComments and the adapter built in initCommentList share one list.
     */
    public NavMyReleaseDynamicDetailActivity() {
        comments = new ArrayList<>();
    }

    //获得传过来的值
    private void readIntent() {
        Intent intent = getIntent();
        // If the extra is absent this is null, and bindDynamicInfo then binds nothing.
        dynamicData = (DynamicListEntity.DataBean) intent.getSerializableExtra("data");
    }

    //绑定个人信息
    private void bindDynamicInfo() {
        if (dynamicData != null) {
            // Four columns, though the list below holds at most the one photo URL of the post.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dynamicRecycler.setLayoutManager(layoutManager);
            List<String> photos = new ArrayList<>();
            if (!TextUtils.isEmpty(dynamicData.getPhotoUrl())) {
                photos.add(dynamicData.getPhotoUrl());
            }
            dynamicRecycler.setAdapter(new ShowImgAdapter(photos));

            String userName = SpUtils.get(getApplicationContext(), "userName", "");
            String photo = SpUtils.get(getApplicationContext(), "photoUrl", "");
            String age = SpUtils.get(getApplicationContext(), "age", "");
            tvDynamicName.setText(userName);
            AppUtils.loadImage(ivDynamicPhoto, this, photo);
            tvDynamicAge.setText(age);
            tvDynamicContent.setText(dynamicData.getContent());
            // Concatenating with "" turns the count into text; passing a bare int to setText would
            // be read as a string resource id.
            tv_number.setText(""+dynamicData.getCommentNum());
            TimeDiff diff = DateUtils.diffFromNow(dynamicData.getCreateTime());
            String time = "";
            // When diffFromNow returns null, the time label is left empty.
            if (diff != null) {
                // The first matching rule wins: 400 days shows 1 year, 45 days shows 1 month, 3
                // hours shows 3 hours, 45 minutes shows 45 minutes, and anything under 30 minutes
                // shows "just now".
                if (diff.days() >= 365) {
                    time = diff.days() / 365 + "年前";
                } else if (diff.days() >= 30) {
                    time = diff.days() / 30 + "月前";
                } else if (diff.days() >= 1) {
                    time = diff.days() + "天前";
                } else if (diff.hours() >= 1) {
                    time = diff.hours() + "小时前";
                } else if (diff.minutes() >= 30) {
                    time = diff.minutes() + "分钟前";
                } else {
                    time = "刚刚";
                }
            }
            tvTime.setText(time);


            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Back opens DynamicListActivity with a custom transition instead of finishing
                    // this activity.
                    Intent intent=new Intent(NavMyReleaseDynamicDetailActivity.this, DynamicListActivity.class);

                    startActivity(intent);
                    overridePendingTransition(R.anim.re_back_translation, R.anim.start_back_translation);

                }
            });
        }
    }

    public void initWindow() {
        View decorView = getWindow().getDecorView();
        // The layout extends under the status bar, and on API 21 and above that bar is made
        // transparent.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the comment list is never filled or given an adapter.
            loadComments();
        }
    }

    public void initCommentList() {
        // When called from onCreate this already runs on the main thread, so the Runnable executes
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentRecycler.setLayoutManager(new LinearLayoutManager(NavMyReleaseDynamicDetailActivity.this));
                commentAdapter = new MyAppointAdapter(comments);
                commentRecycler.setAdapter(commentAdapter);
                commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(NavMyReleaseDynamicDetailActivity.this, AnchorDetailActivity.class);
                            // Fields are read from the adapter's data at the tapped position; the
                            // anchor id is sent as a string.
                            intent.putExtra("userid", "" + commentAdapter.getData().get(position).getAnchorId());
                            intent.putExtra("name", commentAdapter.getData().get(position).getName());
                            intent.putExtra("chatDataDetail", commentAdapter.getData().get(position).getCreateTime());
                            intent.putExtra("anchorType", "voice");
                            startActivity(intent);
                        }
                });
            }
        });
    }

    public void loadComments() {
        // Clearing first keeps repeat calls from duplicating comments.
        comments.clear();
        // Expects dynamicData to have been set by readIntent.
        for (int i = 0; i < dynamicData.getCommentList().size(); i++) {
            // Numbers comments from 1 in list order, so three comments get 1, 2 and 3; the objects
            // in dynamicData are changed as well.
            dynamicData.getCommentList().get(i).setCommentCount(i + 1);
            comments.add(dynamicData.getCommentList().get(i));
        }
        initCommentList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE, which blocks screenshots and screen recording, is set only when secureScreen
        // is on.
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_nav_my_release_dynamic_detail);
        // Views must be bound before readIntent and bindDynamicInfo, which write to them.
        ButterKnife.bind(this);
        readIntent();
        bindDynamicInfo();
        initWindow();
    }
}
