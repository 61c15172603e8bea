/*
 * Binds site entries into site_dialog_item rows in one of two styles, chosen by type. Type 1
 * renders blue breadcrumb-style labels where every entry but the last ends in ">". Any other type
 * renders each area name as a pill with a blue background when it equals the city stored under
 * "ejs_current_site_city", and a grey one otherwise.
 */
package com.quaralia.workarea.project.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.bean.SiteBean;

import app.startup.ConfigStore;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SitePopAdapter extends BaseQuickAdapter<SiteBean, BaseViewHolder> {
    public int type;
    /**
     * Read once when the adapter is created; rows compare against this public field, so callers
     * can reassign it before rebinding.
     */
    public String selectedCity = ConfigStore.INSTANCE.getString("ejs_current_site_city");

    public SitePopAdapter(List<SiteBean> list, int type) {
        super(R.layout.site_dialog_item, list);
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, SiteBean data) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if (type == 1) {
            tv_name.setTextSize(16);
            // An entry counts as last only if it is the same object as the final list element and
            // its position is the last index. Example: with three entries only the third shows
            // without ">".
            if (getData().get(getData().size() - 1) == data && getItemPosition(data) == getData().size() - 1) {
                tv_name.setText(data.areaname);
            } else {
                tv_name.setText(data.areaname + ">");
            }
            tv_name.setTextColor(getContext().getResources().getColor(R.color.blue_2E6BE5));
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 3, 0, 3);
            tv_name.setPadding(0,3,0,3);
            tv_name.setLayoutParams(linearLayoutParams);
        } else {
            tv_name.setText(data.areaname);
            if (TextUtils.equals(selectedCity, data.areaname)) {
                tv_name.setTextColor(getContext().getResources().getColor(R.color.white));
                tv_name.setBackground(getContext().getDrawable(R.drawable.wpl_round_blue_bg));
            } else {
                tv_name.setTextColor(getContext().getResources().getColor(R.color.grey_8A8F99));
                tv_name.setBackground(getContext().getDrawable(R.drawable.wpl_round_grey_bg));
            }
        }
    }

}
