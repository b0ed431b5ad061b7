package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.base.helper.TouchHelper;
import nectarine.data.chitchat.ui.adapter.HandleFeeAdapter;
import nectarine.data.chitchat.ui.entity.HandFeeEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

public class HandleFeeActivity extends AppCompatActivity {

    @BindView(R.id.freeRecycler)
    RecyclerView freeRecycler;

    private Map<String, String> infoByName = new HashMap<>();
    private HandleFeeAdapter adapter;
    private List<HandFeeEntity> entities = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    public HandleFeeActivity() {
        infoByName.put("[晨光木舟]", "130****1001完成签到并领取了话费");
        infoByName.put("[蓝色气球]", "130****1002完成签到并领取了话费");
        infoByName.put("[夏日柠檬]", "130****1003完成签到并领取了话费");
        infoByName.put("[安静猫咪]", "130****1004完成签到并领取了话费");
        infoByName.put("[月光石头]", "130****1005完成签到并领取了话费");
        infoByName.put("[云朵面包]", "130****1006完成签到并领取了话费");
        infoByName.put("[橘子汽水]", "130****1007完成签到并领取了话费");
        infoByName.put("[星河漫步]", "130****1008完成签到并领取了话费");
        infoByName.put("[松果森林]", "130****1009完成签到并领取了话费");
        infoByName.put("[雨后彩虹]", "130****1010完成签到并领取了话费");
        infoByName.put("[海边贝壳]", "130****1011完成签到并领取了话费");
        infoByName.put("[快乐豆包]", "130****1012完成签到并领取了话费");
        infoByName.put("[白色纸鹤]", "130****1013完成签到并领取了话费");
        infoByName.put("[绿色书包]", "130****1014完成签到并领取了话费");
        infoByName.put("[远方灯塔]", "130****1015完成签到并领取了话费");
        infoByName.put("[旧时积木]", "130****1016完成签到并领取了话费");

        names.add("[晨光木舟]");
        names.add("[蓝色气球]");
        names.add("[夏日柠檬]");
        names.add("[安静猫咪]");
        names.add("[月光石头]");
        names.add("[云朵面包]");
        names.add("[橘子汽水]");
        names.add("[星河漫步]");
        names.add("[松果森林]");
        names.add("[雨后彩虹]");
        names.add("[海边贝壳]");
        names.add("[快乐豆包]");
        names.add("[白色纸鹤]");
        names.add("[绿色书包]");
        names.add("[远方灯塔]");
        names.add("[旧时积木]");

        names.add("[晨光木舟]");
        names.add("[蓝色气球]");
        names.add("[夏日柠檬]");
        names.add("[安静猫咪]");
        names.add("[月光石头]");
        names.add("[云朵面包]");
        names.add("[橘子汽水]");
        names.add("[星河漫步]");
        names.add("[松果森林]");
        names.add("[雨后彩虹]");
        names.add("[海边贝壳]");
        names.add("[快乐豆包]");
        names.add("[白色纸鹤]");
        names.add("[绿色书包]");
        names.add("[远方灯塔]");
        names.add("[旧时积木]");

        names.add("[晨光木舟]");
        names.add("[蓝色气球]");
        names.add("[夏日柠檬]");
        names.add("[安静猫咪]");
        names.add("[月光石头]");
        names.add("[云朵面包]");
        names.add("[橘子汽水]");
        names.add("[星河漫步]");
        names.add("[松果森林]");
        names.add("[雨后彩虹]");
        names.add("[海边贝壳]");
        names.add("[快乐豆包]");
        names.add("[白色纸鹤]");
        names.add("[绿色书包]");
        names.add("[远方灯塔]");
        names.add("[旧时积木]");
    }

    public void populateList() {
        for (int i = 0; i < names.size(); i++) {
            HandFeeEntity entity = new HandFeeEntity();
            entity.setInfo(infoByName.get(names.get(i)));
            entity.setName(names.get(i));
            entities.add(entity);
        }
        freeRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HandleFeeAdapter(entities);
        freeRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.back, R.id.fee_handle})
    public void onClick(View view) {
        SpUtils.getInt(getApplicationContext(), "vip", 0);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fee_handle:
                startActivity(new Intent(HandleFeeActivity.this, VIPActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initWindow(this);
        setContentView(R.layout.activity_handle_fee);
        ButterKnife.bind(this);
        populateList();
        handler.postDelayed(scrollTask, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(scrollTask);
    }

    final Handler handler = new Handler();
    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            freeRecycler.smoothScrollBy(0, TouchHelper.dpToPx(getApplicationContext(), 30.0F));
            handler.postDelayed(this, 1000);
        }
    };
}
