/*
 * Gathers a text, a photo and a highlighted topic; a tap in the horizontal topic list marks that
 * one entry and unmarks the rest. Tapping the photo opens ImagePicker in single mode, and its
 * result sets photoPath and the preview. Confirm builds a post from the text, photoPath and the
 * current time, puts it at the front of the stored list and closes.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.GlideImageLoader;
import nectarine.data.chitchat.ui.adapter.ReleaseDynamicTopAdapter;
import nectarine.data.chitchat.ui.entity.DynamicListEntity;
import nectarine.data.chitchat.ui.entity.TopicEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * Publishes a post: a text, one picture from ImagePicker and a topic from /api/topic/list. The
 * server has no call for it, so the post is kept with my posts ("DynamicList", newest first),
 * which DynamicListActivity lists.
 */
public class ReleaseDynamicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One list object is shared with the adapter and the topic loader, so the adapter shows
     * whatever this list holds.
     */
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    private ReleaseDynamicTopAdapter topicAdapter;
    private EditText contentEdit;
    private ImageView photo;
    /**
     * Empty until a picture is picked; a post confirmed without one is saved with an empty photo
     * URL.
     */
    private String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        contentEdit = findViewById(R.id.dynamic_content);
        photo = findViewById(R.id.dynamic_photo);
        // back has no case in onClick and finishes through the default branch.
        for (int id : new int[]{R.id.back, R.id.dynamic_photo, R.id.dynamic_ok}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView topicList = findViewById(R.id.dynamic_topics);
        topicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new ReleaseDynamicTopAdapter(topics);
        topicList.setAdapter(topicAdapter);
        // One topic at a time is marked.
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets the flag on every entry: with three topics and a tap at position 1, the
                // flags become false, true, false.
                for (int i = 0; i < topics.size(); i++) {
                    topics.get(i).setClick(i == position);
                }
                topicAdapter.notifyDataSetChanged();
            }
        });
        // Gets the same list and adapter the screen shows.
        TopicListActivity.loadTopics(this, topics, topicAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_photo:
                // The ImagePicker singleton is configured on every tap before the picker opens, so
                // the Glide loader and single mode are in place for it.
                ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
                ImagePicker.getInstance().setMultiMode(false);
                // Request code 100 is checked again in onActivityResult.
                startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                break;
            case R.id.dynamic_ok:
                DynamicListEntity.DataBean dynamic = new DynamicListEntity.DataBean();
                dynamic.setContent(contentEdit.getText().toString());
                dynamic.setPhotoUrl(photoPath);
                dynamic.setCreateTime(AppUtils.getCurrentTime());
                dynamic.setCommentList(new ArrayList<>());
                String old = SpUtils.get(this, "DynamicList", "");
                List<DynamicListEntity.DataBean> mine = TextUtils.isEmpty(old) ? new ArrayList<DynamicListEntity.DataBean>()
                        : JSON.parseArray(old, DynamicListEntity.DataBean.class);
                // Inserted at index 0, so the newest post comes first in the stored JSON.
                mine.add(0, dynamic);
                SpUtils.put(this, "DynamicList", JSON.toJSONString(mine));
                finish();
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker answers with its own RESULT_CODE_ITEMS, not RESULT_OK; a cancelled pick
        // leaves the earlier photo in place.
        if (requestCode == 100 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only the first item is used; with multi-select off, one image is what the picker is
            // set to return.
            photoPath = images.get(0).path;
            ImageLoader.load(this, photoPath, photo);
        }
    }
}
