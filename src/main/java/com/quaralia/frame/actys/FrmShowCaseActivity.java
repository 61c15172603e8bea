/*
 * Demo catalogue listing UI examples by title. initItemList builds a fixed list of 21 CaseItems in
 * display order. ListAdapter draws each as a numbered text row, and onItemClick uses the same
 * position to launch the chosen case. An item with an activity class starts that class directly.
 * Every other item opens FrmCaseContentActivity with the fragment class name as the "fragment"
 * extra. Both routes receive the title as "viewtitle".
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.j.a_2;
import com.quaralia.frame.smp.SMPCommonListViewActivity;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：FrmShowCaseActivity
 * 类描述：移动办公功能案例集合展示
 */
public class FrmShowCaseActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter and the click handler both index this list by position, so the order of adds
     * sets both display order and click target.
     */
    List<CaseItem> itemList;
    ListView listCase;

    /**
     * Twenty items name a fragment by its fully qualified class-name string. The item at position
     * 19 (shown as number 20) is the one that holds an activity class. Every description here is
     * null.
     */
    public void initItemList() {
        itemList = new ArrayList<CaseItem>();

        CaseItem pullRefreshCase = new CaseItem("下拉刷新与加载更多", null, "com.quaralia.frame.smp.SMPListLoadRefreshFragment");
        itemList.add(pullRefreshCase);

        CaseItem pullMenuCase = new CaseItem("下拉菜单（一）", null, "com.quaralia.frame.smp.SMPPullMenuFragment");
        itemList.add(pullMenuCase);

        CaseItem pullMenuCase2 = new CaseItem("下拉菜单（二）", null, "com.quaralia.frame.smp.SMPPullMenu2Fragment");
        itemList.add(pullMenuCase2);

        CaseItem navTabButtonCase = new CaseItem("导航栏切换按钮", null, "com.quaralia.frame.smp.SMPNavBarTabButtonFragment");
        itemList.add(navTabButtonCase);

        CaseItem iosToggleButtonCase = new CaseItem("iOS风格ToggleButton", null,
                "com.quaralia.frame.smp.SMPIOSToggleButton");
        itemList.add(iosToggleButtonCase);

        CaseItem lockPatternTestsCase = new CaseItem("LockPattern", null,
                "com.quaralia.frame.smp.SMPLockPatternTestsFragment");
        itemList.add(lockPatternTestsCase);

        CaseItem customDialogCase = new CaseItem("自定义Dialog", null, "com.quaralia.frame.smp.SMPCustomDialogFragment");
        itemList.add(customDialogCase);

        CaseItem customToastCase = new CaseItem("自定义Toast", null, "com.quaralia.frame.smp.SMPCustomToastFragment");
        itemList.add(customToastCase);

        CaseItem actionSheetCase = new CaseItem("iOS风格ActionSheet", null,
                "com.quaralia.frame.smp.SMPActionSheetFragment");
        itemList.add(actionSheetCase);

        CaseItem swipeMenuListViewCase = new CaseItem("侧滑菜单ListView", null,
                "com.quaralia.frame.smp.SMPSwipeMenuListViewFragment");
        itemList.add(swipeMenuListViewCase);

        CaseItem circleProgressbarCase = new CaseItem("加载进度条", null,
                "com.quaralia.frame.smp.SMPCircleProgressbarFragment");
        itemList.add(circleProgressbarCase);

        CaseItem shapeLoadingViewCase = new CaseItem("仿58同城loading控件", null,
                "com.quaralia.frame.smp.SMPShapeLoadingViewFragment");
        itemList.add(shapeLoadingViewCase);

        CaseItem roundImageCase = new CaseItem("圆角图片控件与异步加载", null,
                "com.quaralia.frame.smp.SMPRoundImageCaseFragment");
        itemList.add(roundImageCase);

        CaseItem eptProgressCase = new CaseItem("弹出加载对话框", null,
                "com.quaralia.frame.smp.SMPEpointProgressFragment");
        itemList.add(eptProgressCase);

        CaseItem showStatusCase = new CaseItem("显示状态提示页面", null,
                "com.quaralia.frame.smp.SMPShowStatusFragment");
        itemList.add(showStatusCase);

        CaseItem searchCase = new CaseItem("通用搜索", null,
                "com.quaralia.frame.smp.SMPCommonSearchFragment");
        itemList.add(searchCase);

        CaseItem selectPhotosCase = new CaseItem("多图片选择以及预览", null,
                "com.quaralia.frame.smp.SMPSelectPhotosFragment");
        itemList.add(selectPhotosCase);

        CaseItem zxingScanedCase = new CaseItem("二维码工具", null,
                "com.quaralia.frame.smp.SMPZxingScanFragment");
        itemList.add(zxingScanedCase);

        CaseItem RecyclerViewCase = new CaseItem("RecyclerView控件", null, "com.quaralia.frame.smp.SMPRecyclerViewFragment");
        itemList.add(RecyclerViewCase);

        // This item uses the Class constructor, so a click starts SMPCommonListViewActivity itself
        // instead of going through FrmCaseContentActivity.
        CaseItem commonList = new CaseItem("通用列表Activity", null, SMPCommonListViewActivity.class);
        itemList.add(commonList);

        CaseItem viewPagerCase = new CaseItem("侧滑切换页面", null, "com.quaralia.frame.smp.SMPViewPageFragment");
        itemList.add(viewPagerCase);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.frm_showcase);
        listCase = (ListView) findViewById(R.id.listCase);
        listCase.setOnItemClickListener(this);
        // The list is filled before the adapter is set, because getCount reads itemList and would
        // fail on null.
        initItemList();
        listCase.setAdapter(new ListAdapter());
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler looks items up by position, so getItem and getItemId carry no
            // data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new 15sp TextView and does not use convertView.
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            // Left, top and bottom padding pass through a_2.a with 10, 15 and 15, while the right
            // padding is the raw value 10.
            text.setPadding(a_2.a(getContext(), 10), a_2.a(getContext(), 15), 10, a_2.a(getContext(), 15));
            // Numbering starts at 1, so position 0 shows "1、下拉刷新与加载更多".
            text.setText((position + 1) + "、" + itemList.get(position).title);
            return text;
        }

    }

    /**
     * Each constructor sets either activity or fragment, and the other stays null. onItemClick
     * picks the route by whether activity is null.
     */
    class CaseItem {
        public String title;
        public String description;
        public String fragment;
        @SuppressWarnings("rawtypes")
        public Class activity;

        public CaseItem(String t, String d, @SuppressWarnings("rawtypes") Class activity) {
            this.title = t;
            this.description = d;
            this.activity = activity;
        }

        public CaseItem(String t, String d, String fg) {
            this.title = t;
            this.description = d;
            this.fragment = fg;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("viewtitle", itemList.get(position).title);
        if (BaseWebLoader.class.getName().equals(itemList.get(position).activity)) {
            intent.putExtra("PAGE_URL", itemList.get(position).description);
        }
        // A non-null activity class takes priority. Otherwise the host activity gets the fragment
        // name as a string extra.
        if (itemList.get(position).activity != null) {
            intent.setClass(getActivity(), itemList.get(position).activity);
        } else {
            intent.setClass(getActivity(), FrmCaseContentActivity.class);
            intent.putExtra("fragment", itemList.get(position).fragment);
        }
        startActivity(intent);
    }
}
