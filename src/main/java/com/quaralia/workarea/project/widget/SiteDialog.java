/*
 * Shows a bottom dialog for picking an area by drilling down a hierarchy. A four-column grid lists
 * the children of the current level, and a horizontal strip shows the chosen path; both read the
 * Builder's lists. Child lists are fetched through MainModuleModel and cached by area name, and
 * also by area code when an area has no children. The path is restored from ConfigStore as JSON
 * and saved back on confirm, which either writes the new current site and posts a change event or,
 * when a bridge callback is waiting, only reports the choice to it. showDialog replaces any dialog
 * it showed before.
 */
package com.quaralia.workarea.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.adapter.SitePopAdapter;
import com.quaralia.workarea.project.bean.SiteBean;
import com.quaralia.workarea.project.model.MainModuleModel;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.wssb.utils.WSSBCustomBridgeImpl;
import app.event.EventMessage;
import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.service.ServiceLocator;
import com.framework.ui.page.control.ActivityPageControl;
import app.core.ui.page.control.PageControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SiteDialog extends Dialog
{
    /**
     * Dialog last opened by showDialog. dismissDialog clears it, and isShowing reads it, so every
     * instance reports hidden while it is null.
     */
    public static SiteDialog sCurrentDialog;

    /**
     * 关闭并释放当前显示的弹窗
     */
    public static void dismissDialog()
    {
        // If the stored dialog exists but is no longer showing, nothing is dismissed and the field
        // keeps its value until the next showDialog overwrites it.
        if (sCurrentDialog != null && sCurrentDialog.isShowing())
        {
            sCurrentDialog.dismiss();
            sCurrentDialog = null;
        }
    }

    /**
     * 供外部复用弹窗入口，内部自动替换已显示弹窗以避免重叠
     */
    public static void showDialog(ActivityPageControl pageControl, SiteBean siteBean)
    {
        // Must run before the assignment below, which would otherwise lose the reference to the
        // old dialog.
        dismissDialog();
        Builder builder = new Builder(pageControl);
        // A null bean leaves the builder's root list empty. initLastData then only restores a
        // saved path of two or more entries, and otherwise leaves the grid empty.
        if (siteBean != null)
        {
            builder.setList(siteBean);
        }
        // create inflates the views and restores the saved path before show; the show listener
        // then loads the disabled codes.
        sCurrentDialog = builder.create();
        sCurrentDialog.show();
    }

    @Override
    public boolean isShowing()
    {
        // Once dismissDialog has cleared the static field, every instance reports false, whatever
        // its window state.
        if (sCurrentDialog == null)
        {
            return false;
        }
        // 当前弹窗读取自身显示状态，其他实例委托给当前弹窗
        return sCurrentDialog == this ? super.isShowing() : sCurrentDialog.isShowing();
    }

    private SiteDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }


    /**
     * Builds the dialog and handles its events, acting as item listener for both adapters and as
     * click listener for the close, cancel and confirm views.
     */
    public static class Builder implements OnItemClickListener, View.OnClickListener
    {
        public final Context context;
        public final PageControl pageControl;
        public final MainModuleModel mainModel;
        public SiteDialog dialog;
        public RecyclerView rvSite;
        public RecyclerView rvSelectSite;
        public SitePopAdapter siteAdapter;
        public SitePopAdapter selectAdapter;
        public Button btnPositive;
        public TextView tvSitelevel;

        /**
         * Root area given by setList, with at most one entry. When no deeper path is restored, the
         * first element's children fill the grid.
         */
        public List<SiteBean> sitelist = new ArrayList<>();
        /**
         * Chosen path, root first. selectAdapter displays this same list, so changes only need a
         * notify, and its size picks the title in setSiteName.
         */
        public final List<SiteBean> selectlist = new ArrayList<>();
        /**
         * Child lists keyed by area name, plus entries keyed by area code for areas whose fetch
         * returned no children. onItemClick treats such a code key as marking a leaf that a
         * sibling click replaces.
         */
        public final Map<String, List<SiteBean>> cacheList = new HashMap<>();
        /**
         * Codes from the ejs_disabled_area setting, refreshed each time the dialog is shown.
         */
        public final Set<String> disabledAreaCodes = new HashSet<>();

        public Builder(PageControl pageControl)
        {
            this.pageControl = pageControl;
            this.context = pageControl.getContext();
            this.mainModel = new MainModuleModel();
        }

        /**
         * Fetches the children of areacode asynchronously. areatype is the 1-based position of
         * that area in the path, e.g. "3" for the third entry. The grid changes only when children
         * come back, so for a leaf the parent's children stay on screen.
         */
        private void getNextList(String areacode, String areatype)
        {
            mainModel.getSiteInfo(new ResponseCallback<JsonObject>()
            {
                @Override
                public void onFailure(int code, String msg, JsonObject data)
                {
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onResponse(JsonObject data)
                {
                    if (data != null && data.has("Arealist"))
                    {
                        SiteBean siteBean = JSON.parseObject(data.get("Arealist").toString(), SiteBean.class);
                        if (siteBean.subArealist != null && siteBean.subArealist.size() > 0)
                        {
                            siteAdapter.setNewInstance(siteBean.subArealist);
                        }
                        else
                        {
                            // An empty or null child list is stored under the area's code, which
                            // later marks the area as a leaf.
                            cacheList.put(areacode, siteBean.subArealist);
                        }
                        // Also cached under the returned name, so a click on the path can restore
                        // this level without a new request.
                        cacheList.put(siteBean.areaname, siteBean.subArealist);
                        siteAdapter.notifyDataSetChanged();
                    }
                }
            }, areacode, areatype);
        }

        /**
         * 判断当前选择的区域是否在配置的“暂不可选”列表中。
         */
        private boolean isCurrentAreaDisabled()
        {
            // Only the deepest chosen area is checked, so a disabled ancestor stops counting once
            // one of its children is chosen.
            if (selectlist.isEmpty())
            {
                return false;
            }
            String currentAreaCode = selectlist.get(selectlist.size() - 1).areacode;
            if (TextUtils.isEmpty(currentAreaCode))
            {
                return false;
            }
            return disabledAreaCodes.contains(currentAreaCode);
        }

        /**
         * 从配置项读取不可选区域编码列表，保证每次打开弹窗都使用最新数据。
         */
        private void reloadDisabledAreaCodes()
        {
            // Cleared first so codes removed from the setting stop applying. Example: "A1; B2;;"
            // yields {A1, B2}, since items are trimmed and blanks skipped.
            disabledAreaCodes.clear();
            String config = ConfigStore.INSTANCE.getString("ejs_disabled_area");
            if (TextUtils.isEmpty(config))
            {
                return;
            }
            String[] items = config.split(";");
            for (String item : items)
            {
                String code = item.trim();
                if (!TextUtils.isEmpty(code))
                {
                    disabledAreaCodes.add(code);
                }
            }
        }

        //设置弹窗标题
        private void setSiteName()
        {
            // The title follows the path length: 0 to 5 entries each map to a level string, and a
            // longer path keeps the previous title.
            if (selectlist.size() == 1)
            {
                tvSitelevel.setText(R.string.city_level);
            }
            else if (selectlist.size() == 2)
            {
                tvSitelevel.setText(R.string.country_level);
            }
            else if (selectlist.size() == 3)
            {
                tvSitelevel.setText(R.string.town_level);
            }
            else if (selectlist.size() == 4 || selectlist.size() == 5)
            {
                tvSitelevel.setText(R.string.village_level);
            }
            else if (selectlist.size() == 0)
            {
                tvSitelevel.setText(R.string.province_level);
            }
            // 切换区域时，根据是否命中禁选列表更新确定按钮样式。
            updateConfirmButtonState();
        }

        /**
         * 根据当前区域状态同步确定按钮的可点击性与背景颜色。
         */
        private void updateConfirmButtonState()
        {
            // Returns quietly until create has looked up the button.
            if (btnPositive == null)
            {
                return;
            }
            boolean disabled = isCurrentAreaDisabled();
            btnPositive.setBackgroundResource(disabled ? R.drawable.wpl_round_grey_bg : R.drawable.wpl_round_blue_bg);
            btnPositive.setEnabled(!disabled);
        }

        public SiteDialog create()
        {
            // Without a context no dialog is built, and the caller gets null.
            if (context == null)
            {
                return null;
            }
            dialog = new SiteDialog(context, R.style.epoint_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.site_dialog_layout, null);

            ConstraintLayout llContent = layout.findViewById(R.id.ll_content);
            ImageView iv_close = layout.findViewById(R.id.iv_close);
            btnPositive = layout.findViewById(R.id.btn_positive);
            Button btnNegative = layout.findViewById(R.id.btn_negative);
            tvSitelevel = layout.findViewById(R.id.tv_site_level);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv_close.setOnClickListener(this);
            btnNegative.setOnClickListener(this);
            btnPositive.setOnClickListener(this);
            dialog.addContentView(layout, layoutParams);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    // Back press or a touch outside reports the previously stored site, as close does.
                    onClick(iv_close);
                }
            });

            rvSite = layout.findViewById(R.id.rv_site);
            // Candidate areas appear in a four-column grid; the path below scrolls horizontally.
            rvSite.setLayoutManager(new GridLayoutManager(context, 4));
            rvSelectSite = layout.findViewById(R.id.rv_select_site);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvSelectSite.setLayoutManager(linearLayoutManager);

            // Both adapters start on the builder's own lists. siteAdapter later receives other
            // lists through setNewInstance, while selectAdapter keeps showing selectlist.
            siteAdapter = new SitePopAdapter(sitelist, 0);
            selectAdapter = new SitePopAdapter(selectlist, 1);
            rvSite.setAdapter(siteAdapter);
            rvSelectSite.setAdapter(selectAdapter);

            siteAdapter.setOnItemClickListener(this);
            selectAdapter.setOnItemClickListener(this);

            // Runs after the adapters exist, because restoring refreshes them and may fill the
            // grid.
            initLastData("");
            dialog.setOnShowListener(new OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    // 每次弹窗显示时刷新禁选区域编码列表，并结合当前选择状态更新按钮样式。
                    reloadDisabledAreaCodes();
                    // Runs after the reload, so the check uses the fresh codes.
                    updateConfirmButtonState();
                }
            });
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                // Docked at the bottom and stretched to the full screen width.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = DeviceUtils.getScreenWidth(context);
                dialogWindow.setAttributes(lp);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // Removed first so it runs only once, because setting new layout params
                        // below triggers another layout pass.
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Example: a 2000 px screen, an 80 px status bar and an 1850 px layout
                        // give 1930 >= 1800, so the content is fixed at 1500 px.
                        if (layout.getHeight() + DeviceUtils.getStatusBarHeight(context) >= DeviceUtils.getScreenHeight(context) * 0.9)
                        {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
                            layoutParams.height = (int) (DeviceUtils.getScreenHeight(context) * 0.75);
                            llContent.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
            return dialog;
        }

        /**
         * 初始化数据
         */
        public void initLastData(String select)
        {
            // An empty argument loads the path saved by the confirm button. A non-empty one is
            // parsed as the same JSON array.
            if (TextUtils.isEmpty(select))
            {
                select = ConfigStore.INSTANCE.getString("ejs_current_site_select");
            }
            // fastjson gives each array element as a JSONObject. Only code, name, guid and url are
            // copied, so catenum and child lists are not read from the saved JSON.
            List<JSONObject> savedSites = JSON.parseObject(select, List.class);
            selectlist.clear();
            if (savedSites != null)
            {
                for (int j = 0; j < savedSites.size(); j++)
                {
                    SiteBean site = new SiteBean();
                    JSONObject siteJson = savedSites.get(j);
                    site.areacode = siteJson.getString("areacode");
                    site.areaname = siteJson.getString("areaname");
                    site.siteguid = siteJson.getString("siteguid");
                    site.url = siteJson.getString("url");
                    selectlist.add(site);
                }
            }
            // With two or more entries, the grid is fetched rather than built from sitelist.
            // Example: a three-entry path requests the children of entry three with type "3".
            if (selectlist.size() > 1)
            {
                // The path never grows past five entries in this dialog. For a five-entry path,
                // the fourth entry's children are fetched, so the last entry's siblings fill the
                // grid.
                if (selectlist.size() == 5)
                {
                    getNextList(selectlist.get(selectlist.size() - 2).areacode, "4");
                }
                else
                {
                    getNextList(selectlist.get(selectlist.size() - 1).areacode, selectlist.size() + "");
                }
            }
            else
            {
                // With zero or one saved entry, the grid shows the root's children. The root
                // becomes the first path entry only when nothing was saved, and its guid, catenum,
                // name and code are written back as the current site.
                if (sitelist.size() > 0)
                {
                    List<SiteBean> subs = sitelist.get(0).subArealist;
                    siteAdapter.setNewInstance(subs);
                    cacheList.put(sitelist.get(0).areaname, subs);
                    if (selectlist.isEmpty())
                    {
                        selectlist.add(sitelist.get(0));
                    }
                    siteAdapter.selectedCity = sitelist.get(0).areaname;
                    ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", sitelist.get(0).siteguid);
                    ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", sitelist.get(0).catenum);
                    ConfigStore.INSTANCE.putString("ejs_current_site_city", sitelist.get(0).areaname);
                    ConfigStore.INSTANCE.putString("ejs_WSSB_Area", sitelist.get(0).areacode);
                    // Stores the string that was parsed, which is the setting's own value when the
                    // argument was empty.
                    ConfigStore.INSTANCE.putString("ejs_current_site_select", select);
                }
            }
            siteAdapter.notifyDataSetChanged();
            selectAdapter.notifyDataSetChanged();
            setSiteName();
        }

        @Override
        public void onClick(View v)
        {
            // 关闭页面
            if (v.getId() == R.id.iv_close)
            {
                // Close reports the site stored in the settings, not the unconfirmed path, and
                // clears the callback so it answers once.
                if (WSSBCustomBridgeImpl.showQhAreaDialogCallback != null)
                {
                    JSONObject obj = new JSONObject();
                    obj.put("current_site_city", ConfigStore.INSTANCE.getString("ejs_current_site_city"));
                    obj.put("current_site_areacode", ConfigStore.INSTANCE.getString("ejs_WSSB_Area"));
                    WSSBCustomBridgeImpl.showQhAreaDialogCallback.applySuccess(obj);
                    WSSBCustomBridgeImpl.showQhAreaDialogCallback = null;
                }
                dialog.dismiss();
            }
            else if (v.getId() == R.id.btn_negative)
            {
                // Same outcome as close.
                if (WSSBCustomBridgeImpl.showQhAreaDialogCallback != null)
                {
                    JSONObject obj = new JSONObject();
                    obj.put("current_site_city", ConfigStore.INSTANCE.getString("ejs_current_site_city"));
                    obj.put("current_site_areacode", ConfigStore.INSTANCE.getString("ejs_WSSB_Area"));
                    WSSBCustomBridgeImpl.showQhAreaDialogCallback.applySuccess(obj);
                    WSSBCustomBridgeImpl.showQhAreaDialogCallback = null;
                }
                dialog.dismiss();
            }
            else if (v.getId() == R.id.btn_positive)
            {
                // 确定按钮同样校验禁选列表，命中时不触发后续流程。
                if (isCurrentAreaDisabled())
                {
                    updateConfirmButtonState();
                    return;
                }
                // The dialog is dismissed first; the steps below still work on this builder's
                // state.
                dialog.dismiss();
                if (selectlist.size() > 0)
                {
                    SiteBean lastitem = selectlist.get(selectlist.size() - 1);
                    // For paths of four or five entries: without a bridge callback, the town page
                    // opens for the deepest area. The selection then falls back to the third entry
                    // and the path is trimmed to three. Example: [a, b, c, d, e] opens e's page
                    // and goes on with c.
                    if (selectlist.size() > 3)
                    {
                        if (WSSBCustomBridgeImpl.showQhAreaDialogCallback == null)
                        {
                            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("appm/dist/index.html#/towns/index?ejs_pagestyle=0&areacode=") + lastitem.areacode);
                        }
                        lastitem = selectlist.get(2);
                        if (selectlist.size() == 4)
                        {
                            selectlist.remove(3);
                        }
                        else if (selectlist.size() == 5)
                        {
                            // Removing index 3 twice drops the fourth and fifth entries, since the
                            // list shifts left after each removal.
                            selectlist.remove(3);
                            selectlist.remove(3);
                        }
                        // Restores the third entry's children from the name-keyed cache, so the
                        // grid matches the trimmed path.
                        List<SiteBean> list = cacheList.get(lastitem.areaname);
                        if (list != null)
                        {
                            siteAdapter.setNewInstance(list);
                        }
                        selectAdapter.notifyDataSetChanged();
                        setSiteName();
                    }
                    // Without a bridge callback, the choice becomes the app's current site. With
                    // one, nothing is stored and the choice is only reported below.
                    if (WSSBCustomBridgeImpl.showQhAreaDialogCallback == null)
                    {
                        if (!TextUtils.isEmpty(lastitem.url))
                        {
                            // The entry's url is set as the business REST url, then read back from
                            // the provider and saved under both keys.
                            ServiceLocator.getService(ICommonInfoProvider.class).setBusinessRestUrl(lastitem.url);
                            ConfigStore.INSTANCE.putString("business-rest-url", ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl());
                            ConfigStore.INSTANCE.putString("ejs_business-rest-url", ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl());
                        }
                        ConfigStore.INSTANCE.putString("ejs_current_site_city", lastitem.areaname);
                        ConfigStore.INSTANCE.putString("ejs_WSSB_Area", lastitem.areacode);

                        if (selectlist.size() > 0)
                        {
                            // Drops the first entry's child list, so the JSON below does not carry
                            // its child tree.
                            selectlist.get(0).subArealist = null;
                            // Site guid and catenum come from the second entry when there is one,
                            // else from the first.
                            if (selectlist.size() > 1)
                            {
                                ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", selectlist.get(1).siteguid);
                                ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", selectlist.get(1).catenum);
                            }
                            else
                            {
                                ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", selectlist.get(0).siteguid);
                                ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", selectlist.get(0).catenum);
                            }

                        }
                        // This JSON is what initLastData reads on the next create.
                        String select = JSON.toJSONString(selectlist);
                        ConfigStore.INSTANCE.putString("ejs_current_site_select", select);
                        // Posted after the settings are written, so listeners read the new values.
                        EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_CHANGE_SITE_INIT2));
                    }

                    // Reports the chosen area, after any fallback to the third entry, and clears
                    // the callback.
                    if (WSSBCustomBridgeImpl.showQhAreaDialogCallback != null)
                    {
                        JSONObject obj = new JSONObject();
                        obj.put("current_site_city", lastitem.areaname);
                        obj.put("current_site_areacode", lastitem.areacode);
                        WSSBCustomBridgeImpl.showQhAreaDialogCallback.applySuccess(obj);
                        WSSBCustomBridgeImpl.showQhAreaDialogCallback = null;
                    }
                }
            }
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position)
        {
            // Both adapters hold SiteBean lists, so the cast holds for either source.
            List<SiteBean> list = (List<SiteBean>) adapter.getData();
            if (adapter == siteAdapter)
            {
                SiteBean item = list.get(position);
                // Assumes the path is not empty, since its last entry is read next.
                if (selectlist.size() < 6)
                {
                    SiteBean lastitem = selectlist.get(selectlist.size() - 1);
                    // A click on the area already at the end of the path changes nothing.
                    if (TextUtils.equals(lastitem.areaname, item.areaname))
                    {
                        return;
                    }

                    // A code key means the last entry had no children and the grid still lists its
                    // siblings, so the click replaces it. Example: with [a, b, c] and c a leaf,
                    // clicking c's sibling d gives [a, b, d].
                    if (cacheList.containsKey(lastitem.areacode))
                    {
                        selectlist.remove(selectlist.size() - 1);
                        cacheList.remove(lastitem.areacode);
                    }
                    // Below four entries, the clicked area's children are fetched with its coming
                    // position as type. At four entries it is appended without a fetch. At five,
                    // the fifth entry is replaced.
                    if (selectlist.size() < 4)
                    {
                        getNextList(item.areacode, (selectlist.size() + 1 + ""));
                    }
                    else if (selectlist.size() == 5)
                    {
                        selectlist.remove(4);
                    }
                    selectlist.add(item);
                    siteAdapter.selectedCity = item.areaname;

                    selectAdapter.notifyDataSetChanged();
                    siteAdapter.notifyDataSetChanged();
                    // Scrolls the path so the new last entry sits at the start edge.
                    if (position != RecyclerView.NO_POSITION)
                    {
                        int mPosition = selectlist.size() - 1;
                        rvSelectSite.scrollToPosition(mPosition);
                        LinearLayoutManager manager = (LinearLayoutManager) rvSelectSite.getLayoutManager();
                        manager.scrollToPositionWithOffset(mPosition, 0);
                    }
                }
            }
            else if (adapter == selectAdapter)
            {
                // Clicking a path entry drops every entry after it. Example: clicking index 1 of
                // [a, b, c, d] leaves [a, b] and shows b's cached children, or fetches them with
                // type "2".
                List<SiteBean> alist = new ArrayList<>();
                for (int i = 0; i <= position; i++)
                {
                    SiteBean area = selectlist.get(i);
                    alist.add(area);
                }
                // A single-entry path is left as it is.
                if (selectlist.size() > 1)
                {
                    selectlist.clear();
                    selectlist.addAll(alist);
                    List<SiteBean> subList = cacheList.get(selectlist.get(position).areaname);
                    if (subList != null)
                    {
                        siteAdapter.setNewInstance(subList);
                    }
                    else if (selectlist.size() < 5)
                    {
                        getNextList(selectlist.get(position).areacode, (position + 1 + ""));
                    }
                }
                siteAdapter.notifyDataSetChanged();
                selectAdapter.notifyDataSetChanged();
            }
            // Both branches end by updating the title and the confirm state for the new last
            // entry.
            setSiteName();
        }

        /**
         * Replaces the root with a single area. It must be called before create, whose restore
         * step reads it.
         */
        public Builder setList(SiteBean siteBean)
        {
            sitelist.clear();
            sitelist.add(siteBean);
            return this;
        }
    }


    public interface OnSiteSelectListener
    {
        void onSiteSelected(List<SiteBean> lists);
    }
}
