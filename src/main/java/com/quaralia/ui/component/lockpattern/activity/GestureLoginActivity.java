/*
 * Shows a pattern-unlock screen for the signed-in user, with their name and avatar, and checks
 * each drawn pattern against the one stored for the current user id. Other screens reach it
 * through the static launch helpers, which pick the screen class or route from resources or
 * config. The launch intent fills mainClassName, nextPageRoute and actionCode. These fields decide
 * where loginGestureSuccess goes after a match. Wrong patterns lower remainingTries and update the
 * message. Once the count runs out, a dialog sends the user back to full login.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.startup.AppContext;
import app.startup.ConfigStore;
import app.frame.common.startup.image.AvatarHelper;
import app.service.ServiceLocator;
import g.f.q.log.AppLog;
import app.frame.ui.component.lockpattern.error.ExceptionWrapper;
import app.frame.ui.component.lockpattern.gesture.GestureManager;
import app.frame.ui.component.lockpattern.gesture.storage.GestureStorage;
import lib.common.ui.lock.gesture.settings.code.GestureRequestCode;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.List;

/**
 * 手势登录界面
 */
@Route(path = "/activity/gestureLoginActivity")
public class GestureLoginActivity extends FrmBaseActivity {
    /**
     * Cleared in the finally block of loginGestureSuccess, so after any successful check it reads
     * false.
     */
    public static boolean gestureShowing = false;
    public String mainClassName;
    public String nextPageRoute;
    public int actionCode;
    public LockPatternView lockPatternView;
    public TextView messageView;
    public TextView nameView;

    public TextView forgetGestureView;
    public TextView changeUserView;
    /**
     * Loaded once in init for the current user id and passed as-is to GestureManager.verifyPattern
     * on every attempt.
     */
    public String savedPattern;
    /**
     * Starts at 5 from init and is shown in the error message through the string's format
     * argument.
     */
    public int remainingTries;
    public ImageView headImageView;
    public TextView headTextView;
    public LinearLayout rootLayout;

    public GestureStorage gestureStorage;

    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * 手势验证状态
     */
    public enum GestureState {
        /**
         * 默认
         */
        DEFAULT(R.string.gesture_default, R.color.text_blue),
        /**
         * 错误
         */
        ERROR(R.string.gesture_error, R.color.red_warning),
        /**
         * 正确
         */
        CORRECT(R.string.gesture_correct, R.color.text_blue);

        /**
         * Each state pairs a message string with a text colour; applyState reads both through the
         * static getters.
         */
        private GestureState(int textResId, int colorResId) {
            this.colorResId = colorResId;
            this.textResId = textResId;
        }

        public int textResId;
        public int colorResId;

        public static int getText(GestureState gestureState) {
            return gestureState.textResId;
        }

        public static int getColor(GestureState gestureState) {
            return gestureState.colorResId;
        }
    }

    public static void go(Context context) {
        go(context, null);
    }

    /**
     * The optional class is sent by name and is started by loginGestureSuccess after a correct
     * pattern, unless actionCode is CREATE.
     */
    public static void go(Context context, Class mainClass) {
        Intent intent = new Intent(context, getGestureLoginActivityClass());
        if (mainClass != null) {
            intent.putExtra("mainClassName", mainClass.getName());
        }
        context.startActivity(intent);
    }

    public static void closeGesture(Activity ac, int requetCode) {
        // Opens whichever route getPath selects and passes requestCode both as an extra and as the
        // result code, so init reads it back into actionCode.
        PageRouter.getsInstance().build(getPath()).withInt("requestCode", requetCode).navigation(ac, requetCode);
    }

    public static void resetGesture(Activity ac, int requetCode) {
        PageRouter.getsInstance().build(getPath()).withInt("requestCode", requetCode).navigation(ac, requetCode);
    }

