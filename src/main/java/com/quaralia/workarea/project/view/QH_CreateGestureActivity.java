/*
 * Lets the user create an unlock pattern by drawing it twice. The first drawing, if it has at
 * least four cells, is copied into mChosenPattern and shown on the indicator, and the second
 * drawing must equal it. patternListener sorts each finished drawing into a Status, and
 * updateStatus sets the message text and color for that Status and then drives the view. On
 * CONFIRMCORRECT the pattern string is saved to ConfigStore and to the per-user ACache, and the
 * screen finishes with RESULT_OK. Back navigation returns RESULT_CANCELED. The static go methods
 * route through getPath, so a config flag decides which route actually opens.
 */
package com.quaralia.workarea.project.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.DisplayMode;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.OnPatternListener;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.utils.CusConstants;

import frame.base.core.app.ContextHolder;
import app.startup.ConfigStore;
import frame.base.ui.security.lock.pattern.LockPatternUtil;
import frame.base.ui.security.lock.pattern.cache.ACache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/createGestureActivity")
public class QH_CreateGestureActivity extends FrmBaseActivity {

    /**
     * Patter Status
     */
    public enum Status {
        /**
         * Each constant pairs a message string with a text color, and updateStatus applies both
         * before its per-status branch; the warning states use red_warning, the others text_blue.
         */
        DEFAULT(R.string.create_gesture_default, R.color.text_blue),
        CORRECT(R.string.create_gesture_correct, R.color.text_blue),
        LESSERROR(R.string.create_gesture_less_error, R.color.red_warning),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_warning),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.text_blue);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        public int strId;
        public int colorId;
    }

    /**
     * Bound in onCreate right after setLayout; init must run after that binding because it
     * attaches listeners to these views.
     */
    public LockPatternIndicator lockPatternIndicator;
    public LockPatternView lockPatternView;
    public TextView resetBtn;
    public TextView messageTv;

    /**
     * Patter Duration
     */
    public static final long DELAYTIME = 600L;

    /**
     * The pattern picked by user. if it is <code>null</code>, it means user
     * hasn't finished picking a pattern.
     */
    public List<Cell> mChosenPattern = null;

    /**
     * Assigned in init from ACache.get(this); saveChosenPattern writes through it, so it must not
     * run before init.
     */
    public ACache aCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base navigation bar is hidden and told not to draw, so this layout shows no top bar.
        pageControl.getNbBar().getRoot().setWillNotDraw(true);
        pageControl.getNbBar().getRoot().setVisibility(View.GONE);
        setLayout(R.layout.frm_create_gesture_activity);
        setTitle(getResources().getString(R.string.create_gesture_title));
        lockPatternIndicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        resetBtn = (TextView) findViewById(R.id.resetBtn);
        messageTv = (TextView) findViewById(R.id.messageTv);
        init();
    }

    @Override
    public void onNbBack() {
        // The caller's activity result can tell that no pattern was saved; onBackPressed routes
        // here so hardware back gives the same result.
        setResult(Activity.RESULT_CANCELED);
        super.onNbBack();
    }

    @Override
    public void onBackPressed() {
        onNbBack();
    }

    public static void go(Activity activity, int requestCode) {
        // Opens the route picked by getPath, which may not be this class's own @Route path;
        // animation is suppressed and the result comes back under requestCode.
        PageRouter.getsInstance().build(getPath())
                .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .navigation(activity, requestCode);
    }


    public static void go(Fragment fragment, int requestCode) {
        PageRouter.getsInstance().build(getPath())
                .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .navigation(fragment, requestCode);
    }


    public void init() {

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the held pattern makes the next drawing count as a first drawing again,
                // which restarts the two-step flow.
                mChosenPattern = null;
                lockPatternIndicator.clearIndicator();
                updateStatus(Status.DEFAULT, null);
                lockPatternView.setPattern(DisplayMode.DEFAULT);

            }
        });
        aCache = ACache.get(this);
        lockPatternView.setOnPatternListener(patternListener);
    }

    /**
     * save chosen pattern
     *
     * @param pattern 选取的手势
     */
    public void saveChosenPattern(List<Cell> pattern) {
        // The same serialized string is stored twice: under CusConstants.PATTERN_KEY in
        // ConfigStore, and in ACache keyed by the current user code.
        String patternKey = LockPatternUtil.patternToString(pattern);
        ConfigStore.INSTANCE.putString(CusConstants.PATTERN_KEY, patternKey);
        String userCode = LockPatternUtil.getUserCode();
        aCache.put(userCode, patternKey);
    }

    /**
     * set Lock Pattern Success
     */
    public void setLockPatternSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * update lock pattern indicator
     */
    public void updateLockPatternIndicator() {
        // Guards the case where no first pattern is held yet, which leaves the indicator
        // unchanged.
        if (mChosenPattern != null) {
            lockPatternIndicator.setIndicator(mChosenPattern);
        }
    }

    public void updateStatus(Status status, List<Cell> pattern) {
        messageTv.setTextColor(ContextCompat.getColor(getContext(), status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                resetBtn.setVisibility(View.INVISIBLE);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(DisplayMode.ERROR);
                // Flashes the wrong drawing in ERROR mode and clears it after DELAYTIME (600 ms);
                // mChosenPattern is kept, so the user can retry only the confirmation.
                lockPatternView.clearPatternDelayed(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                onConfirmCorrect(pattern);
                break;
            case CORRECT:
                // The reset button becomes visible once a first pattern is held; the DEFAULT
                // branch hides it again.
                resetBtn.setVisibility(View.VISIBLE);
                updateLockPatternIndicator();
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            default:
                break;
        }
    }

    public void onConfirmCorrect(List<Cell> pattern) {
        // The pattern is persisted before setLockPatternSuccess finishes the activity, so the
        // caller sees RESULT_OK only after the save.
        saveChosenPattern(pattern);
        lockPatternView.setPattern(DisplayMode.DEFAULT);
        setLockPatternSuccess();
    }

    public OnPatternListener patternListener = new OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Wipes any previous drawing, including an error display still waiting on its delayed
            // clear.
            lockPatternView.clearPattern();
            lockPatternView.setPattern(DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<Cell> pattern) {
            // For example, a 3-cell first drawing gives LESSERROR and stores nothing, while a
            // 4-cell one is kept as its own ArrayList. A later drawing is compared with
            // List.equals, which matches sizes and elements in order.
            if (mChosenPattern == null && pattern.size() >= 4) {
                mChosenPattern = new ArrayList<Cell>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) {
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }
    };

    public static String getPath() {
        // The route is this activity's own only when the config value is exactly "1"; a missing or
        // any other value selects the security route.
        boolean borderlineActive = TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"),
                "1");
        String path;
        if (borderlineActive) {
            path = "/activity/createGestureActivity";
        } else {
            path = "/activity/securityCreateGestureActivity";
        }

        return path;
    }

    /**
     * 获取CreateGestureActivity配置class
     */
    public static Class<? extends CreateGestureActivity> getCreateGestureActivityClass() {
        // The default class is used unless the resource proxy_create_gesture_activity names a
        // loadable class; any exception in the lookup leaves the default and prints the trace.
        Class<? extends CreateGestureActivity> aClass = CreateGestureActivity.class;
        try {
            int createGesture = ResManager.getStringInt("proxy_create_gesture_activity");
            @SuppressWarnings("unchecked")
            Class<? extends CreateGestureActivity> proxyClass = (Class<? extends CreateGestureActivity>) Class.forName(ContextHolder.getContext().getString(createGesture));
            aClass = proxyClass;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aClass;
    }

}
