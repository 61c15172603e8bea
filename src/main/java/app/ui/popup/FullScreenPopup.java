/*
 * Shows a bottom popup over a separate, semi-transparent, full-screen mask window. Both show
 * methods first add the mask to the window manager with the anchor's window token and then show
 * the popup. dismiss removes the mask before closing and then notifies an optional listener with
 * false. The mask is held in maskView, and showWithToken removes any existing mask before adding a
 * new one, so repeated shows keep a single mask.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;

/**
 * 设置全屏遮罩
 */
public class FullScreenPopup extends PopupWindow {
    public final WindowManager windowManager;
    public View maskView;
    public DismissListener dismissListener;
    public Activity activity;

    public FullScreenPopup(Activity activity, View v){
        super(activity);
        // activity is stored before setContent, which needs it to load the background drawable.
        this.activity = activity;
        windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        initWindow();
        setContent(v);
    }

    /**
     * 添加遮罩
     */
    public void showWithToken(IBinder token){
        removeMask();
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.format = PixelFormat.TRANSLUCENT;

        // The mask is a panel window bound to the given token. On API levels above 22 the popup
        // itself uses the sub-panel type, which Android layers above panels attached to the same
        // window.
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowLayoutParams.token = token;
        windowLayoutParams.windowAnimations = android.R.style.Animation_Toast;

        maskView = new View(activity);
        // ARGB color: black at about half opacity.
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        // Any key event on the mask dismisses the popup and is consumed.
        maskView.setOnKeyListener((view, keyCode, event) -> {
            dismiss();
            return true;
        });

        windowManager.addView(maskView, windowLayoutParams);
    }

    public void initWindow() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);//窗口类型
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public View setContent(View v) {
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
        // Focusable, so the popup takes key input such as back.
        setFocusable(true);
        return v;
    }

    public void show(){
        // Skips the call when already showing, so a second call adds no extra mask.
        if(!isShowing())
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showWithToken(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showWithToken(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        removeMask();
        super.dismiss();
        // The listener always receives false and runs after the popup has closed.
        if(dismissListener != null) dismissListener.onDismiss(false);
    }

    public void removeMask(){
        if(maskView != null && windowManager != null){
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    public interface DismissListener{
        void onDismiss(boolean force);
    }
}
