/*
 * Hosts a bottom tab bar that switches between up to four fragments inside one container, plus a
 * centre icon that opens a MoreWindow. Fragments are tagged "tab" plus their index, so initView
 * can find them again after the activity is recreated. Only tab 0 is built at start; the others
 * are built on first selection. changeItem greys every tab, shows the chosen fragment and hides
 * the rest, then has WSSBMainAction style the chosen tab. Tab 3 is gated on a login flag. The back
 * key must be pressed twice within two seconds to exit.
 */
package com.quaralia.wssb.actys;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a_2;
import com.quaralia.frame.core.j.i;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.wssb.action.WSSBMainAction;
import com.quaralia.wssb.views.MoreWindow;

public class WSSBMainActivity extends MOABaseActivity {

    @InjectView(R.id.main_bottom_ivIcon1)
    ImageView mainBottomIvIcon1;
    @InjectView(R.id.main_bottom_tvTitle1)
    TextView mainBottomTvTitle1;

    @InjectView(R.id.main_bottom_ivIcon2)
    ImageView mainBottomIvIcon2;
    @InjectView(R.id.main_bottom_tvTitle2)
    TextView mainBottomTvTitle2;

    @InjectView(R.id.main_bottom_ivIcon3)
    ImageView mainBottomIvIcon3;

    @InjectView(R.id.main_bottom_ivIcon4)
    ImageView mainBottomIvIcon4;
    @InjectView(R.id.main_bottom_tvTitle4)
    TextView mainBottomTvTitle4;

    @InjectView(R.id.main_bottom_ivIcon5)
    ImageView mainBottomIvIcon5;
    @InjectView(R.id.main_bottom_tvTitle5)
    TextView mainBottomTvTitle5;

    @InjectView(R.id.main_bottom_ll)
    LinearLayout mainBottomLl;

    private WSSBMainAction mainAction;
    /**
     * Starting at 0 makes the first back press always show the prompt instead of exiting.
     */
    private long exitTime = 0;
    /**
     * Set in onCreate to the latest instance and cleared in onDestroy.
     */
    public static WSSBMainActivity mainActivity;
    private MoreWindow mMoreWindow;

    /**
     * 初始化本地数据
     */
    private void initLocalData() {
        mainAction = new WSSBMainAction(this);
    }

    private void initView() {
        // Tab 0 is marked selected at start, matching the fragment shown below.
        mainAction.setSelectedItemBg(0,mainBottomIvIcon1,mainBottomTvTitle1);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Picks up fragments the system kept after recreation, so adding them again does not
        // create duplicates.
        for (int n = 0; n < fragments.length; n++)
            fragments[n] = (MOABaseFragment) getFragmentManager().findFragmentByTag("tab" + n);
        // Only tab 0 is created here; a missing tab 0 is added with its tag.
        if (fragments[0] == null) {
            fragments[0] = mainAction.getEJSFragment(0);
            transaction.add(R.id.main_frgContent, fragments[0], "tab" + 0);
        }
        transaction.show(fragments[0]);
        for (int n = 1; n < fragments.length; n++)
            if (fragments[n] != null)
                transaction.hide(fragments[n]);
        transaction.commit();
    }

    /**
     * Indexed by tab number 0 to 3; any other id passed to changeItem is out of bounds.
     */
    private MOABaseFragment[] fragments = new MOABaseFragment[4];

    public void changeItem(int id) {
        // Tab 3 needs a_2.b("WSSB_IsLogin") to be "1"; otherwise a BaseWebLoader page titled 登录
        // opens at a_2.b("WSSB_H5Address") plus "login/ZWFW_login.html", and the current tab and
        // its styling stay unchanged.
        if (id == 3 && !a_2.b("WSSB_IsLogin").equals("1")) {
            Intent intent = new Intent(WSSBMainActivity.this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "登录");
            intent.putExtra("PAGE_URL", a_2.b("WSSB_H5Address") + "login/ZWFW_login.html");
            startActivity(intent);
        } else {
            // All four tab icons and titles are reset first, so only the one styled at the end
            // appears selected; icon 3 is the centre button, not a tab.
            mainBottomIvIcon1.setImageResource(R.drawable.img_home_tab_normal);
            mainBottomTvTitle1.setTextColor(getResources().getColor(R.color.grey));

            mainBottomIvIcon2.setImageResource(R.drawable.img_want_do_tab_normal);
            mainBottomTvTitle2.setTextColor(getResources().getColor(R.color.grey));

            mainBottomIvIcon4.setImageResource(R.drawable.img_question_tab_normal);
            mainBottomTvTitle4.setTextColor(getResources().getColor(R.color.grey));

            mainBottomIvIcon5.setImageResource(R.drawable.img_mine_tab_normal);
            mainBottomTvTitle5.setTextColor(getResources().getColor(R.color.grey));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A tab's fragment is created and tagged on first selection, then reused on later
            // selections.
            if (fragments[id] == null) {
                fragments[id] = mainAction.getEJSFragment(id);
                transaction.add(R.id.main_frgContent, fragments[id], "tab" + id);
            }
            transaction.show(fragments[id]);
            for (MOABaseFragment tempFragment : fragments)
                if (tempFragment != null && tempFragment != fragments[id])
                    transaction.hide(tempFragment);
            transaction.commit();
            // Tab index 2 maps to icon and title 4, and index 3 maps to icon and title 5, because
            // position 3 on the bar is the centre button.
            switch (id) {
                case 0:
                    mainAction.setSelectedItemBg(id,mainBottomIvIcon1,mainBottomTvTitle1);
                    break;
                case 1:
                    mainAction.setSelectedItemBg(id,mainBottomIvIcon2,mainBottomTvTitle2);
                    break;
                case 2:
                    mainAction.setSelectedItemBg(id,mainBottomIvIcon4,mainBottomTvTitle4);
                    break;
                case 3:
                    mainAction.setSelectedItemBg(id,mainBottomIvIcon5,mainBottomTvTitle5);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbmain);
        // Static reference to the newest instance, read from outside this class.
        mainActivity = this;
        getNbBar().hide();
        initLocalData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance leaves a newer
        // one's reference in place.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 监听返回键，实现双击退出程序
            // Example: a press at 10000 ms with exitTime 0 gives a difference above 2000, so the
            // prompt shows and exitTime becomes 10000. A second press at 11500 (difference 1500)
            // finishes; one at 12500 prompts again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                i.a(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the key stops the default back handling from closing the screen on the
            // first press.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.main_bottom_rl1, R.id.main_bottom_rl2, R.id.main_bottom_rl4, R.id.main_bottom_rl5, R.id.main_bottom_ivIcon3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_rl1:
                changeItem(0);
                break;
            case R.id.main_bottom_rl2:
                changeItem(1);
                break;
            case R.id.main_bottom_rl4:
                changeItem(2);
                break;
            case R.id.main_bottom_rl5:
                changeItem(3);
                break;
            case R.id.main_bottom_ivIcon3:
                // The window is built and initialised once on first use, then reused for later
                // taps.
                if (mMoreWindow == null) {
                    mMoreWindow = new MoreWindow(WSSBMainActivity.this);
                    mMoreWindow.init();
                }
                mMoreWindow.showMoreWindow(view, 5);
                break;
        }
    }
}
