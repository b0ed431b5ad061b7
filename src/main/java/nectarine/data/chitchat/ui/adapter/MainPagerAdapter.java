/*
 * Supplies the five pages of the main ViewPager from a list built in one of two layouts. The
 * constructor obtains all seven fragment fields and calls initFragments, which picks the third
 * page from a stored vip value; resetFragments swaps in a second layout. The refresh and bind
 * methods forward calls to the page fragments.
 */
package nectarine.data.chitchat.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.ui.fragment.ChatPeopleFragment;
import nectarine.data.chitchat.ui.fragment.NavAppointFragment;
import nectarine.data.chitchat.ui.fragment.NavDynamicFragment;
import nectarine.data.chitchat.ui.fragment.NavMessageFragment;
import nectarine.data.chitchat.ui.fragment.NavMyFragment;
import nectarine.data.chitchat.ui.fragment.NavVideoFragment;
import nectarine.data.chitchat.ui.fragment.SameCityFragment;
import nectarine.data.chitchat.utils.SpUtils;

public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList();

    /**
     * Field initialisers run before the constructor body, so these three fragments exist before
     * initFragments reads them.
     */
    private SameCityFragment sameCityFragment = SameCityFragment.getInstance();//同城
    private NavVideoFragment videoFragment;//视频
    private NavDynamicFragment dynamicFragment;//動態
    private NavMessageFragment messageFragment = NavMessageFragment.newInstance();//消息
    private NavMyFragment myFragment = NavMyFragment.newInstance();//我
    private NavAppointFragment appointFragment;//约会
    private ChatPeopleFragment peopleFragment;//偶遇

    public MainPagerAdapter(androidx.fragment.app.FragmentManager fm, Context context) {
        super(fm);
        appointFragment=NavAppointFragment.newInstance();
        videoFragment=NavVideoFragment.newInstance();
        dynamicFragment=NavDynamicFragment.newInstance();
        peopleFragment = ChatPeopleFragment.newInstance();
        initFragments(context);
    }

    public void initFragments(Context context) {
        // Clearing first keeps the list at exactly five pages however often this is called.
        this.fragments.clear();
        this.fragments.add(this.sameCityFragment);
        this.fragments.add(this.appointFragment);
        // A stored value above 0 for key "vip" puts the video page third, otherwise the dynamic
        // page; for example 1 gives same-city, appoint, video, message, my, and 0 gives the
        // dynamic page in place of video.
        if(SpUtils.get(context.getApplicationContext(), "vip", 0)>0) {
            this.fragments.add(this.videoFragment);
        }else {
            this.fragments.add(this.dynamicFragment);
        }
        this.fragments.add(this.messageFragment);
        this.fragments.add(this.myFragment);
    }

    public void onDataChanged() {
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are recreated on every data change
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Each page its own id, so that a rebuilt list shows its new pages, not the old ones
        return fragments.get(position).hashCode();
    }

    public void refreshSameCity() {
        sameCityFragment.refreshAdapter();
    }

    public void refreshDynamic() {
        // The dynamic page is only touched while it is one of the current pages.
        if(fragments.contains(dynamicFragment)&&dynamicFragment!=null){
            dynamicFragment.noOp();
        }
    }

    public void bindMessageListener(NavMessageFragment.UnreadListener unreadListener) {
        messageFragment.setListener(unreadListener);
    }

    public void refreshMy() {
        myFragment.loadUserInfo();
    }

    public void setVip(boolean vip) {
        messageFragment.loadRecords(vip);

    }

    /**
     * Replaces the appoint page with peopleFragment and always puts video third, whatever the vip
     * value; the pager reads the new order only after notifyDataSetChanged is called on this
     * adapter.
     */
    public void resetFragments() {
        fragments.clear();
        this.fragments.add(this.sameCityFragment);
        this.fragments.add(this.peopleFragment);
        this.fragments.add(this.videoFragment);
        this.fragments.add(this.messageFragment);
        this.fragments.add(this.myFragment);
    }
}
