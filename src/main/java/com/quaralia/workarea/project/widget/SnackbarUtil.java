/*
 * Builds Material Snackbars with a custom layout, placed at the top, center or bottom of a page's
 * content area. CustomSnackbarbuilder collects options through chainable setters, with defaults
 * set in its constructor. Each page-based build overload finds the page's rl_baseContent layout
 * and passes it to build(RelativeLayout). That method adds a CoordinatorLayout host at the chosen
 * position, creates the Snackbar inside it, tints its background and fills it with a bound custom
 * layout; the caller still has to show the returned bar.
 */
package com.quaralia.workarea.project.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;
import app.startup.AppContext;
import app.device.DensityUtils;
import com.framework.ui.databinding.SnackbarLayoutBinding;
import app.core.ui.base.BaseFragment;
import app.core.ui.page.control.PageControl;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil
{
    public static class CustomSnackbarbuilder
    {
        // Snackbar展示的时长
        public int duration;
        // 停靠位置
        public int gravity;
        // Snackbar icon
        public int iconRes;
        /**
         * Used before iconRes when both are set.
         */
        public String iconUrl;
        // 内容文字
        public String contentText;
        // 背景
        public int backgroundColor;
        public int contentColor;
        // 是否显示icon
        public boolean showIcon;
        // 是否显示action
        public boolean showAction;
        // actionText
        public String action;
        /**
         * Runs before the bar is dismissed when the action is tapped.
         */
        public View.OnClickListener actionListener;

        public CustomSnackbarbuilder()
        {
            // Defaults: 2000 ms, bottom placement, the black_60transparent color, white text, no
            // icon, and an action labelled with the cancel string.
            duration = 2000;
            gravity = Gravity.BOTTOM;
            backgroundColor = ContextCompat.getColor(AppContext.INSTANCE.getApplication(), R.color.black_60transparent);
            contentColor = Color.WHITE;
            showIcon = false;
            showAction = true;
            action = AppContext.INSTANCE.getApplication().getString(R.string.cancel);
        }

        public CustomSnackbarbuilder setDuration(int duration)
        {
            this.duration = duration;
            return this;
        }

        public CustomSnackbarbuilder setGravity(int gravity)
        {
            this.gravity = gravity;
            return this;
        }

        public CustomSnackbarbuilder setIcon(int iconRes)
        {
            this.iconRes = iconRes;
            return this;
        }

        public CustomSnackbarbuilder setIcon(String url)
        {
            this.iconUrl = url;
            return this;
        }

        public CustomSnackbarbuilder setContent(String contentText)
        {
            this.contentText = contentText;
            return this;
        }

        public CustomSnackbarbuilder setContentColor(int contentColor)
        {
            this.contentColor = contentColor;
            return this;
        }

        public CustomSnackbarbuilder showBackgroundColor(int backgroundColor)
        {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public CustomSnackbarbuilder showIcon(boolean showIcon)
        {
            this.showIcon = showIcon;
            return this;
        }

        public CustomSnackbarbuilder showAction(boolean showAction)
        {
            this.showAction = showAction;
            return this;
        }

        public CustomSnackbarbuilder setActionText(String actionText)
        {
            this.action = actionText;
            return this;
        }

        public CustomSnackbarbuilder setClickActionListener(View.OnClickListener onClickListener)
        {
            this.actionListener = onClickListener;
            return this;
        }

        public Snackbar build(FrmBaseActivity activity)
        {
            // The bar goes over the page's content, the RelativeLayout under its navigation bar.
            RelativeLayout relativeLayout = activity.pageControl.getRootLayout().findViewById(R.id.rl_baseContent);
            return build(relativeLayout);
        }

        public Snackbar build(PageControl pageControl)
        {
            RelativeLayout relativeLayout = pageControl.getRootLayout().findViewById(R.id.rl_baseContent);
            return build(relativeLayout);
        }

        public Snackbar build(BaseFragment fragment)
        {
            RelativeLayout relativeLayout = fragment.pageControl.getRootLayout().findViewById(R.id.rl_baseContent);
            return build(relativeLayout);
        }

        public Snackbar build(RelativeLayout relativeLayout)
        {
            Context context = relativeLayout.getContext();
            // Every build adds a new host view to relativeLayout; it is removed again when the bar is
            // dismissed.
            CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int h = DensityUtils.dp2px(context, 119.5f);
            int m = DensityUtils.dp2px(context, 20f);
            // 设置位置
            if (gravity == Gravity.TOP)
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.height = h;
                params.leftMargin = m;
                params.rightMargin = m;
            }
            else if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER)
            {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.leftMargin = m;
                params.rightMargin = m;
            }
            else
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = h;
                params.leftMargin = m;
                params.rightMargin = m;
            }
            relativeLayout.addView(coordinatorLayout, params);

            // The built-in message stays empty; the text comes from the custom layout added below.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "", duration);
            snackbar.addCallback(new Snackbar.Callback()
            {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event)
                {
                    relativeLayout.removeView(coordinatorLayout);
                }
            });
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundResource(R.drawable.wpl_toast_bg);
            // SRC tint mode paints the drawable's area in backgroundColor, alpha included, instead
            // of its own color.
            ViewCompat.setBackgroundTintList(snackbarView, ColorStateList.valueOf(backgroundColor));
            ViewCompat.setBackgroundTintMode(snackbarView, PorterDuff.Mode.SRC);
            // 修改底层内容的样式
            if (snackbarView instanceof FrameLayout)
            {
                SnackbarLayoutBinding binding = SnackbarLayoutBinding.inflate(LayoutInflater.from(context));
                snackbarView.setBackgroundResource(R.drawable.wpl_toast_bg);
                binding.contentView.setText(contentText);
                binding.contentView.setTextColor(contentColor);

                // 显示或者隐藏操作按钮
                binding.actionView.setVisibility(showAction ? View.VISIBLE : View.GONE);
                binding.actionView.setText(action);
                // Without a listener, the action still shows when showAction is true but does
                // nothing on tap.
                if (actionListener != null)
                {
                    binding.actionView.setOnClickListener(v -> {
                        actionListener.onClick(v);
                        snackbar.dismiss();
                    });
                }

                if (showIcon)
                {
                    // 添加icon
                    binding.iconView.setVisibility(View.VISIBLE);
                    // A url is loaded first, then a resource; with neither, the icon stays hidden
                    // even though showIcon is true.
                    if (!TextUtils.isEmpty(iconUrl))
                    {
                        Glide.with(context).load(iconUrl).into(binding.iconView);
                    }
                    else if (iconRes != 0)
                    {
                        Glide.with(context).asBitmap().load(iconRes).into(binding.iconView);
                    }
                    else
                    {
                        binding.iconView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    binding.iconView.setVisibility(View.GONE);
                }
                ((FrameLayout) snackbarView).addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return snackbar;
        }
    }
}
