/*
 * Hosts a content page view that fills the whole container and shows a white loading overlay above
 * it until the content reports its components loaded. When the content reports an error, an error
 * screen with a retry button is shown instead. The overlay carries tag 521_9527 and the error
 * screen tag 521_9528; later calls find and remove each layer through these tags. loadPage stores
 * the path so reload can tear down the content view, rebuild it through initial and load the same
 * path again. Lifecycle and back calls are forwarded to the current content view.
 */
package com.quaralia.enx.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.enx.R;
import com.quaralia.enx.util.NEDelegatorHelper;

import java.lang.ref.WeakReference;

public class NEPageView extends RelativeLayout {

    public NEContentPageView neContentPageView;

    /**
     * Last path passed to loadPage; reload loads it again.
     */
    public String url = "";

    public void clearCache() {

    }


    /**
     * Read by setUpAnimationLoading, so it must be set before initial runs for the choice to take
     * effect.
     */
    public boolean enableAnimate = true;  //default

    public boolean isEnableAnimate() {
        return enableAnimate;
    }

    /**
     * Delegates to the content view created in initial; every constructor calls initial, so the
     * content view exists after construction.
     */
    public void callEvent(String name, String data) {
        neContentPageView.callEvent(name, data);
    }

    public void loadPage(String path) {
        this.url = path;
        this.neContentPageView.loadPage(path);
    }

    public void onBackPressed() {
        this.neContentPageView.onBackPressed();
    }

    public void onStop() {
        this.neContentPageView.onStop();
    }

    public void onStart() {
        this.neContentPageView.onStart();
    }

    public NEPageView(Context context) {
        super(context);
        this.initial(context);
    }


    public NEPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initial(context);
    }

    public NEPageView(Context context, NEPageOptions pageOptions) {
        super(context);
        // Assigned before initial so setUpAnimationLoading already sees the option; when false, no
        // loading overlay is created.
        this.enableAnimate = pageOptions.enableLoadingAnimation;
        this.initial(context);
    }

    public NEPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initial(context);
    }

    public void initial(Context context) {
        // A new content view is built on each call, and it gets only a weak reference back to this
        // page.
        neContentPageView = new NEContentPageView(context,new WeakReference<>(this));

        // 创建子元素的布局参数，这里我们让子元素填充整个父元素
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // 将子元素添加到 RelativeLayout 中
        this.addView(neContentPageView, params);
        // An error shows the error screen, and a finished component load fades out the loading
        // overlay.
        neContentPageView.onErrorListiner((msg)->{
           setErrorInfo(context,msg);
        });
        neContentPageView.onComponentLoaded(()->{
           clearAnimationWithAin();
        });

        // Added after the content view, so the overlay is drawn on top of it.
        setUpAnimationLoading(context);

    }


    /**
     * The running fade, kept so it can be cancelled; null when no fade is running.
     */
    public ValueAnimator valueAnimator = null;

    /**
     * Unlike clearAnimationWithAin, this removes the overlay at once without fading and stops any
     * fade in progress.
     */
    @Override
    public void clearAnimation() {
        View animateView = findViewWithTag(521_9527);
        if(animateView!=null){
            removeView(animateView);
        }
        if(valueAnimator!=null){
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void clearAnimationWithAin() {
        View animateView = findViewWithTag(521_9527);
        if(animateView!=null){
            // Fades the overlay's alpha from 1 to 0 over 400 ms, slowing toward the end; when no
            // overlay is present nothing happens.
            valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            valueAnimator.setDuration(400);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                animateView.setAlpha((Float) animation.getAnimatedValue());
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The overlay is only removed once the fade ends, so it keeps covering the
                    // content until then.
                    removeView(animateView);
                    if(valueAnimator!=null){
                        valueAnimator.cancel();
                        valueAnimator = null;
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     *
     *  显示错误信息界面
     */
    public void setErrorInfo(Context context,String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // reload uses this tag to find and remove this layer.
        layout.setTag(521_9528);
        layout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(containerParams);
        this.addView(layout);

        // The error layer was just added above the loading overlay; bringing the overlay forward
        // lets the fade at the end reveal the error screen underneath.
        View animateView = findViewWithTag(521_9527);
        if(animateView!=null)
            bringChildToFront(animateView);


        TextView errorView = new TextView(context);
        // An empty message falls back to a default text.
        errorView.setText(msg.isEmpty() ? "未知错误信息" : msg);
        errorView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        errorView.setTextSize(16);
        errorView.setPadding(120, 0, 120, 0);
        errorView.setTextColor(Color.parseColor("#FF999999"));
        layout.addView(errorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView retryView = new TextView(context);
        // The outline with a 20 px corner radius, together with clipping, rounds the button's
        // background corners.
        retryView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
            }
        });
        retryView.setClipToOutline(true);
        retryView.setText("点击重试");
        retryView.setTextSize(14);
        retryView.setTextColor(Color.parseColor("#FFFFFFFF"));
        retryView.setPadding(40, 20, 40, 20);
        retryView.setBackgroundColor(Color.parseColor("#FF2253d2"));
        retryView.setOnClickListener((view -> {
            // Retry rebuilds the content view and loads the saved path again.
            reload();
        }));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = 50;
        layout.addView(retryView, textLayoutParams);

        // Fades out the loading overlay if it is still present, revealing the error screen.
        clearAnimationWithAin(); // 清除动画

    }

    public void reload() {
        // Removes the error screen first, then the old content view, before building fresh ones.
        View animateView=   findViewWithTag(521_9528);
        if(animateView!=null){
            removeView(animateView);
        }
        removeView(neContentPageView);
        // initial adds a new content view and its listeners, plus a new loading overlay when
        // animations are enabled.
        initial(getContext());
        // Reloads the path saved by the last loadPage call.
        loadPage(this.url);
    }

    public void setUpAnimationLoading(Context context){
        // Returns without adding an overlay when animations are disabled, so the later loaded
        // event finds nothing to fade.
        if(!isEnableAnimate())return ;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setTag(521_9527);
        layout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(containerParams);
        this.addView(layout);

        // A fixed 160 by 160 px image, loaded through the shared image delegator.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(160, 160);
        ImageView imageView = new ImageView(context);
        NEDelegatorHelper.singleToken().getImageDelegator().loadImage(context, R.drawable.enx_loading, imageView,null);
        layout.addView(imageView, imgLayoutParams);
    }

}
