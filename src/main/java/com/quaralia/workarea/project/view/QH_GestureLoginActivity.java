/*
 * Gesture-unlock screen that shows the signed-in user's name and avatar and checks each drawn
 * pattern against the stored encrypted pattern. On success it opens the gesture-creation screen, a
 * named activity or a router page, then finishes with RESULT_OK. Launch extras read in init set
 * the mode (actionCode) and the destination. onCreate binds the views before init runs, because
 * init and updateStatus write to them. Wrong patterns count down errorTimes, and at zero a dialog
 * forces logout; forgot-gesture and change-user both confirm and then log out. Static helpers pick
 * the activity class or route used to open the screen.
 */
package com.quaralia.workarea.project.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.workarea.AppApplication;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.utils.CusConstants;

import app.service.ServiceLocator;
import com.quaralia.core.application.FrmApplication;
import app.startup.AppContext;
import app.startup.ConfigStore;
import lib.frame.core.util.image.HeadImageUtil;
import app.gesture.GestureUtil;
import frame.base.ui.security.lock.pattern.cache.ACache;
import lib.frame.ui.component.gesture.util.code.GestureActionCode;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.List;

/**
 * 启动手势操作页面，可传bundleExtr：【requestCode】：请求码 【mainClassName】
 * 解锁成功后到达的页面类名【nextPageBuild】解锁成功后到达的路由页面
 */

@Route(path = "/activity/gestureLoginActivity")
/**
 * 手势登录 出错次数用完、更换用户或者忘记手势密码时 退出登录，重新登录
 */
public class QH_GestureLoginActivity extends FrmBaseActivity {

    /**
     * Intent extra keys read in init. REQUEST_CODE selects actionCode and defaults to
     * GestureActionCode.LOGIN when it is absent.
     */
    public static final String REQUEST_CODE = "requestCode";
    public static final String TARGET_ACTIVITY_CLASS = "mainClassName";
    public static final String NEXT_PAGE_BUILD = "nextPageBuild";
    /**
     * Process-wide flag, cleared by loginGestureSuccess after every unlock attempt that reaches
     * success.
     */
    public static boolean needGestureLogin = false;
    public ACache aCache;
    /**
     * 手势密码
     */
    public LockPatternView lockPatternView;
    /**
     * 显示提示语
     */
    public TextView messageTv;
    /**
     * 用户显示名称
     */
    public TextView nameTv;
    /**
     * 保存的手势密码(加密后)
     */
    public String gestureAsePwd;
    /**
     * 忘记手势密码
     */
    public TextView forgetGestureBtn;
    public TextView changeuserBtn;
    /**
     * 出错次数
     */
    public int errorTimes;

    /**
     * Mode taken from the REQUEST_CODE extra. RESET sends a successful unlock to gesture creation,
     * and CLOSE or RESET let the back key behave normally.
     */
    public int actionCode;
    /**
     * Post-unlock destinations. mainClassName takes precedence over nextPageBuild when both are
     * set.
     */
    public String mainClassName, nextPageBuild;
    public ImageView ivHead;
    public TextView tvHead;
    public LinearLayout llRoot;

    public static void go(Context context) {//跳到手势密码登陆层

        go(context, null);

    }

    /**
     * mainClass is optional. When it is null, no destination extra is added, so a successful
     * unlock only finishes this screen.
     */
    public static void go(Context context, Class mainClass) {//跳到手势密码登陆层

        // The target class may be replaced by a configured proxy activity (see
        // getGestureLoginActivityClass).
        Intent intent = new Intent(context, getGestureLoginActivityClass());
        if (mainClass != null) {
            intent.putExtra(TARGET_ACTIVITY_CLASS, mainClass.getName());
        }
        context.startActivity(intent);

    }


