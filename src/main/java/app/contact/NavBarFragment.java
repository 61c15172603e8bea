/*
 * Gives subclass fragments shared navigation-bar behaviour: a grey bar with no back button or
 * divider, a bold title kept clear of the quick-entry icons, the user's avatar and name on the
 * left that can toggle the host's drawer, and up to three quick-entry icons with an overflow
 * popup. Most helpers reach the bar through getNbViewHolder and read user data through
 * mCommonInfoProvider. setNbLeftShowHeader clears the avatar and name click listeners, so
 * showDrawParent has to run after it to keep the drawer toggle. The title width is worked out from
 * the quick icons that are visible at the time of the call.
 */
package app.contact;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.base.app.main.DrawerParent;
import com.base.app.helper.QuickEnterHandler;
import com.base.app.helper.UserConfig;
import com.base.app.ui.util.AvatarRenderer;
import com.base.app.ui.util.PhotoUtils;
import app.event.EventMessage;
import app.startup.AppContext;
import app.device.DensityUtils;
import app.service.ServiceLocator;
import app.core.ui.base.BaseFragment;
import com.mobile.ui.page.control.NavBarControl;
import com.base.frame.util.ViewLayoutUtils;
import com.overlay.ui.util.ScreenUtils;
import com.overlay.ui.widget.popup.ListPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class NavBarFragment extends BaseFragment {
    /**
     * Resolved once per fragment instance; the avatar helpers and onReceiveMsg all read user info
     * through it.
     */
    public final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public void initView() {
        NavBarControl navBarControl = pageControl.getNavBar();
        // Skips styling when the page control returns no nav bar.
        if (navBarControl != null) {
            navBarControl.setNavBackgroundColor(ContextCompat.getColor(AppContext.INSTANCE.getApplication(), R.color.main_fragment_grey_background));
            navBarControl.hideBack();
            navBarControl.hideLine();
        }
    }

    /**
     * 设置标题为加粗标题，并且为文本框配色
     */
    public void setFragmentBoldTitle(NavBarControl navBarControl, String txt) {
        if (null == navBarControl) {
            return;
        }

        TextView title = navBarControl.getViewHolder().nameView;
        setFragmentBoldTitle(title, txt);
    }

    public void setFragmentBoldTitle(TextView title, String txt) {
        title.setVisibility(View.VISIBLE);
        title.setText(txt);
        // The size comes from an integer resource read as sp; the same value is used below to
        // measure the text.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.base_title_font_size));
        title.setTextColor(ContextCompat.getColor(AppContext.INSTANCE.getApplication(), R.color.text_black));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        ImageView[] quickBtns = getNbViewHolder().quickIcons;
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutParams;
            // Walks the quick icons from the last index down, takes the first visible one as the
            // right limit, and stops there. If no icon is visible, or the title is not in a
            // RelativeLayout, the width is left as it was.
            for (int i = quickBtns.length - 1; i >= 0; i--) {
                ImageView quickBtn = quickBtns[i];
                if (quickBtn.getVisibility() == View.VISIBLE) {
                    // maxLength is the icon's left edge minus 90dp; for example, an icon at 800px
                    // with dp2px(90) = 270 gives 530px.
                    int maxLength = quickBtn.getLeft() - DensityUtils.dp2px(90);
                    Paint p = new Paint();
                    p.setTextSize(DensityUtils.sp2px(getResources().getInteger(R.integer.base_title_font_size)));
                    p.setColor(ContextCompat.getColor(AppContext.INSTANCE.getApplication(), R.color.white));
                    Rect rect = new Rect();
                    String text = txt;
                    p.getTextBounds(text, 0, text.length(), rect);
                    // Adds 20dp to the measured text bounds. A 300px text at 3x density gives
                    // 360px, and min(360, 530) sets the width to 360; a wider title is capped at
                    // 530.
                    int textWidth = rect.width() + DensityUtils.dp2px(20);
                    int min = Math.min(textWidth, maxLength);
                    relativeLayout.width = min;
                    title.setLayoutParams(relativeLayout);
                    break;
                }
            }
        }
    }

    /**
     * 设置头像
     */
    public void setNbLeftShowHeader() {
        NbImageView iv_header = getNbViewHolder().avatar;
        DrawableText tv_name = getNbViewHolder().nameView;
        iv_header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewLayoutUtils.setSize(iv_header, getResources().getInteger(R.integer.base_head_icon_width), getResources().getInteger(R.integer.base_head_icon_height));
        iv_header.setVisibility(View.VISIBLE);
        iv_header.setRound(true);
        iv_header.clearColorFilter();
        // Clears both click listeners, so a drawer toggle set earlier by showDrawParent is removed
        // and must be attached again.
        iv_header.setOnClickListener(null);
        tv_name.setOnClickListener(null);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.base_head_font_size));
        tv_name.bringToFront();
        ViewLayoutUtils.setSize(tv_name, getResources().getInteger(R.integer.base_head_icon_width), getResources().getInteger(R.integer.base_head_icon_height));
        String photoUrl = mCommonInfoProvider.getMyHeadUrl();
        JSONObject user = mCommonInfoProvider.getUserInfo();
        // User fields are read with optString, so a missing key does not throw.
        AvatarRenderer.render(iv_header, tv_name, user.optString("displayname"), user.optString("src"), user.optString("backgroundcolor"), photoUrl, PhotoUtils.isPhotoExist(user.optString("photoexist")));
        // Applies the same 22 left margin to both the avatar and the name.
        setNbLeftViewMarginLeft(22);
    }

    /**
     * 设置navBar左侧view的距离左边的边距
     */
    public void setNbLeftViewMarginLeft(int marginLeft) {
        NavBarControl.NavViewHolder navViewHolder = getNbViewHolder();
        View[] navLeftViews = {navViewHolder.avatar, navViewHolder.nameView};
        for (View view : navLeftViews) {
            ViewLayoutUtils.setLeftMargin(view, marginLeft, 8388611);
        }
    }

    public DrawerParent getDrawerParent() {
        FragmentActivity activity = getActivity();
        // Returns null when there is no host activity or it does not implement DrawerParent;
        // showDrawParent then only shows the bar and binds no clicks.
        if (activity instanceof DrawerParent) {
            return (DrawerParent) activity;
        } else {
            return null;
        }
    }

    /**
     * 点击头像时切换侧边栏
     */
    public void showDrawParent() {
        pageControl.getNavBar().show();
        pageControl.getNbView().setVisibility(View.VISIBLE);
        final DrawerParent drawerParent = getDrawerParent();
        if (drawerParent != null) {
            NavBarControl.NavViewHolder navViewHolder = getNbViewHolder();
            // 点击头像
            View.OnClickListener listener = view -> {
                if (drawerParent.isOpen()) {
                    drawerParent.closeDrawer();
                } else {
                    drawerParent.openDrawer();
                }
            };
            navViewHolder.avatar.setOnClickListener(listener);
            navViewHolder.nameView.setOnClickListener(listener);
        }
    }

    /**
     * 显示快捷入口，超过三个时折叠到“更多”弹窗中
     */
    public void showQuickStart(List<QuickBean> quickbeans) {
        QuickBean create = null;
        // Only the first bean flagged as create-group is found. When groups are disabled, that one
        // bean is removed from the caller's list, so the list must be mutable and the caller sees
        // the change.
        for (QuickBean bean : quickbeans) {
            if (bean.isCreateGroup()) {
                create = bean;
                break;
            }
        }
        // 如果不可用则去掉
        if (create != null && !UserConfig.getInstance().isGroupEnabled()) {
            quickbeans.remove(create);
        }
        NbImageView[] quickIcons = getNbViewHolder().quickIcons;
        List<QuickBean> moreBeans = new ArrayList<>();
        int showIconIndex = quickbeans.size();

        int maxShowBeans = 3;
        // With more than three beans, the more entry is inserted at index 2 and every bean from
        // index 3 on goes to the popup. For example, b0..b4 becomes b0, b1, more, b2, b3, b4, so
        // the popup holds b2, b3 and b4.
        if (showIconIndex > maxShowBeans) {
            quickbeans.add(2, QuickBean.getSHOW_MORE_BEAN());
            for (int i = maxShowBeans; i < quickbeans.size(); i++) {
                moreBeans.add(quickbeans.get(i));
            }
            showIconIndex = 3;
        }

        List<QuickBean> showBeans = quickbeans.subList(0, showIconIndex);
        // subList is a view, so reversing it also reorders the caller's list. In the example the
        // icons get more, b1, b0, which puts the more entry in quickIcons[0]. With three or fewer
        // beans, all of them are shown in reverse order with no more entry.
        Collections.reverse(showBeans);

        // The loop also stops at the number of icon views, so extra beans are never bound.
        for (int i = 0; i < showBeans.size() && i < quickIcons.length; i++) {
            NbImageView img = quickIcons[i];
            img.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getResources().getInteger(R.integer.base_quick_icon_height));
            final QuickBean quickBean = showBeans.get(i);
            // Glide loads the bean's image url and falls back to its icon resource on error.
            Glide.with(this).load(quickBean.getImgurl()).apply(RequestOptions.errorOf(quickBean.getIconRes())).into(img);
            img.clearColorFilter();
            img.setOnClickListener(v -> {
                // The more entry is recognised by its rowguid and opens the popup only when
                // moreBeans is not empty. Any other entry goes to QuickEnterHandler, but only
                // while a context is still available.
                if (TextUtils.equals(quickBean.getRowguid(), "show_more")) {
                    if (!moreBeans.isEmpty()) {
                        final ListPopup popup = newListPopup(moreBeans);
                        if (popup != null) {
                            popup.setAnimStyle(3);
                            popup.setPreferredDirection(1);
                            popup.show(v);
                        }
                    }
                } else {
                    Context context = getContext();
                    if (context != null) {
                        QuickEnterHandler.getInstance().handleQuickEnter(NavBarFragment.this, context, quickBean);
                    }
                }
            });
        }
    }

    /**
     * 自定义标题栏快速创建弹窗
     */
    public ListPopup newListPopup(final List<QuickBean> quickbens) {
        // Returns null when the fragment has no activity; showQuickStart checks for that before
        // showing.
        final FragmentActivity activity = getActivity();
        if (activity != null) {

            ArrayAdapter<QuickBean> adapter = new ArrayAdapter<QuickBean>(activity, R.layout.wpl_quick_enter_item, quickbens) {
                @Override
                public View getView(final int position, View convertView, final ViewGroup parent) {
                    // Reuses convertView when one is given and inflates the item layout only for a
                    // new row.
                    if (null == convertView) {
                        convertView = LayoutInflater.from(activity).inflate(R.layout.wpl_quick_enter_item, parent, false);
                    }
                    ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
                    TextView name = convertView.findViewById(R.id.tv_text);

                    QuickBean bean = getItem(position);
                    if (bean != null) {
                        Glide.with(activity).load(bean.getImgurl()).apply(RequestOptions.errorOf(bean.getIconRes())).into(iv_icon);
                        name.setText(bean.getName());
                    }

                    return convertView;
                }
            };

            final ListPopup pop = new ListPopup(activity, 2, adapter) {
                @Override
                public int getLayoutId() {
                    return R.layout.wpl_popup_layout;
                }
            };

            // The width and maximum height come from integer resources in dp and are converted to
            // pixels for the activity.
            int popWidth = getResources().getInteger(R.integer.base_quick_pop_width);
            int popMaxH = getResources().getInteger(R.integer.base_quick_pop_max_height);
            //弹窗宽度、最大高度
            pop.create(ScreenUtils.dpToPx(activity, popWidth), ScreenUtils.dpToPx(activity, popMaxH), (parent, view, position, id) -> {
                // position indexes the same list that was given to the adapter, so the clicked
                // bean is handled before the popup is dismissed.
                QuickBean quickBean = quickbens.get(position);
                QuickEnterHandler.getInstance().handleQuickEnter(this, activity, quickBean);
                pop.dismiss();
            });
            return pop;
        } else {
            return null;
        }
    }

    public void onReceiveMsg(EventMessage message) {
        switch (message.code) {
            // Both codes redraw the avatar and name from the latest user info. Other codes do
            // nothing, and a missing view holder or view is skipped.
            case 4098:
            case 28673:
                final NavBarControl.NavViewHolder navViewHolder = getNbViewHolder();
                if (navViewHolder != null) {
                    NbImageView avatar = navViewHolder.avatar;
                    DrawableText nameTv = navViewHolder.nameView;
                    if (avatar != null && nameTv != null) {
                        JSONObject jsonUserInfo = mCommonInfoProvider.getUserInfo();
                        AvatarRenderer.render(avatar, nameTv, jsonUserInfo.optString("displayname"),
                                jsonUserInfo.optString("src"), jsonUserInfo.optString("backgroundcolor"),
                                mCommonInfoProvider.getMyHeadUrl(),
                                PhotoUtils.isPhotoExist(jsonUserInfo.optString("photoexist")));
                    }
                }
        }
    }

    /**
     * 添加导航栏title的右侧下拉箭头
     */
    public void addTitleRightDownIcon(int autoWidth) {
        NavBarControl.NavViewHolder navViewHolder = getNbViewHolder();
        // autoWidth is used as a view id: the arrow is placed to the right of that view, and the
        // same id is looked up in the header below.
        NbImageView iconIncreaseView = navViewHolder.arrow;
        iconIncreaseView.setImageResource(R.mipmap.img_nav_pulldown);
        iconIncreaseView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = iconIncreaseView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layoutParams;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The arrow fills the bar height, wraps its width with 6dp of side padding, and drops
            // any left margin so it sits right against that view.
            iconIncreaseView.setPadding(DensityUtils.dp2px(6), 0, DensityUtils.dp2px(6), 0);
            param.leftMargin = 0;
            param.setMarginStart(0);
            param.addRule(RelativeLayout.RIGHT_OF, autoWidth);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconIncreaseView.clearColorFilter();

            iconIncreaseView.setLayoutParams(param);
        }

        View header = navViewHolder.header;
        if (header != null) {
            View findTitle = header.findViewById(autoWidth);
            // The found view is stretched to the bar height only when it is a TextView; nothing
            // happens when the header is null.
            if (findTitle instanceof TextView) {
                TextView tv_title = (TextView) findTitle;
                ViewGroup.LayoutParams textLayoutParams = tv_title.getLayoutParams();
                textLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tv_title.setLayoutParams(textLayoutParams);
            }
        }
    }
}
