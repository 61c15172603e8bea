/*
 * Address-book home screen: entry rows for my group, device and external contacts, followed by a
 * stack of collapsible "dimension" sections, each holding a list of organisational units.
 * onActivityCreated sets the layout, configures the views, then creates the presenter and asks it
 * to load data. Results are applied through refreshDimensions, and pull-to-refresh is ended
 * through finishRefresh. Tapping a section header toggles its unit list, rotates its arrow and
 * slides the sections below it. Tapping a unit opens the next-department page with a two-step
 * breadcrumb. onDestroy cancels pending delayed work and releases the presenter.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import shared.frame.app.config.AppInfo;
import shared.frame.app.databinding.DimensionItemBinding;
import app.factory.AdapterFactory;
import app.bridge3.BitmapUtil;
import shared.frame.app.helper.util.PageStyleUtil;
import shared.frame.app.helper.view.ViewMeasureUtil;
import app.core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版通讯录
 */
@Route(path = "/fragment/newContactFragment")
public class NewContactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The bound view fields are filled and cleared by NewContactFragment_ViewBinding.
     */
    @BindView(R.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;

    @BindView(R.id.cl_contact_my_group)
    public ConstraintLayout clContactMyGroup;

    @BindView(R.id.cl_contact_device)
    public ConstraintLayout clContactDevice;

    @BindView(R.id.cl_contact_external)
    public ConstraintLayout clContactExternal;

    @BindView(R.id.ll_dimension)
    public LinearLayout llDimension;

    /**
     * Created lazily by the first expandDimension call; it only carries the delayed re-enabling of
     * header clicks.
     */
    public Handler delayHandler;

    public NewContactPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_new_contact_fragment);
        // initView touches the bound views, so it runs after setLayout. The presenter is assigned
        // afterwards; that works because the refresh listener reads presenter only when a refresh
        // actually fires.
        initView();

        presenter = createPresenter();
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (delayHandler != null) {
            // Drops any pending "make header clickable again" runnables so none of them runs after
            // the fragment is gone.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public NewContactPresenter createPresenter() {
        return (NewContactPresenter) AdapterFactory.presenters.create("NewContactPresenter", pageControl, this);
    }

    public void initView() {
        pageControl.getNavBar().hide();
        PageStyleUtil.apply(pageControl);
        // The external entry is forced visible only when the string resource equals "1"; otherwise
        // it keeps whatever visibility the layout gives it.
        boolean canShowOutContact = "1".equals(getString(R.string.contact_showoutcontact));
        if (canShowOutContact) {
            //外部通讯录功能需要显示
            clContactExternal.setVisibility(View.VISIBLE);
        }
        // The device and my-group entries are shown only to internal users.
        if (!AppInfo.getInstance().isInternalUser()) {
            clContactDevice.setVisibility(View.GONE);
            clContactMyGroup.setVisibility(View.GONE);
        } else {
            clContactDevice.setVisibility(View.VISIBLE);
            clContactMyGroup.setVisibility(View.VISIBLE);
        }

        customRefreshLayout.setEnableRefresh(true);
        customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.loadData();
        });
        clContactMyGroup.setOnClickListener(this);
        clContactDevice.setOnClickListener(this);
        clContactExternal.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the device and my-group entries are routed to the presenter here.
        int id = v.getId();
        if (id == R.id.cl_contact_device) {
            presenter.openDevice();
        } else if (id == R.id.cl_contact_my_group) {
            presenter.openMyGroup();
        }
    }

    public void finishRefresh() {
        if (customRefreshLayout != null) {
            customRefreshLayout.finishRefresh();
        }
    }

    /**
     * Entry point for fresh section data; it rebuilds everything through renderDimensions.
     */
    public void refreshDimensions(List<DimensionBean> dimensionBeanList) {
        renderDimensions(dimensionBeanList);
    }

    public void renderDimensions(List<DimensionBean> dimensionBeanList) {
        // Rebuilds every section from scratch. If the view is already unbound (llDimension is
        // null), nothing happens.
        Context context = getContext();
        if (llDimension != null) {
            llDimension.removeAllViews();
            for (int i = 0; i < dimensionBeanList.size(); i++) {
                // Copied for the lambdas. Because sections are appended in order, this value is
                // also the section's child index in llDimension, which expandDimension and
                // collapseDimension rely on.
                int position = i;
                DimensionBean dimensionBean = dimensionBeanList.get(position);
                DimensionItemBinding itemDimensionBinding = DimensionItemBinding.inflate(LayoutInflater.from(context), null, false);
                itemDimensionBinding.tvTitle.setText(dimensionBean.getTitle());
                itemDimensionBinding.ivArrow.setImageResource(R.mipmap.msg_btn_shrink);
                // The arrow bitmap is rotated relative to its current state. It starts turned +90
                // degrees (down), each expand turns it -90 and each collapse +90, so it alternates
                // between the two.
                rotateArrowDown(itemDimensionBinding.ivArrow);
                itemDimensionBinding.layoutHeader.setOnClickListener(v -> {
                    // The list's visibility, as set by the layout at first, is the only record of
                    // whether a section is open.
                    if (itemDimensionBinding.rvOu.getVisibility() == View.GONE) {
                        expandDimension(itemDimensionBinding, position);
                        rotateArrowUp(itemDimensionBinding.ivArrow);
                    } else {
                        collapseDimension(itemDimensionBinding.rvOu, position);
                        rotateArrowDown(itemDimensionBinding.ivArrow);
                    }
                });
                DimensionAdapter dimensionAdapter = (DimensionAdapter) AdapterFactory.adapters.create("DimensionAdapter", context, dimensionBean.getOulists());
                itemDimensionBinding.rvOu.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
                itemDimensionBinding.rvOu.setAdapter(dimensionAdapter);
                itemDimensionBinding.rvOu.setHasFixedSize(true);
                // Builds a breadcrumb of two non-clickable entries: the dimension itself with an
                // empty unit guid, then the tapped unit. It is passed to the next-department page
                // together with the unit guid, the dimension guid and the title. If the unit entry
                // is null, nothing navigates.
                dimensionAdapter.setItemClickListener(((adapter, view, innerPosition) -> {
                    ArrayList<OuClickBean> clickList = new ArrayList<>();
                    OuClickBean dimensionClickBean = new OuClickBean();
                    dimensionClickBean.setEnableClick(false);
                    dimensionClickBean.setOuName(dimensionBean.getTitle());
                    dimensionClickBean.setOuGuid("");
                    dimensionClickBean.setDimensionguid(dimensionBean.getDimensiongguid());
                    clickList.add(dimensionClickBean);
                    OuClickBean ouClickBean = new OuClickBean();
                    ouClickBean.setEnableClick(false);
                    DimensionBean.ouList ouList = (DimensionBean.ouList) dimensionBean.getOulists().get(innerPosition);
                    if (ouList != null) {
                        ouClickBean.setOuName(ouList.getOuname());
                        ouClickBean.setOuGuid(ouList.getOuguid());
                        ouClickBean.setDimensionguid(dimensionBean.getDimensiongguid());
                        clickList.add(ouClickBean);
                        PageRouter.getsInstance().build("/activity/nextDepartmentActivity").withParcelableArrayList("mClickList", clickList).withString("ouGuid", ouList.getOuguid()).withString("dimensionguid", dimensionBean.getDimensiongguid()).withString("title", ouList.getOuname()).withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right).navigation(getContext());
                    }
                }));
                llDimension.addView(itemDimensionBinding.getRoot());
            }
        }
    }

    public void rotateArrowUp(ImageView imageView) {
        // 90 * -1 turns the current bitmap back by 90 degrees, undoing rotateArrowDown.
        imageView.setImageBitmap(BitmapUtil.rotate(90 * -1, ((BitmapDrawable) imageView.getDrawable()).getBitmap()));
    }

    public void rotateArrowDown(ImageView imageView) {
        imageView.setImageBitmap(BitmapUtil.rotate(90, ((BitmapDrawable) imageView.getDrawable()).getBitmap()));
    }

    /**
     * Shows the unit list with a staggered fade-in. It blocks the header for 300 ms so a second
     * tap cannot toggle mid-animation, and slides every later section from -measuredHeight back to
     * 0 over the same 300 ms. Example: a list measuring 400 px makes the following sections start
     * 400 px higher, overlapping where the list now sits, then glide down into place.
     */
    public void expandDimension(DimensionItemBinding itemDimensionBinding, int position) {
        ViewGroup rvOu = itemDimensionBinding.rvOu;
        rvOu.clearAnimation();
        rvOu.setVisibility(View.VISIBLE);
        itemDimensionBinding.layoutHeader.setClickable(false);
        // Measured after setVisibility(VISIBLE) so the height reflects the list's content.
        int measuredHeight = ViewMeasureUtil.getMeasuredHeight(rvOu);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wpl_fade_in);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each list row starts its fade 0.1 of the animation's duration after the previous one.
        layoutAnimationController.setDelay(0.1f);
        rvOu.setLayoutAnimation(layoutAnimationController);
        // Children after the tapped index are the sections below it, the ones that move.
        for (int i = position + 1; i < llDimension.getChildCount(); i++) {
            View currentView = llDimension.getChildAt(i);
            if (currentView != null) {
                //后续分组从展开面板的高度处平移回原位
                currentView.clearAnimation();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(currentView, "translationY", -measuredHeight, 0);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        }

        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        // The 300 ms delay matches the slide duration, so the header becomes tappable again when
        // the movement ends.
        delayHandler.postDelayed(() -> itemDimensionBinding.layoutHeader.setClickable(true), 300);
    }

    /**
     * Collapses without animation: it stops any slide still running on the later sections so they
     * settle, then hides the list at once.
     */
    public void collapseDimension(RecyclerView rvOu, int position) {
        for (int i = position + 1; i < llDimension.getChildCount(); i++) {
            View currentView = llDimension.getChildAt(i);
            if (currentView != null) {
                currentView.clearAnimation();
            }
        }
        rvOu.setVisibility(View.GONE);
    }
}
