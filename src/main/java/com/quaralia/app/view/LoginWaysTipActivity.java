/*
 * Shows what the user can do when a login or reset path fails. The int extra "ways" picks a title
 * and a list of tips. The tips are built as OtherLoginWayTipItemView rows in a container. An
 * administrator contact row, with a dial icon when a phone number is configured, is added in modes
 * 4 and 5 when an admin name or phone is set. Close and back set result 101, and a 100 or 101
 * result on request 1001 is passed back to the caller.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.widget.view.OtherLoginWayTipItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.core.app.databinding.LoginWaysTipBinding;

import app.startup.ConfigStore;
import app.startup.ServiceHub;

import java.util.ArrayList;

/**
 * 其他登录方式 校验引导页面（人脸、手机号登录，找回密码）
 */
@Route(path = "/activity/loginwaystip")
public class LoginWaysTipActivity extends FrmBaseActivity {

    /**
     * Mode selector: 2 means no face data, 3 an unbound phone, 4 phone-login help and 5 finding
     * the password. Any other value shows the generic three-tip list.
     */
    public int ways = 1;

    public String adminName = "";
    public String adminPhone = "";

    public LoginWaysTipBinding binding;

    /**
     * 设置按钮点击事件
     *
     * @return void
     */
    public void setOnClickListeners() {
        binding.closeBtn.setOnClickListener(v -> {
            LoginWaysTipActivity.this.setResult(101);
            finish();
        });
    }

    /**
     * 初始化参数
     *
     * @return void
     */
    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            // If the extra is missing, the mode falls back to 1, which goes to the generic branch.
            ways = pageControl.getActivity().getIntent().getIntExtra("ways", 1);
            pageControl.getActivity().getIntent().getStringExtra("loginid");
            // The admin name and phone come from ConfigStore. Either one being non-empty is enough
            // to add the contact row.
            adminName = ConfigStore.INSTANCE.getString("admin");
            adminPhone = ConfigStore.INSTANCE.getString("adminphone");
        }
    }

    /**
     * 初始化界面
     *
     * @return void
     */
    public void initView() {

        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().getViewHolder().leftImage.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftImage.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftImage.setOnClickListener(v -> {
            LoginWaysTipActivity.this.setResult(101);
            finish();
        });

        // The icons are indexed by each tip's position. No branch adds more than three tips, so
        // the index stays inside this array.
        int[] imgs = new int[]{R.mipmap.login_ways_tip_icon_one, R.mipmap.login_ways_tips_icon_two, R.mipmap.login_ways_tips_icon_three};
        ArrayList<String> tipList = new ArrayList<>();

        if (ways == 3) {
            // 手机号登录，提示手机号未绑定
            binding.titleText.setText(getString(R.string.phone_unbind));
            tipList.add(getString(R.string.check_phone));
            tipList.add(getString(R.string.change_other_login_way));
        }
        else if (ways == 4) {
            binding.titleText.setText(getString(R.string.choose_deal_ways));
            tipList.add(getString(R.string.change_pwd_by_admin));
            // "phone" is a marker rather than display text; the loop below replaces it with the
            // formatted admin contact.
            if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                tipList.add("phone");
            }
        }
        else if (ways == 5) {
            // 找回密码
            binding.titleText.setText(getString(R.string.choose_deal_ways_findpwd));
            tipList.add(getString(R.string.change_pwd_by_admin));
            if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                tipList.add("phone");
            }
        }
        else if (ways == 2) {
            binding.titleText.setText(R.string.login_no_face_tip);
            tipList.add(getString(R.string.change_other_login_way));
            tipList.add(getString(R.string.retry_after_edit_personal_info));
        }
        else {
            // The generic branch sets no title, so the layout's own title text stays.
            tipList.add(getString(R.string.change_other_login_way));
            tipList.add(getString(R.string.retry_after_edit_personal_info));
            tipList.add(getString(R.string.change_pwd_by_admin));
        }

        for (int i = 0; i < tipList.size(); i++) {
            OtherLoginWayTipItemView tipItem = new OtherLoginWayTipItemView(LoginWaysTipActivity.this);

            // The marker row shows the admin name next to the coloured number with a "+86" prefix,
            // rendered from HTML, and has no left icon.
            if (TextUtils.equals(tipList.get(i), "phone")) {
                String tip = adminName + " <font color='#2463E0'>+86 " + adminPhone + "</font>";

                tipItem.setTipText(Html.fromHtml(tip));
                tipItem.hideIcon();

                // The dial icon and its click action are added only when a phone number exists, so
                // a row with just a name cannot be dialled.
                if (!TextUtils.isEmpty(adminPhone)) {
                    tipItem.setRightIconRes(R.mipmap.search_btn_phone);
                    tipItem.setRightIconClick(v -> ServiceHub.INSTANCE.getBusinessApi().dial(pageControl.getContext(), adminPhone));
                }
            }
            else {
                tipItem.setTipText(tipList.get(i));
                // Plain tips take the icon at their own list position, so the first tip always
                // gets the first icon.
                tipItem.setIconRes(imgs[i]);
            }

            binding.container.addView(tipItem);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1001, result 100 is passed on with its data and result 101 without it, and
        // both finish this page; other results leave it open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
                finish();
            }
            else if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginWaysTipBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        initData();
        initView();
        setOnClickListeners();
    }

}