    /**
     * 取手势锁样式Activity
     */
    public static Class<? extends GestureLoginActivity> getGestureLoginActivityClass() {
        // This class is the fallback. It is returned whenever the resource lookup, getString or
        // Class.forName throws.
        Class response = QH_GestureLoginActivity.class;
        try {
            // The string resource "proxy_gesture_login_activity" holds a fully qualified activity
            // class name to use instead of this one.
            int string_id = ResManager.getStringInt("proxy_gesture_login_activity");
            String activity = FrmApplication.getInstance().getString(string_id);
            response = Class.forName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework nav bar is hidden and not drawn, because the gesture layout supplies the
        // whole screen.
        pageControl.getNavBar().getRootView().setWillNotDraw(true);
        pageControl.getNavBar().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_gesture_login_activity);
        pageControl.getStatusBar().reset();
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvHead = (TextView) findViewById(R.id.tv_head);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.messageTv);
        forgetGestureBtn = (TextView) findViewById(R.id.forgetGestureBtn);
        changeuserBtn = (TextView) findViewById(R.id.changeuserBtn);
        nameTv = (TextView) findViewById(R.id.nameTv);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);

        // The display name comes from the user info JSON. optString yields an empty string when
        // the key is missing, so nameTv never receives null from here.
        String username = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname");
        nameTv.setText(username);
        HeadImageUtil.show(ivHead, tvHead, username, ServiceLocator.getService(ICommonInfoProvider.class).getMyHeadUrl());
        forgetGestureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickForgetGestureBtn();

            }
        });
        changeuserBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickChangeUserBtn();

            }
        });
        // init must run after all findViewById calls above, since it uses lockPatternView,
        // messageTv and llRoot.
        init();

    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    public void changeImmerHeight() {

        // In immersive mode the content would sit under the status bar. The status-bar height is
        // therefore added to llRoot's existing top padding; for example, 24 + 63 gives 87 px.
        // Calling this more than once adds the height again each time.
        if (pageControl.isImmersive()) {
            llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop() + pageControl.getStatusBarHeight(), llRoot.getPaddingRight(), llRoot.getPaddingBottom());
        }

    }

    public int getActionCode() {
        return actionCode;
    }

    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Each new stroke starts from an empty grid, which wipes any pattern left over from
            // the previous attempt.
            lockPatternView.clearPattern();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            QH_GestureLoginActivity.this.onPatternComplete(pattern);
        }
    };

    public void init() {

        mainClassName = getIntent().getStringExtra(TARGET_ACTIVITY_CLASS);
        nextPageBuild = getIntent().getStringExtra(NEXT_PAGE_BUILD);
        actionCode = getIntent().getIntExtra(REQUEST_CODE, GestureActionCode.LOGIN);

        aCache = ACache.get(this);
        gestureAsePwd = aCache.getString(GestureUtil.getGestureKey());
        // The pattern that onPatternComplete checks against is the value read from ConfigStore
        // under CusConstants.PATTERN_KEY.
        gestureAsePwd = ConfigStore.INSTANCE.getString(CusConstants.PATTERN_KEY);

        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        updateStatus(Status.DEFAULT);
        // Five attempts are allowed. The fourth wrong pattern leaves 1, and the fifth brings the
        // count to 0 and triggers the relogin dialog.
        setErrorMaxTimes(5);
        changeImmerHeight();

    }

    /**
     * 设置出错的最大次数
     *
     */
    public void setErrorMaxTimes(int maxTimes) {

        errorTimes = maxTimes;
    }

    /**
     * 更新状态
     *
     */
    public void updateStatus(Status status) {
        // The text color is applied for every status before the switch. Each enum constant carries
        // its own color and string resource.
        messageTv.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), status.colorId));
        switch (status) {
            case DEFAULT:
                messageTv.setText(status.strId);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                // The error string is formatted with the attempts remaining; after the first wrong
                // pattern it shows 4.
                updateErrorStatus(getString(status.strId, errorTimes));
                break;
            case CORRECT:
                messageTv.setText(status.strId);
                // CORRECT does more than update the display: it runs the success navigation, which
                // finishes this activity.
                loginGestureSuccess();
                break;
        }
    }


    /**
     * 登录手势成功
     */
    public void loginGestureSuccess() { //手势登陆成功操作
        try {
            // Destinations are tried in order: RESET mode first, then a class name, then a router
            // path. Only the first that applies is used.
            if (actionCode == GestureActionCode.RESET) {
                CreateGestureActivity.go(this, GestureActionCode.RESET);//设置手势密码
            } else if (!TextUtils.isEmpty(mainClassName)) {
                Class mainClass = Class.forName(mainClassName);
                startActivity(new Intent(this, mainClass));
            } else if (!TextUtils.isEmpty(nextPageBuild)) {
                PageRouter.getsInstance().build(nextPageBuild).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally runs even if Class.forName or navigation throws. The flag is cleared,
            // RESULT_OK is returned and the screen closes whether or not the destination opened.
            needGestureLogin = false;
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * 更新错误状态
     *
     */
    public void updateErrorStatus(String message) {
        messageTv.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), Status.ERROR.colorId));
        messageTv.setText(message);
        // The pattern grid is reset so the user can draw again right after the error text appears.
        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    /**
     * 手势绘制完成后校验用户输入的手势密码，
     * 校验失败时减少剩余次数，次数用完后提示重新登录
     *
     * @param list
     */
    public void onPatternComplete(List<LockPatternView.Cell> list) {
        // A null list is ignored and does not count as an attempt.
        if (list != null) {
            boolean flag = GestureUtil.checkPattern(list, gestureAsePwd);
            if (flag) {
                updateStatus(Status.CORRECT);
            } else {
                // Only failed checks decrement the counter. A correct pattern never restores
                // attempts that were used up.
                errorTimes--;
                if (errorTimes <= 0) {
                    // The dialog is shown with false, and its only button clears the stored
                    // gesture and logs out, so running out of attempts always ends the session.
                    DialogHelper.showAlertDialog(getContext(), getResources().getString(R.string.prompt), getString(R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GestureUtil.clearGesture();
                            AppApplication.logout(AppContext.getApplication());
                        }
                    });
                } else {
                    updateStatus(Status.ERROR);
                }

            }
        }
    }

    /**
     * 忘记手势密码（退出登录重新登录）
     */
    public void onClickForgetGestureBtn() {

        /*** 清除手势密码*/
        DialogHelper.showConfirmDialog(this, getString(R.string.gesture_forget_gesture), getString(R.string.gesture_relogin), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                GestureUtil.clearGesture();

                // Besides GestureUtil.clearGesture, the ACache entry under the gesture key is
                // removed explicitly.
                aCache.remove(GestureUtil.getGestureKey());

                AppApplication.logout(AppContext.getApplication());

            }
        }, null);
    }

    /**
     * 更换用户（退出登录）
     */
    public void onClickChangeUserBtn() {

        DialogHelper.showConfirmDialog(this, getString(R.string.gesture_changge_user), getString(R.string.gesture_confirm_changge_user), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Changing user logs out without clearing the stored gesture, unlike the
                // forgot-gesture path.
                AppApplication.logout(AppContext.getApplication());
            }
        }, null);

    }

    /**
     * 手势状态：默认、错误、正确
     */
    public enum Status {
        DEFAULT(R.string.gesture_default, R.color.text_blue),

        ERROR(R.string.gesture_error, R.color.red_warning),

        CORRECT(R.string.gesture_correct, R.color.text_blue);

        /**
         * Each state pairs a prompt string resource with a text color resource. updateStatus and
         * updateErrorStatus read these.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        public int colorId;
        public int strId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In LOGIN or any mode other than CLOSE or RESET, back launches the home screen instead of
        // finishing. The app goes to the background and this screen stays on top of its task.
        if (actionCode != GestureActionCode.CLOSE && actionCode != GestureActionCode.RESET && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            pageControl.getActivity().startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static String getPath() {
        // The config flag "mbframe-check-gesture-local" set to "1" routes to this activity's own
        // path. Any other value, including missing, routes to the security gesture activity.
        return TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"), "1") ? "/activity/gestureLoginActivity" : "/activity/securityGestureLoginActivity";
    }

    public static void closeGesture(Activity context, int reqquestCode) {
        // The request code is used both as the activity result code and as the REQUEST_CODE extra,
        // so it also becomes actionCode in init.
        PageRouter.getsInstance().build(getPath()).withInt(REQUEST_CODE, reqquestCode).navigation(context, reqquestCode);
    }

    public static void resetGesture(Activity context, int reqquestCode) {
        // Identical to closeGesture. The two differ only in the code the caller passes, for
        // example GestureActionCode.RESET.
        PageRouter.getsInstance().build(getPath()).withInt(REQUEST_CODE, reqquestCode).navigation(context, reqquestCode);
    }
}
