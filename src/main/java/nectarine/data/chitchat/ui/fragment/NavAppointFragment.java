/*
 * Hosts two pages, a ChatPeopleFragment and a ChatPlaceFragment, in a ViewPager driven by a
 * TabLayoutView, and keeps the tabs and pages in step in both directions. It also builds a popup
 * with a category row. Picking a category from OptionPickerDialog sets the popup text, closes the
 * popup and sends the category id from AppUtils to categoryListener, which is the people fragment.
 * onCreateView wires the listeners, then builds the fragment list, listener, popup and pager in
 * that order. The ivEditMarry button opens ReleaseDateActivity.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.MyWantActivity;
import nectarine.data.chitchat.ui.activity.ReleaseDateActivity;
import nectarine.data.chitchat.ui.adapter.FragmentListAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.picker.OptionPickerDialog;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.TabLayoutView;

public class NavAppointFragment extends Fragment implements ViewPager.OnPageChangeListener, TabLayoutView.OnItemClickListener
        , TabLayoutView.OnChatPeopleClickListener, TabLayoutView.OnChatPlaceClickListener {
    @BindView(R.id.tablayout)
    TabLayoutView tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.lltabar)
    LinearLayout lltabar;
    @BindView(R.id.ivEditMarry)
    ImageView ivEditMarry;

    /**
     * A page's position in this list is its pager index, so 0 is people and 1 is places, matching
     * the positions passed to onTabSelected.
     */
    private List<Fragment> fragments;
    /**
     * Created by initPopupWindow and dismissed by the picker listener after each choice.
     */
    private PopupWindow popupWindow;
    private TextView categoryText;
    private OnCategoryChangeListener categoryListener;
    /**
     * Created with the host so that the same instance serves as both page 0 and the category
     * listener.
     */
    private ChatPeopleFragment peopleFragment = new ChatPeopleFragment();

    /**
     * 设置默认值
     */
    private void setDefaultCategoryListener() {
        // Compiles only because ChatPeopleFragment implements OnCategoryChangeListener.
        categoryListener = peopleFragment;
    }

    /**
     * Receives the numeric id that AppUtils.getCategoryId maps from the chosen category name.
     */
    public interface OnCategoryChangeListener {
        void onCategoryChanged(int category);
    }

    /**
     * The system recreates fragments through this public no-argument constructor.
     */
    public NavAppointFragment() {
    }

    /**
     * 创建当前类的实例
     */
    public static NavAppointFragment newInstance() {
        // Attaches an empty argument Bundle, so getArguments later returns a Bundle rather than
        // null.
        NavAppointFragment fragment = new NavAppointFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * tabLayout切换
     */
    @Override
    public void onTabSelected(int position) {
        // Tab taps move the pager, and onPageSelected moves the tab highlight back, so the two
        // stay in step.
        viewPager.setCurrentItem(position);
    }

    /**
     * 显示约会类型选择器
     */
    public void showCategoryPicker(List<String> options) {
        OptionPickerDialog dialog = new OptionPickerDialog(getActivity());
        dialog.setData(options, 800);
        dialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String option) {
                categoryText.setText(option);
                popupWindow.dismiss();
                if (categoryListener != null) {
                    // The id is computed from the text just written to categoryText, so it equals
                    // getCategoryId applied to the picked option.
                    categoryListener.onCategoryChanged(AppUtils.getCategoryId(categoryText.getText().toString()));
                }
            }
        });
        dialog.build().show();
    }

    @Override
    public void onItemClick() {
        startActivity(new Intent(getContext(), MyWantActivity.class));
    }

    /**
     * 初始化fragments
     */
    public void initFragments() {
        // Must run before initPager, which hands this list to the adapter.
        fragments = new ArrayList<>();
        fragments.add(peopleFragment);
        fragments.add(new ChatPlaceFragment());
    }

    /**
     * 初始化弹出框
     */
    public void initPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_appoint_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions an outside tap dismisses the popup only when a background
        // drawable is set, so this is set before setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_Popwindow);
        popupWindow.update();

        LinearLayout typeLayout = (LinearLayout) contentView.findViewById(R.id.llType);
        // Kept in a field because the picker listener both writes this text and reads it back to
        // compute the category id.
        categoryText = (TextView) contentView.findViewById(R.id.tvTypeName);
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPicker(AppUtils.getOptionList());
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity on dismiss, undoing any dimming applied while the
                // popup was up.
                AppUtils.setWindowAlpha(1.0f, getContext());
            }
        });
    }

    public void initPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_appoint, container, false);
        // Binding comes first because every later step uses the bound tablayout, viewPager and
        // ivEditMarry fields.
        ButterKnife.bind(this, view);
        viewPager.addOnPageChangeListener(this);
        tablayout.setOnItemClickListener(this);
        tablayout.setOnChatPalceClickListener(this);
        tablayout.setOnChatPeopleClickListener(this);
        initFragments();
        setDefaultCategoryListener();
        initPopupWindow();
        initPager();
        ivEditMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReleaseDateActivity.class);
                startActivity(intent);
            }
        });
        // When the stored isvipsuccess flag is true, initPager runs again and installs a new
        // adapter over the same fragments list.
        if (SpUtils.get(ChatApplication.getInstance(), "isvipsuccess", false)) {
            initPager();
        }
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes move the tab highlight so that it follows the current page.
        tablayout.setSelectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
