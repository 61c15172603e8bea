/*
 * Hosts a file picker whose state lives in the shared FileSelector singleton. The selector keeps
 * the selection and multi/fromEjs flags, and confirms the choice. onCreate attaches this page to
 * FileSelector, stores the intent extras on it and requests storage permission. initView runs when
 * permission is granted, when the user declines to go to settings, or on the first onResume after
 * visiting settings. With storage permission, an AppFileFragment and a LocalFileFragment sit in a
 * non-swipeable pager, switched from a title dropdown. Without it, only a LocalFileFragment is
 * shown. Tab changes and resumes post an EventBus message carrying the visible fragment, and
 * selection changes come back through onSelectionChanged to update the confirm button and the
 * summary bar.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import app.event.EventMessage;
import app.device.PermissionUtils;
import app.file.FileIntents;
import app.permission.PermissionRequester;
import frame.sdk.ui.component.filechoose.AppFileFragment;
import frame.sdk.ui.component.filechoose.LocalFileFragment;
import frame.sdk.ui.component.filechoose.adapter.FilePagerAdapter;
import frame.sdk.ui.component.filechoose.listener.FileChooseTabListener;
import frame.sdk.ui.component.filechoose.selector.FileSelector;
import lib.frame.ui.widget.dialog.DialogHelper;
import frame.sdk.ui.widget.menu.FileMenuAdapter;
import frame.sdk.ui.widget.menu.SelectionListener;
import frame.sdk.ui.widget.sheet.FileChooserDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * This path must match the string that the static starters below pass to PageRouter.
 */
@Route(path = "/activity/fileChoose2Activity")
public class FileChoose2Activity extends FrmBaseActivity implements FileChooseTabListener, View.OnClickListener, SelectionListener {
    public EpointViewPager viewPager;
    /**
     * Fragments in pager order. Tab positions index into it, and so do titles and icons.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public FilePagerAdapter pagerAdapter;

    public NbTextView titleView;
    public FileMenuAdapter titleMenuAdapter;
    public LinearLayout chooseLayout;
    public TextView chooseText;
    public DrawableText confirmButton;

    /**
     * icons and titles are only filled when storage permission was present at initView; otherwise
     * they stay null and there is no title menu.
     */
    public Object[] icons;
    public String[] titles;

    /**
     * viewReady is set once initView has built the pager, so onResume only touches fragments and
     * viewPager after that. permissionDenied is set when the user chose to open settings, so the
     * next onResume builds the page.
     */
    public boolean viewReady = false;
    public boolean permissionDenied = false;

    /**
     * Static event code shared by every message this page posts. The receiver finds the visible
     * fragment under the key "fragment".
     */
    public static int eventCode = 0x4001;