    /**
     * Reads a class name from the string resource "proxy_gesture_login_activity" so another
     * subclass can be launched instead. Any failure, such as a missing resource or an unknown
     * class, is printed and leaves GestureLoginActivity as the result.
     */
    public static Class<? extends GestureLoginActivity> getGestureLoginActivityClass() {
        Class cls = GestureLoginActivity.class;
        try {
            int id = ResManager.getStringInt("proxy_gesture_login_activity");
            String className = AppContext.getApplication().getString(id);
            cls = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    public static String getPath() {
        // Only the config value "1" picks this screen's route; any other value, including an
        // absent one, picks the security route.
        if (TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"), "1")) {
            return "/activity/gestureLoginActivity";
        } else {
            return "/activity/securityGestureLoginActivity";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏显示的顶部掩体
        pageControl.getNavBar().getRoot().setWillNotDraw(true);
        // The nav bar is hidden before setLayout, so only the gesture layout fills the page.
        pageControl.getNavBar().getRoot().setVisibility(View.GONE);
        setLayout(R.layout.frm_gesture_login_activity);
        pageControl.getStatusPage().hideStatus();
        headImageView = findViewById(R.id.iv_head);
        headTextView = findViewById(R.id.tv_head);
        lockPatternView = findViewById(R.id.lockPatternView);
        messageView = findViewById(R.id.messageTv);
        forgetGestureView = findViewById(R.id.forgetGestureBtn);
        changeUserView = findViewById(R.id.changeuserBtn);
        nameView = findViewById(R.id.nameTv);
        rootLayout = findViewById(R.id.ll_root);
        String username = commonInfoProvider.getUserInfo().optString("displayname");
        nameView.setText(username);
        String backgroundcolor = commonInfoProvider.getUserInfo().optString("backgroundcolor");
        // White is the fallback colour; hasColor records whether backgroundcolor parsed, and a
        // parse failure is logged rather than thrown.
        int colorInt = Color.WHITE;
        boolean hasColor = false;
        if (!TextUtils.isEmpty(backgroundcolor)) {
            try {
                colorInt = Color.parseColor(backgroundcolor);
                hasColor = true;
            } catch (Exception e) {
                AppLog.logInfo(new ExceptionWrapper(e));
            }
        }
        // A successfully parsed colour takes the coloured branch. Otherwise the plain setAvatar
        // branch is used.
        if (hasColor) {
            AvatarHelper.setAvatarWithColor(headImageView, headTextView, username,
                    commonInfoProvider.getMyHeadUrl(), colorInt, Color.WHITE);
        } else {
            AvatarHelper.setAvatar(headImageView, headTextView, username, commonInfoProvider.getMyHeadUrl());
        }
        forgetGestureView.setOnClickListener(view -> {
            onClickForgetGestureBtn();
        });
        changeUserView.setOnClickListener(view -> {
            onClickChangeUserBtn();
        });
        // init runs after the views are bound, because it sets the listener on lockPatternView and
        // the text on messageView.
        init();
    }

    public void changeImmerHeight() {
        if (pageControl.isImmersive()) {
            // Adds the status bar height on top of the current padding, so each call pushes the
            // layout further down; init calls it once.
            rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + pageControl.getStatusBarHeight(),
                    rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        }
    }

    public void setErrorMaxTimes(int times) {
        remainingTries = times;
    }

    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {

            // Clears the previous attempt's drawing, including any error display, as soon as a new
            // stroke begins.
            lockPatternView.clearPattern();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {

            GestureLoginActivity.this.onPatternComplete(pattern);
        }
    };

    public void init() {
        this.mainClassName = getIntent().getStringExtra("mainClassName");
        this.nextPageRoute = getIntent().getStringExtra("nextPageBuild");
        // With no requestCode extra, actionCode is GestureRequestCode.DEFAULT, so neither the
        // CREATE branch on success nor the back-key pass-through applies.
        this.actionCode = getIntent().getIntExtra("requestCode", GestureRequestCode.DEFAULT);
        gestureStorage = GestureStorage.getInstance(this);
        savedPattern = gestureStorage.loadPattern(GestureManager.getUserId());
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        applyState(GestureState.DEFAULT);
        setErrorMaxTimes(5);
        changeImmerHeight();
    }

    public void onPatternComplete(List<LockPatternView.Cell> pattern) {

        // A null pattern is ignored and does not use up a try.
        if (pattern != null) {
            if (GestureManager.verifyPattern(pattern, savedPattern)) {
                applyState(GestureState.CORRECT);
            } else {
                // Example: starting at 5, the first wrong pattern leaves 4 and shows the error
                // message with 4. The fifth wrong pattern brings it to 0 and opens the dialog
                // instead.
                remainingTries--;
                if (remainingTries <= 0) {
                    DialogHelper.showErrorDialog(getContext(), getResources().getString(R.string.prompt),
                        getString(R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 密码输错5次之后强制用户重新输入密码登录
                                EpointAppManager.getInstance().reLogin();
                            }
                        });
                } else {
                    applyState(GestureState.ERROR);
                }
            }
        }
    }

    /**
     * Sets the message colour for the state first. ERROR goes through updateErrorStatus, which
     * sets the same colour again, while CORRECT goes on to finish the screen.
     */
    public void applyState(GestureState state) {

        int color = GestureState.getColor(state);
        messageView.setTextColor(ContextCompat.getColor(getContext(), color));
        switch (state) {
            case DEFAULT:
                messageView.setText(GestureState.getText(state));
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                // The error string is formatted with the remaining tries, so it must take one
                // integer argument.
                updateErrorStatus(getString(GestureState.getText(state), remainingTries));
                break;
            case CORRECT:
                messageView.setText(GestureState.getText(state));
                loginGestureSuccess();
                break;
            default:
                break;
        }
    }

    public void updateErrorStatus(String errorString) {

        messageView.setTextColor(ContextCompat.getColor(getContext(), GestureState.getColor(GestureState.ERROR)));
        messageView.setText(errorString);
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
    }

    /**
     * 手势验证成功
     *
     */

    public void loginGestureSuccess() {

        try {
            // Targets are checked in order: CREATE, then mainClassName, then nextPageRoute. If
            // none applies, the screen just finishes with RESULT_OK.
            if (actionCode == GestureRequestCode.CREATE) {
                // 跳转到创建手势密码页面
                CreateGestureActivity.go(this, GestureRequestCode.CREATE);
            } else if (!TextUtils.isEmpty(mainClassName)) {
                Class cls = Class.forName(mainClassName);
                Intent intent = new Intent(this, cls);
                this.startActivity(intent);
            } else if (!TextUtils.isEmpty(nextPageRoute)) {
                PageRouter.getsInstance().build(nextPageRoute).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even when Class.forName or navigation throws, so the flag is
            // cleared, RESULT_OK is set and the screen always closes after a correct pattern.
            gestureShowing = false;
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // 切换账号 重新登陆
    public void onClickChangeUserBtn() {
        DialogHelper.showConfirmDialog(this, getString(R.string.gesture_changge_user),
            getString(R.string.gesture_confirm_changge_user), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EpointAppManager.getInstance().reLogin();
                }
            }, null);
    }

    // 手势密码重新登录
    public void onClickForgetGestureBtn() {
        DialogHelper.showConfirmDialog(this, getString(R.string.gesture_forget_gesture),
            getString(R.string.gesture_relogin), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stored pattern for this user is removed before reLogin, so the next
                    // gesture check has no saved pattern for them.
                    GestureManager.clearLoginState();
                    gestureStorage.removePattern(GestureManager.getUserId());
                    EpointAppManager.getInstance().reLogin();
                }
            }, null);
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 建立/重置手势时按返回键正常处理，其余情况返回桌面
        if (actionCode == GestureRequestCode.RESET || actionCode == GestureRequestCode.CREATE) {
            return super.onKeyDown(keyCode, event);
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // On other uses, back opens the home screen as a new task and returns true. This
                // screen is not finished and stays in place under it.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                pageControl.getActivity().startActivity(i);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    public int getActionCode() {
        return actionCode;
    }

    public static Object wrapError(Exception e) {
        return e;
    }
}
