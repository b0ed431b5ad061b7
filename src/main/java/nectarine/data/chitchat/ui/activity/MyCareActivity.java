/*
 * Screen for editing two care questions, each with two answers, plus a third pair of answers whose
 * rows depend on stored flags, all read from and shown by keys in SpUtils. Tapping any question or
 * answer row opens CareQuestionActivity with the storage key as "name" and the current text as
 * "date". onResume re-reads every text, so edits made there appear on return, and default texts
 * are tinted gray. A voice button forwards its gestures to a RecordControllerImpl. That controller
 * calls back through the TipView methods here to show and drive a TipPopupWindow anchored to the
 * root layout. The activity is registered with EventBus only between onCreate and onDestroy.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.event.MessageEvent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.weight.record.RecordController;
import nectarine.data.chitchat.ui.weight.record.RecordControllerImpl;
import nectarine.data.chitchat.ui.weight.record.TipPopupWindow;
import nectarine.data.chitchat.ui.weight.record.TipView;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.RecordAudioButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TipView so the RecordController created in onCreate can show, animate and hide the
 * recording tip popup through the methods below.
 */
public class MyCareActivity extends AppCompatActivity implements Inputtips.InputtipsListener, TipView {
    @BindView(R.id.care_scrollView)
    ScrollView mScroll;
    @BindView(R.id.care_quest1_tv)
    TextView mQuest1Tv;
    @BindView(R.id.care_quest1_quest1_tv)
    TextView mQuest1_quest1Tv;
    @BindView(R.id.care_quest1_quest2_tv)
    TextView mQuest1_quest2Tv;
    @BindView(R.id.care_quest2_tv)
    TextView mQuest2Tv;
    @BindView(R.id.care_quest2_quest1_tv)
    TextView mQuest2_quest1Tv;
    @BindView(R.id.care_quest2_quest2_tv)
    TextView mQuest2_quest2Tv;
    @BindView(R.id.quest3_1)
    TextView mQuest3_quest1Tv;
    @BindView(R.id.quest3_2)
    TextView mQuest3_quest2Tv;
    /**
     * Shown only when the "coin.show" setting is anything other than "off"; hidden otherwise in
     * initViews.
     */
    @BindView(R.id.only_vip)
    TextView mOnlyVip;
    @BindView(R.id.care_quest1_quest2)
    LinearLayout mQuest1_quest2;
    @BindView(R.id.care_quest1_quest1)
    LinearLayout mQuest1_quest1;
    @BindView(R.id.care_quest1)
    LinearLayout mQuest1;
    @BindView(R.id.care_quest2_quest1)
    LinearLayout mQuest2_quest1;
    @BindView(R.id.care_quest2_quest2)
    LinearLayout mQuest2_quest2;
    @BindView(R.id.care_auto_view)
    View mAutoView;
    /**
     * After onCreate, exactly one of llQuestion3 and llQuestion3Viped is visible, chosen by the
     * stored "vip" value in updateVipVisibility.
     */
    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;
    @BindView(R.id.ll_question3_viped)
    LinearLayout llQuestion3Viped;
    @BindView(R.id.root)
    RelativeLayout mRoot;
    /**
     * Voice button whose start, cancel-warning, stop and continue callbacks, set in initViews,
     * forward to presenter.
     */
    @BindView(R.id.bar_edit_btn)
    RecordAudioButton mEditTextBtn;
    @BindView(R.id.care_quest2)
    LinearLayout mQuest2;

    /**
     * Created in onCreate after initViews has installed the button callbacks. This is safe only
     * because those callbacks run on later touches, when presenter is already set.
     */
    private RecordController presenter;
    /**
     * Created lazily by showTipView and then reused; every other TipView method does nothing while
     * it is still null.
     */
    private TipPopupWindow tipPopup;

    @Override
    public void onGetInputtips(List<Tip> tipList, int i) {

    }

