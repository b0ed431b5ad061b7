/*
 * Robolectric tests of NavMyReleaseDynamicDetailActivity, reached the way the app reaches it.
 * openPost writes one post into SharedPreferences under DynamicList, builds DynamicListActivity,
 * clicks its first row and builds the detail from the intent that the click started. The first
 * test checks the header, built from the stored userName and age, then the photo and appointment
 * lists and where their clicks lead. The second test checks the relative-time labels using times
 * made by minutesAgo. No server is started, so everything shown comes from preferences.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.DateBeanCommentEntity;
import nectarine.data.chitchat.ui.entity.DynamicListEntity;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J38: one of my posts, opened from the list of my posts: my name, age, its time, its appointments. */
@RunWith(RobolectricTestRunner.class)
public class NavMyReleaseDynamicDetailActivityTest {

    /**
     * Subtracts whole minutes from the current clock and formats the result with DateUtils. For
     * example, 125 gives a time two hours and five minutes back, which the detail shows as 2小时前.
     */
    private static String minutesAgo(long minutes) {
        return DateUtils.formatTime(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    /** Keeps a post as ReleaseDynamicActivity keeps mine, and opens it from DynamicListActivity. */
    private static NavMyReleaseDynamicDetailActivity openPost(String createTime, DateBeanCommentEntity... comments) {
        DynamicListEntity.DataBean post = new DynamicListEntity.DataBean();
        post.setContent("周末去爬山");
        post.setPhotoUrl("http://img.example/dynamic/mine.jpg");
        post.setCreateTime(createTime);
        post.setCommentNum(comments.length);
        post.setCommentList(Arrays.asList(comments));
        SpUtils.put(app(), "DynamicList", JSON.toJSONString(Collections.singletonList(post)));
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // A click on the row's ll_dynamic is what starts the detail, and getNextStartedActivity
        // consumes that intent.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dynamic));
        return Robolectric.buildActivity(NavMyReleaseDynamicDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String text(NavMyReleaseDynamicDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyPostWithItsAppointmentsThatLeadToTheAnchor() {
        SpUtils.putString(app(), "userName", "阿明");
        SpUtils.putString(app(), "age", "26");
        DateBeanCommentEntity appointment = new DateBeanCommentEntity();
        appointment.setAnchorId(2);
        appointment.setName("小鹿");
        appointment.setContent("我也想去");
        // 3 days and 5 minutes back is shown as 3天前, because the label counts only the largest
        // whole unit.
        appointment.setCreateTime(minutesAgo(3 * 24 * 60 + 5));
        NavMyReleaseDynamicDetailActivity detail = openPost(minutesAgo(125), appointment);
        // Five fields are joined into one string and checked at once. The trailing 1 is the
        // comment count from the single appointment.
        assertEquals("阿明 26 2小时前 周末去爬山 1", text(detail, R.id.tvDynamicName) + " " + text(detail, R.id.tvDynamicAge) + " "
                + text(detail, R.id.time) + " " + text(detail, R.id.tvDynamicContent) + " " + text(detail, R.id.tv_number));
        assertEquals("its photo", 1, ((RecyclerView) detail.findViewById(R.id.dynamicRecycler)).getAdapter().getItemCount());
        RecyclerView appointments = detail.findViewById(R.id.commentRecycler);
        // The first appointment row's texts in order are name, the floor label 1楼, content and
        // relative time.
        assertEquals(Arrays.asList("小鹿", "1楼", "我也想去", "3天前"), texts(appointments));
        // The photo leads to AnchorDetailActivity, with the appointment's numeric anchorId passed
        // as the string userid and anchorType set to voice.
        click(appointments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivTalkPhoto));
        Intent anchor = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("2", anchor.getStringExtra("userid"));
        assertEquals("voice", anchor.getStringExtra("anchorType"));
        click(detail.findViewById(R.id.back));
        // The back control starts DynamicListActivity, instead of only finishing the detail.
        assertEquals(DynamicListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postTimeCountsTheLargestWholeUnit() {
        // 29 minutes still reads 刚刚 and 45 minutes reads in minutes. 45 days reads 1月前 and 400
        // days reads 1年前, so partial units are dropped rather than rounded.
        assertEquals("刚刚", text(openPost(minutesAgo(29)), R.id.time));
        assertEquals("45分钟前", text(openPost(minutesAgo(45)), R.id.time));
        assertEquals("1月前", text(openPost(minutesAgo(45 * 24 * 60)), R.id.time));
        assertEquals("1年前", text(openPost(minutesAgo(400 * 24 * 60)), R.id.time));
    }
}
