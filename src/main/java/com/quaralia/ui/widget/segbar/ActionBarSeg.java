/*
 * A segmented tab bar that stacks two centered horizontal rows of equal-size cells inside this
 * RelativeLayout. The back row holds plain views, and only its first view gets the filled rounded
 * background that serves as the sliding indicator. The front row holds transparent title buttons.
 * Callers use the three-argument constructor, may adjust sizes or style, and then call build(),
 * which has setupLayout compute pixel sizes and then adds both rows. A button click goes through
 * onClick to selectTab, which animates the indicator and notifies the listener; onClick then
 * recolors the titles with theme colors resolved by resolveColor.
 */
package com.quaralia.ui.widget.segbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.control.ThemeBean;

import androidx.core.content.ContextCompat;

import app.device.DensityUtils;
import lib.frame.ui.base.control.ThemeManager;

public class ActionBarSeg extends RelativeLayout implements View.OnClickListener {

    //预选条高度，单位dp
    public int itemHeightDp = 28;
    //预选按钮宽度，单位dp
    public int itemWidthDp = 90;
    //预选按钮字号
    public float textSize = 17;
    //预选条样式。0：强制无边框预选条；1：强制有边框预选条；-1：标题数量小于3时才有边框
    public int tabStyle = -1;

    /**
     * Set only by the three-argument constructor; build() and setupLayout create views and convert
     * dp with it.
     */
    public Context context;
    public OnTabSelectListener listener;
    /**
     * Pixel sizes filled in by setupLayout; stepWidth equals tabWidth and is the distance the
     * indicator moves per index.
     */
    public int tabWidth, tabHeight, stepWidth;
    /**
     * Current horizontal translation of the indicator in pixels, relative to the first slot;
     * selectTab keeps it in step with selectedIndex.
     */
    public float offsetX;
    public String[] titles;
    public int selectedIndex;
    /**
     * The first back-row view; animations move its drawing, not its layout slot.
     */
    public View indicator;
    /**
     * Its children are added in the same order as titles, so a child's position is the tab index.
     */
    public LinearLayout buttonRow;

    public ActionBarSeg(Context context) {
        super(context);
    }

    public ActionBarSeg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only constructor that sets context, listener, titles and theme, all of which build(),
     * onClick and selectTab read.
     */
    public ActionBarSeg(Context context, String[] titles, OnTabSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.titles = titles;
        this.selectedIndex = 0;
        theme = ThemeManager.getInstance().getTheme();
        itemWidthDp = context.getResources().getDimensionPixelSize(R.dimen.frm_nb_tab_width);
        itemHeightDp = context.getResources().getDimensionPixelSize(R.dimen.frm_nb_tab_height);
    }

    public void selectTab(int index) {
        // The move is relative: with stepWidth 270, going from index 0 (offset 0) to 2 gives 540,
        // and then to 1 gives (1-2)*270+540 = 270.
        float selectedX = (index - selectedIndex) * stepWidth + offsetX;
        animateIndicator(200, offsetX, selectedX);
        offsetX = selectedX;
        selectedIndex = index;
        // Fires on every call, including a click on the tab that is already selected; text colors
        // are changed only by onClick, not here.
        listener.onTabSelected(index);
    }

    public ActionBarSeg build() {
        int tabCount = titles.length;
        if (tabCount < 1) {
            // Callers must handle a null result when titles is empty.
            return null;
        }
        setupLayout();
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);

        GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(),R.drawable.frm_nav_tab_btn_bg);
        // The indicator is filled with the button text color, while the selected title is drawn in
        // topbarBackground so it stands out against that fill.
        gd.setColor(resolveColor(theme.topbarButtonTextColor));
        LinearLayout viewRow = new LinearLayout(context);
        viewRow.setOrientation(LinearLayout.HORIZONTAL);
        viewRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < tabCount; i++) {
            // The back cells use the same tabWidth × tabHeight as the buttons, so the indicator
            // sits exactly under button 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);

            View v = new View(context);
            v.setPadding(0, 0, 0, 0);
            if (i != 0) {
                v.setBackgroundColor(Color.TRANSPARENT);
            } else {
                v.setBackgroundDrawable(gd);
                indicator = v;
            }
            v.setLayoutParams(layoutParams);
            viewRow.addView(v);
        }

        // The same centered params are used for both rows so they overlap; buttonRow is added last
        // and draws above the indicator.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(viewRow, layoutParams);

        for (int i = 0; i < tabCount; i++) {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);

            Button button = new Button(context);
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(this);
            button.setLayoutParams(buttonParams);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button.setGravity(Gravity.CENTER);
            button.setText(titles[i]);

            // Initial colors match selectedIndex 0.
            if (i == 0) {
                button.setTextColor(resolveColor(theme.topbarBackground));
            } else {
                button.setTextColor(resolveColor(theme.topbarButtonTextColor));
            }
            buttonRow.addView(button);
        }
        addView(buttonRow, layoutParams);

        return this;
    }

    /**
     * 设置预选按钮宽度
     */
    public ActionBarSeg setItemWidth(int dp) {
        // Has effect only before build(), because setupLayout reads it once to convert it to
        // pixels.
        itemWidthDp = dp;
        return this;
    }

    public final void setupLayout() {

        tabWidth = DensityUtils.dip2px(context, itemWidthDp);
        tabHeight = DensityUtils.dip2px(context, itemHeightDp);

        stepWidth = tabWidth;
        // The bar wraps its width and is one tab high, centered through FrameLayout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, tabHeight);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        // Draws a 1dp border in the button text color. With the default -1, two titles get a
        // border and three do not.
        if (tabStyle == 1 || (tabStyle == -1 && titles.length < 3)) {
            GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(),R.drawable.frm_nav_tab_bg);
            gd.setStroke(DensityUtils.dip2px(context, 1), resolveColor(theme.topbarButtonTextColor));
            setBackgroundDrawable(gd);
        }
    }

    public final void animateIndicator(long duration, float fromX, float toX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(duration);
        // Keeps the indicator drawn at toX after the animation ends; its layout position stays in
        // the first slot, which is why offsets are measured from there.
        translateAnimation.setFillAfter(true);
        indicator.startAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity, so loop index i is the tab index; every other
        // button is reset to the unselected color.
        for (int i = 0; i < buttonRow.getChildCount(); i++) {
            View child = buttonRow.getChildAt(i);
            if (v == child) {
                selectTab(i);
                ((Button) child).setTextColor(resolveColor(theme.topbarBackground));
            } else {
                ((Button) child).setTextColor(resolveColor(theme.topbarButtonTextColor));
            }
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * Taken from ThemeManager in the three-argument constructor and read for every color in
     * build() and onClick.
     */
    public ThemeBean theme;

    /**
     * Turns a theme value into an ARGB int; null or any other type gives black.
     */
    public int resolveColor(Object res) {
        int color = Color.BLACK;
        if (res == null) {
            color = Color.BLACK;
        } else if (res instanceof Integer) {
            int colorValue = Integer.valueOf(res.toString());
            // A positive Integer is treated as a color resource id. Zero or a negative value is
            // used as the color itself, since opaque ARGB ints such as Color.WHITE (-1) are
            // negative.
            if (colorValue > 0) {
                color = ContextCompat.getColor(getContext(), colorValue);
            } else {
                color = colorValue;
            }
        } else if (res instanceof String) {
            String colorText = res.toString();
            // "#"-prefixed text goes to Color.parseColor; any other text is looked up as a color
            // resource name through ResManager.
            if (colorText.startsWith("#")) {
                color = Color.parseColor(colorText);
            } else {
                color = ContextCompat.getColor(getContext(), ResManager.getColorInt(colorText));
            }
        }
        return color;
    }
}
