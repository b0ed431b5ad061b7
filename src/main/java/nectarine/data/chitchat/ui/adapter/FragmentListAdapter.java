/*
 * Serves a caller-supplied list of fragments as ViewPager pages, one page per list index.
 */
package nectarine.data.chitchat.ui.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Only the reference is stored, so later changes to the caller's list show up in getItem
        // and getCount once the pager is told the data changed.
        this.fragments = list;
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
}
