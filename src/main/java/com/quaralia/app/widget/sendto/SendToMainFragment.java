/*
 * Adds a "my PC" entry to the person-picker main page, shown at the top when the user is also
 * logged in on PC, Mac or web. initView adds the row, and createItemView builds it with its text
 * as the tag. onClick recognises the row by that tag, adds a special UserBean to the selected set
 * and ends the selection through host.
 */
package com.quaralia.app.widget.sendto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.R2;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.quaralia.pagerouter.annotation.Route;

import app.config.AppConfig;
import app.device.DensityUtils;

import java.util.LinkedHashSet;

/**
 * 转发选人主页面，增加发送到PC选项(初始化页面和点击事件)
 */
@Route(path = "/fragment/sendtomain")
public class SendToMainFragment extends ChooseMainFragment {

    @BindView(R2.id.ll_root)
    public LinearLayout root;

    @Override
    public void initView() {
        super.initView();

        if(AppConfig.getInstance().isPcLogin()  || AppConfig.getInstance().isMacLogin() || AppConfig.getInstance().isWebLogin()){
            LinearLayout view = createItemView(getString(R.string.org_mypc), this);
            // Index 0 puts the entry above any children root already has.
            root.addView(view, 0);
        }
    }

    public LinearLayout createItemView(String item, View.OnClickListener onClickListener) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wpl_sendto_item, null);
        TextView contentTextView = view.findViewById(R.id.tv_send_itemname);
        view.findViewById(R.id.id_line).setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
        lp.leftMargin = DensityUtils.dp2px(pageControl.getContext(), 20);
        contentTextView.setText(item);
        view.setOnClickListener(onClickListener);
        // The tag holds the label, so onClick can tell this row apart from other clicked views.
        view.setTag(item);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click. The extra branch only acts on views tagged
        // with the "my PC" label.
        super.onClick(v);
        if (v.getTag() instanceof  String){

            if (TextUtils.equals((String)v.getTag(),getString(R.string.org_mypc))){
                LinkedHashSet<UserBean> userBeans = getSelectedUsers();

                if(host != null) {
                    UserBean myPcItem = new UserBean();
                    myPcItem.userguid = "send_to_my_computer";

                    if(userBeans != null) {
                        // In single-select mode earlier choices are dropped, so the PC entry is
                        // the only result; otherwise it is added to them. If the set is null,
                        // nothing is added but the choice still finishes.
                        if (getChooseConfig() != null && getChooseConfig().isSingleSelect()) {
                            userBeans.clear();
                        }
                        userBeans.add(myPcItem);
                    }
                    host.finishChoose();
                }
            }
        }
    }
}