    /**
     * Every row except back sends the SpUtils key as "name" and the stored text as "date". The
     * fallback defaults here are the same ones onResume uses, so the editor starts from exactly
     * what the row shows. The intent is also built for back but never started.
     */
    @OnClick({R.id.care_back, R.id.care_quest1, R.id.care_quest1_quest1, R.id.care_quest1_quest2, R.id.care_quest2, R.id.care_quest2_quest1, R.id.care_quest2_quest2, R.id.quest3_1, R.id.quest3_2})
    public void onClick(View view) {
        Intent intent = new Intent(this, CareQuestionActivity.class);
        switch (view.getId()) {
            case R.id.care_back:
                finish();
                break;

            case R.id.care_quest1:
                intent.putExtra("name", "care_quest1");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？"));
                startActivity(intent);
                break;

            case R.id.care_quest1_quest1:
                intent.putExtra("name", "care_quest1_quest1");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的"));
                startActivity(intent);
                break;

            case R.id.care_quest1_quest2:
                intent.putExtra("name", "care_quest1_quest2");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是"));
                startActivity(intent);
                break;

            case R.id.care_quest2:
                intent.putExtra("name", "care_quest2");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？"));
                startActivity(intent);
                break;

            case R.id.care_quest2_quest1:
                intent.putExtra("name", "care_quest2_quest1");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男"));
                startActivity(intent);
                break;

            case R.id.care_quest2_quest2:
                intent.putExtra("name", "care_quest2_quest2");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男"));
                startActivity(intent);
                break;

            // The view id quest3_1 maps to the storage key care_quest3_quest1, not to a key named
            // after the id; there is no default text for the third question's answers.
            case R.id.quest3_1:
                intent.putExtra("name", "care_quest3_quest1");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest1", ""));
                startActivity(intent);
                break;

            case R.id.quest3_2:
                intent.putExtra("name", "care_quest3_quest2");
                intent.putExtra("date", SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest2", ""));
                startActivity(intent);
                break;
        }
    }

    /**
     * ButterKnife.bind must run before initViews and updateVipVisibility, because both touch bound
     * views. updateVipVisibility runs last, so its llQuestion3 visibility replaces the one
     * initViews derived from "coin.show".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is applied before the content view is set, so the window's content cannot be
        // captured in screenshots or shown in the recent-apps preview.
        if (AppUtils.secureScreen) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_my_care);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        // Stores the "MyCareNew" flag as true every time this screen is created.
        SpUtils.putBoolean(ChatApplication.getInstance(), "MyCareNew", true);
        // This activity is passed for both constructor arguments; because it implements TipView,
        // the controller can call the tip methods below.
        presenter = new RecordControllerImpl<>(this, this);
        presenter.init();
        updateVipVisibility();
    }

    /**
     * Like the other TipView methods, this forwards to the popup only if showTipView has already
     * created it; earlier calls are silently ignored.
     */
    @Override
    public void setTipPosition(int position) {
        if (tipPopup != null) {
            tipPopup.setPosition(position);
        }
    }

    @Override
    public void startTipAnimation() {
        if (tipPopup != null) {
            tipPopup.startAnimation();
        }
    }

    @Override
    public void hideTipView() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    @Override
    public void stopTipAnimation() {
        if (tipPopup != null) {
            tipPopup.stopAnimation();
        }
    }

    /**
     * Reuses one popup across recordings and drops it below mRoot. The mRoot check skips showing
     * while the layout is not bound.
     */
    @Override
    public void showTipView() {
        Log.i("2021年1月12日", "showNormalTipView: MessageActivity");
        if (tipPopup == null) {
            tipPopup = new TipPopupWindow(this);
        }
        if (tipPopup != null) {
            if (mRoot != null) {
                tipPopup.showAsDropDown(mRoot);
            }
        }
    }

    @Override
    public void setTipProgress(int progress) {
        if (tipPopup != null) {
            tipPopup.setProgress(progress);
        }
    }

    @Override
    public void resetTipView() {
        if (tipPopup != null) {
            tipPopup.reset();
        }
    }

    /**
     * Runs on every return to the screen, including the first, so changes saved by
     * CareQuestionActivity appear without a reload. Answer texts get an "A：" or "B：" prefix with a
     * full-width colon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mQuest1Tv.setText(SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？"));
        mQuest1_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的"));
        mQuest1_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是"));
        mQuest2Tv.setText(SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？"));
        mQuest2_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男"));
        mQuest2_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男"));
        mQuest3_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest1", ""));
        mQuest3_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest2", ""));
        // Default texts are shown grayed out, customised ones in black
        if (mQuest1Tv.getText().toString().equals("你是本地人吗？")) {
            mQuest1Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest1Tv.setTextColor(getResources().getColor(R.color.black));
        }
        // Answer comparisons must include the prefix added above. For example, a stored "是的" is
        // displayed as "A：是的", which matches the default and is tinted gray. The third question's
        // answers are not recolored here.
        if (mQuest1_quest1Tv.getText().toString().equals("A：是的")) {
            mQuest1_quest1Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest1_quest1Tv.setTextColor(getResources().getColor(R.color.black));
        }
        if (mQuest1_quest2Tv.getText().toString().equals("B：不是")) {
            mQuest1_quest2Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest1_quest2Tv.setTextColor(getResources().getColor(R.color.black));
        }
        if (mQuest2Tv.getText().toString().equals("你喜欢直男还是渣男？")) {
            mQuest2Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest2Tv.setTextColor(getResources().getColor(R.color.black));
        }
        if (mQuest2_quest1Tv.getText().toString().equals("A：直男")) {
            mQuest2_quest1Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest2_quest1Tv.setTextColor(getResources().getColor(R.color.black));
        }
        if (mQuest2_quest2Tv.getText().toString().equals("B：渣男")) {
            mQuest2_quest2Tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mQuest2_quest2Tv.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A stored "vip" int above zero counts as VIP. For example, vip=0 shows llQuestion3 and hides
     * llQuestion3Viped, while vip=2 does the reverse.
     */
    private void updateVipVisibility() {
        boolean isVip = SpUtils.getInt(ChatApplication.getInstance(), "vip", 0) > 0;
        llQuestion3Viped.setVisibility(isVip ? View.VISIBLE : View.GONE);
        llQuestion3.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    /**
     * Lets the layout draw under the status bar and, on API 21 and later, makes the status bar
     * transparent so the content shows through.
     */
    private void initViews() {

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Only the exact value "off", which is also the default when unset, hides these three
        // views; any other stored value, such as "on", shows them.
        String option2 = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off");
        boolean isNotVipMode = option2.equals("off");
        llQuestion3.setVisibility(isNotVipMode ? View.GONE : View.VISIBLE);
        mAutoView.setVisibility(isNotVipMode ? View.GONE : View.VISIBLE);
        mOnlyVip.setVisibility(isNotVipMode ? View.GONE : View.VISIBLE);
        mEditTextBtn.setOnVoiceButtonCallBack(new RecordAudioButton.VoiceButtonCallback() {
            @Override
            public void onStartRecord() {
                presenter.startRecord();
                // Sets the disallow-intercept flag on the ScrollView and its parents so they do
                // not take over the touch stream while recording. A vertical drag then stays with
                // the button instead of scrolling the page.
                mScroll.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onWillCancelRecord() {
                presenter.willCancelRecord();
            }


            @Override
            public void onStopRecord() {
                presenter.stopRecord();
                // Clears the flag so the page scrolls normally again once recording ends.
                mScroll.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onContinueRecord() {
                presenter.continueRecord();
            }
        });
    }

    /**
     * Balances the register call in onCreate; without it EventBus would keep a reference to the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        event.getData();
    }

}