    /**
     * 打开文件选择页面，multi只接受1，其余按0处理
     */
    public static void startFileChoose(Activity activity, int multi, boolean fromEjs,int requestCode) {
        // The value is normalised before being sent, and onCreate reads it back with a default of
        // 0.
        if (multi != 1) {
            multi = 0;
        }

        // The result comes back to the calling activity's onActivityResult under requestCode.
        PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi).withBoolean("fromEjs", fromEjs).navigation(activity,requestCode);
    }

    /**
     * 优先使用系统文件管理，无法打开时使用本地文件选择页面
     */
    public static void startFileChooseFromFragment(android.app.Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(FileIntents.createChooseIntent(fragment.getActivity()), requestCode);
        } catch (ActivityNotFoundException e) {
            // This fallback passes no extras, so onCreate uses the defaults multi 0 and fromEjs
            // false.
            PageRouter.getsInstance().build("/activity/fileChoose2Activity").navigation(fragment, requestCode);
        }
    }

    public static void startFileChooseFromSupportFragment(androidx.fragment.app.Fragment fragment, int multi, boolean fromEjs, int requestCode) {
        if (multi != 1) {
            multi = 0;
        }

        // Same as startFileChoose, but the result goes to the support fragment's onActivityResult.
        PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi).withBoolean("fromEjs", fromEjs).navigation(fragment, requestCode);
    }

    @Override
    public void onTabSelected(int position) {
        // Positions outside the title array are ignored; with two titles, only 0 and 1 do
        // anything.
        if (position < titles.length) {
            setTitle(titles[position] + "  ");
            titleMenuAdapter.setSelectedIndex(position);
            // false switches pages without the scroll animation.
            viewPager.setCurrentItem(position, false);
            EventMessage msg = new EventMessage(eventCode);
            Map<String, Object> datas = new HashMap<>();
            datas.put("fragment", fragments.get(position));
            msg.data = datas;
            // Tells listeners which fragment is now visible. onResume posts the same message.
            EventBus.getDefault().post(msg);
        }
    }

    public void initView() {
        pageControl.getNbBar().hideNbBack();
        viewReady = true;
        int defaultPage;
        // Without storage permission, only the local-file fragment is built, with no title icon or
        // dropdown.
        if (!PermissionUtils.hasStoragePermission(getContext())) {
            setTitle(getString(R.string.file_app));
            fragments.add(LocalFileFragment.newInstance());
            defaultPage = 0;
        } else {
            titles = new String[]{
                    getString(R.string.file_phone),
                    getString(R.string.file_app)};
            icons = new Object[]{R.mipmap.img_file_local_icon,
                    R.mipmap.img_file_app_icon};
            // Starts on index 1. The title, the pager's defaultPage and the menu adapter's initial
            // index are all 1, so they agree.
            setTitle(titles[1] + "  ");
            pageControl.getNbBar().setTitleIcon(true,
                    R.mipmap.img_arrow_black_down);
            fragments.add(AppFileFragment.newInstance());
            fragments.add(LocalFileFragment.newInstance());
            defaultPage = 1;
            titleMenuAdapter = new FileMenuAdapter(getContext(), pageControl.getNbBar().getRootView(), titles,
                    icons, 1, this);
        }
        // Hides the default right-side buttons, then shows only the first text slot as "cancel".
        // onNbRight closes the page for index 0.
        pageControl.getNbBar().hideNbRight();
        pageControl.getNbBar().getViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbRightTexts[0]
                .setText(R.string.cancel);
        titleView = (NbTextView) findViewById(R.id.ntv_view);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choosefile);
        chooseText = (TextView) findViewById(R.id.tv_choosefile);
        confirmButton = findViewById(R.id.choose_file_confirm_dt);

        viewPager = (EpointViewPager) findViewById(R.id.file_vp);
        // Swiping is turned off, so pages change only through onTabSelected.
        viewPager.setCanSlide(false);
        // Keeps the other pages in memory: with two fragments the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultPage, false);
        titleView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
    }

    @Override
    public void onSelectionChanged(int selectCount, String theFirstFileName, Boolean showTitleView) {
        // The confirm button and summary bar depend only on whether anything is selected. The
        // first file name only appears in the summary text.
        if (selectCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.frm_btn_blue_bg);
            chooseLayout.setVisibility(View.VISIBLE);
            // The count is wrapped in a coloured font tag and Html.fromHtml renders it. For
            // example, 3 files with first name a.pdf fill file_selected with "<font
            // color='#3c80e6' size='30'>3</font>" and "a.pdf".
            chooseText.setText(Html.fromHtml(String.format(getString(R.string.file_selected),
                    "<font color='#3c80e6' size='30'>" + selectCount + "</font>", theFirstFileName)));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.frm_btn_grey_bg);
            chooseLayout.setVisibility(View.GONE);
        }
        if (showTitleView) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If the visible page is the app-file fragment and the bar's back button is showing, the
        // back press goes to that fragment's back-button click instead of closing the page.
        androidx.fragment.app.Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof AppFileFragment && this.getNbViewHolder().nbBack.getVisibility() == View.VISIBLE) {
            ((AppFileFragment) fragment).onClick(this.getNbViewHolder().nbBack);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Confirming goes through FileSelector, which is given this activity.
            FileSelector.getInstance().confirm(getActivity());
        } else if (v == chooseLayout) {
            // Tapping the summary bar opens a page listing the chosen files.
            FileChoosedActivity.start(this);
        } else if (v == titleView) {
            // Tapping the title view opens a dialog built from FileSelector's current selection.
            FileChooserDialog.Builder builder = FileChooserDialog.builder();
            builder.setFiles(FileSelector.getInstance().getSelectedFiles());
            builder.show(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_localfilechoose_activity);
        // Attached before anything else so fragments and the selector can reach this page.
        // onDestroy detaches it again.
        FileSelector.getInstance().attach(this);
        // Missing extras fall back to single choice (0) and fromEjs false.
        int multi = getIntent().getIntExtra("multi", 0);
        FileSelector.getInstance().setMulti(multi);
        boolean fromEjs = getIntent().getBooleanExtra("fromEjs", false);
        FileSelector.getInstance().setFromEjs(fromEjs);
        // 请求存储权限
        PermissionRequester.INSTANCE.requestStoragePermission(getSupportFragmentManager(), getString(R.string.permission_storage_description), granted -> {
            if (granted) {
                initView();
            } else {
                // On denial, the dialog offers to open the all-files access settings. Either
                // answer eventually leads to initView: declining calls it now, accepting does so
                // in onResume.
                DialogHelper.showConfirm(getContext(), getString(R.string.permission_storage),
                        (dialog, which) -> {
                            // Read in onResume to build the page when the user comes back from
                            // settings.
                            permissionDenied = true;
                            // 用户同意跳转：打开全文件访问设置
                            PermissionUtils.openAllFilesAccessSettings(getActivity());
                        }, (dialog, which) -> {
                            // 用户拒绝跳转：直接初始化页面
                            initView();
                        });
            }
            return null; // 返回null表示不需要返回值
        });
    }

    @Override
    public void onNbRight(View view, int index) {
        super.onNbRight(view, index);
        // Index 0 is the "cancel" text set up in initView.
        if (index == 0) {
            this.finish();
        }
    }

    @Override
    public void onNbTitle(View view) {
        super.onNbTitle(view);
        // The adapter is null when storage permission was missing at initView, so the title tap
        // then does nothing.
        if (titleMenuAdapter != null) {
            titleMenuAdapter.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once built, every resume refreshes the selector and re-announces the visible fragment,
        // since files or selection may have changed while away.
        if (viewReady) {
            FileSelector.getInstance().refresh();
            EventMessage msg = new EventMessage(eventCode);
            Map<String, Object> datas = new HashMap<>();
            datas.put("fragment", fragments.get(viewPager.getCurrentItem()));
            msg.data = datas;
            EventBus.getDefault().post(msg);
        } else if (permissionDenied) {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        // The shared selector lets go of this page, so it does not keep a finished screen.
        if (FileSelector.getInstance().activity == this) {
            FileSelector.getInstance().activity = null;
        }
        super.onDestroy();
    }
}
