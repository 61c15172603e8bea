/*
 * Runs a swipeable guide of full-screen images with a row of indicator dots and an experience
 * button that appears on the last page. onCreate sets up the views, fills guideImageIds, builds
 * the pager and dots from that array, then creates and starts the presenter, and each step reads
 * what the previous one set. A page change widens the current dot and fades the button in or out.
 * Tapping the button shows loading and hands over to the presenter, which navigates away and
 * finishes. A warning from the presenter ends in a dialog that closes the page.
 */
package com.quaralia.app.v820.openbox.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.qmuiteam.qmui.layout.QMUIButton;

import app.factory.AdapterFactory;
import frame.base.app.module.guide.contract.GuideView;
import app.device.DensityUtils;
import lib.frame.ui.widget.dialog.DialogHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

@Route(path = "/activity/guideActivity")
@Deprecated
public class GuideActivity extends FrmBaseActivity implements GuideView, ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public QMUIButton experienceButton;
    public LinearLayout pointContainer;

    /**
     * Set in initData. Its length decides the page count, the dot count and which page counts as
     * last.
     */
    public int[] guideImageIds;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the width changes: the selected dot is 38dp wide, the others 5dp, and all are 5dp
        // tall.
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            LinearLayout pointView = (LinearLayout) pointContainer.getChildAt(i);
            if (i == position) {
                setIndicatorWidth(pointView, 38);
            } else {
                setIndicatorWidth(pointView, 5);
            }

        }
        // On the last page the button fades in. Going back to the second-to-last page while
        // the button is visible fades it out.
        if (position == guideImageIds.length - 1) {
            QMUIViewHelper.fadeIn(experienceButton, 500, null, true);
        }
        if (guideImageIds.length > 1 && position == guideImageIds.length - 2 && experienceButton.getVisibility() == View.VISIBLE) {
            QMUIViewHelper.fadeOut(experienceButton, 500, null, true);
        }
    }

    /**
     * 根据页数更新指示器
     *
     * @param pagerCount 页数
     */
    public void updatePageIndicator(int pagerCount, int position) {
        // Rebuilds the dots from scratch, and a guide with one page or none shows no dots.
        pointContainer.removeAllViews();
        if (pagerCount <= 1) {
            return;
        }

        int width = DensityUtils.dp2px(pageControl.getContext(), 5);
        int height = DensityUtils.dp2px(pageControl.getContext(), 5);
        // A 15dp gap follows every dot except the last, so the row has no trailing space.
        int rightMargin = DensityUtils.dp2px(pageControl.getContext(), 15);
        for (int i = 0; i < pagerCount; i++) {
            LinearLayout pointView = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i != pagerCount - 1) {
                params.setMargins(0, 0, rightMargin, 0);
            }
            pointView.setLayoutParams(params);
            pointView.setBackgroundResource(R.drawable.openbox_ll_page_footer);
            if (i == position) {
                setIndicatorWidth(pointView, 38);
            } else {
                setIndicatorWidth(pointView, 5);
            }
            pointContainer.addView(pointView);
        }
    }

    /**
     * Assigned in onCreate after the pager is built, and goLogin and onDestroy both use it.
     */
    public IGuide.IPresenter presenter;

    /**
     * The view must already carry LinearLayout.LayoutParams, and updatePageIndicator sets them
     * before calling this.
     */
    public void setIndicatorWidth(LinearLayout view, int dimen) {
        int width = DensityUtils.dp2px(pageControl.getContext(), dimen);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = width;// 控件的宽设为dimen对应的像素值
        view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    public IGuide.IPresenter createPresenter() {
        return (IGuide.IPresenter) AdapterFactory.presenters.create("GuidePresenter", this, pageControl);
    }

    /**
     * The dots start with page 0 selected, which matches the pager's first page.
     */
    public final void initPager() {
        updatePageIndicator(guideImageIds.length, 0);
        if (guideImageIds != null && guideImageIds.length > 0) {
            GuideAdapter adapter = (GuideAdapter) AdapterFactory.adapters.create("GuideAdapter", pageControl.getContext(), guideImageIds);
            // Keeps every other page alive, so with three images the limit is 2 and no page is
            // torn down while swiping.
            viewPager.setOffscreenPageLimit(guideImageIds.length - 1);
            viewPager.setAdapter(adapter);

        }
    }

    /**
     * Bound to the experience button. The presenter hides the loading shown here when it finishes
     * the page.
     */
    public void goLogin(View view) {
        pageControl.showLoading();
        presenter.goLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_guide_activity);
        initView();
        initData();
        initPager();
        // Created last, after the pager, and started at once so its checks can run while the user
        // swipes.
        presenter = createPresenter();
        presenter.start();
    }

    /**
     * 资源指向
     */
    public void initData() {
        // Three entries give the guide three pages and three dots.
        guideImageIds = new int[]{R.mipmap.login_bg, R.mipmap.login_bg, R.mipmap.login_bg};
    }

    public void initView() {
        pageControl.getNavBar().hide();
        pageControl.setStatusBarVisible(false);
        pageControl.setToolbarVisible(false);
        viewPager = findViewById(R.id.vp);
        experienceButton = findViewById(R.id.qmbt_experience);
        experienceButton.setOnClickListener(this::goLogin);
        pointContainer = findViewById(R.id.ll_point);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void showWarning(String message) {
        // Confirming the alert finishes the page.
        DialogHelper.showAlert(this, getString(R.string.warn), message, false, (dialog, which) -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending subscriptions, so none of them fires after the page is
        // gone.
        presenter.destroy();
    }
}
