package com.mobile.ui.page.control;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workarea.R;

import lib.frame.ui.base.control.ThemeManager;
import lib.frame.ui.theme.bean.NbMarginBean;

/**
 * The navigation bar of a page (layout frm_nb_style1): back button and left text, title with an optional arrow,
 * two right texts and four right icons, and a bottom line. Taps are passed to the page's NbBarListener.
 */
public class NavBarControl {

    /**
     * Receives the taps on the bar.
     */
    public interface NbBarListener {
        void onNbBack();

        void onNbLeft(View v);

        void onNbRight(View v, int index);

        void onNbTitle(View v);
    }

    /**
     * The views of the bar.
     */
    public static class NavViewHolder {
        public View parentView;
        public ImageView nbBack;
        public ImageView backIcon;
        public ImageView leftImage;
        public ImageView leftButton;
        public TextView nbLeftText;
        public TextView titleView;
        public TextView tvTitle;
        public ImageView titleArrow;
        public TextView[] nbRightTexts;
        public ImageView[] rightImageViews;
        public View line;
        /** The bar itself (header), the user's avatar and name on the left, the title's arrow, and the right icons
         * that show quick-start entries (the first at the outer edge). */
        public View header;
        public NbImageView avatar;
        public DrawableText nameView;
        public NbImageView arrow;
        public ImageView arrowView;
        public NbImageView[] quickIcons;
    }

    private final View root;
    private final NavViewHolder holder = new NavViewHolder();

    public NavBarControl(View root, NbBarListener listener) {
        this.root = root;
        holder.parentView = root;
        holder.nbBack = root.findViewById(R.id.nbLeftIv1);
        holder.backIcon = holder.nbBack;
        holder.leftImage = holder.nbBack;
        holder.leftButton = holder.nbBack;
        holder.nbLeftText = root.findViewById(R.id.nbLeftTv1);
        holder.titleView = root.findViewById(R.id.nbTitle);
        holder.tvTitle = holder.titleView;
        holder.titleArrow = root.findViewById(R.id.iv_arrow);
        holder.nbRightTexts = new TextView[]{root.findViewById(R.id.nbRightTv1), root.findViewById(R.id.nbRightTv2)};
        holder.rightImageViews = new ImageView[]{root.findViewById(R.id.nbRightIv1), root.findViewById(R.id.nbRightIv2),
                root.findViewById(R.id.nbRightIv3), root.findViewById(R.id.nbRightIv4)};
        holder.line = root.findViewById(R.id.line);
        holder.header = root.findViewById(R.id.rlnb);
        holder.avatar = root.findViewById(R.id.nbLeftIv2);
        holder.nameView = root.findViewById(R.id.nbLeftTv1);
        holder.arrow = root.findViewById(R.id.iv_arrow);
        holder.arrowView = holder.arrow;
        holder.quickIcons = new NbImageView[]{root.findViewById(R.id.nbRightIv1), root.findViewById(R.id.nbRightIv2),
                root.findViewById(R.id.nbRightIv3), root.findViewById(R.id.nbRightIv4)};

        holder.nbBack.setOnClickListener(v -> listener.onNbBack());
        holder.nbLeftText.setOnClickListener(listener::onNbLeft);
        holder.titleView.setOnClickListener(listener::onNbTitle);
        holder.titleArrow.setOnClickListener(listener::onNbTitle);
        // Right texts are indices 0-1 and right icons 0-3, each counted from the outer edge: the
        // pages read an icon's tap by its place, as they set it (rightImageViews[1] is 1).
        for (int i = 0; i < holder.nbRightTexts.length; i++) {
            final int index = i;
            holder.nbRightTexts[i].setOnClickListener(v -> listener.onNbRight(v, index));
        }
        for (int i = 0; i < holder.rightImageViews.length; i++) {
            final int index = i;
            holder.rightImageViews[i].setOnClickListener(v -> listener.onNbRight(v, index));
        }
        setTheme(ThemeManager.getInstance().getTheme());
    }

    public NavViewHolder getViewHolder() {
        return holder;
    }

    public View getRoot() {
        return root;
    }

    public View getRootView() {
        return root;
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        holder.titleView.setVisibility(View.GONE);
    }

    /**
     * Colours the title with a colour resource (as its caller passes it).
     */
    public void setTitleColor(int colorRes) {
        holder.titleView.setTextColor(ContextCompat.getColor(root.getContext(), colorRes));
    }

    /**
     * Shows an icon (for example a drop-down arrow) beside the title; 0 hides it.
     */
    public void setTitleIcon(int resId) {
        holder.titleArrow.setImageResource(resId);
        holder.titleArrow.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows (show true) or hides the icon beside the title.
     */
    public void setTitleIcon(boolean show, int resId) {
        holder.titleArrow.setImageResource(resId);
        holder.titleArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNavBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    /**
     * Colours the bar with a colour resource.
     */
    public void setNbBackground(int colorRes) {
        root.setBackgroundColor(ContextCompat.getColor(root.getContext(), colorRes));
    }

    /**
     * Colours the bar with a colour resource (as setNbBackground).
     */
    public void setBackgroundColor(int colorRes) {
        setNbBackground(colorRes);
    }

    /**
     * Shows the bar with the settings made on it.
     */
    public void applyStyle() {
        show();
    }

    public void showBackButton() {
        holder.nbBack.setVisibility(View.VISIBLE);
    }

    public void showBack() {
        showBackButton();
    }

    /**
     * Shows the back button with the given icon.
     */
    public void setNavIcon(int resId) {
        holder.nbBack.setImageResource(resId);
        showBackButton();
    }

    public void hideBackButton() {
        holder.nbBack.setVisibility(View.GONE);
    }

    public void hideNbBack() {
        hideBackButton();
    }

    public void hideBack() {
        hideBackButton();
    }

    public void hideNbRight() {
        for (TextView tv : holder.nbRightTexts) {
            tv.setVisibility(View.GONE);
        }
        for (ImageView iv : holder.rightImageViews) {
            iv.setVisibility(View.GONE);
        }
    }

    public void hideLine() {
        holder.line.setVisibility(View.GONE);
    }

    /**
     * Hides the shadow line under the bar.
     */
    public void hideShadow() {
        hideLine();
    }

    public void hideBottomLine() {
        hideLine();
    }

    public void hideNavLine() {
        hideLine();
    }

    /**
     * Colours the bar by the theme: background, back icon, title and button text colours (each a colour resource
     * id or a "#hex" string), and the back icon's size and margins.
     */
    public void setTheme(ThemeBean theme) {
        if (theme == null) {
            return;
        }
        if (theme.topbarBackground != null) {
            root.setBackgroundColor(color(theme.topbarBackground));
        }
        if (theme.topbarBackImage instanceof Integer) {
            holder.nbBack.setImageResource((Integer) theme.topbarBackImage);
        }
        if (theme.topbarTitleTextColor != null) {
            holder.titleView.setTextColor(color(theme.topbarTitleTextColor));
        }
        if (theme.topbarButtonTextColor != null) {
            int buttonColor = color(theme.topbarButtonTextColor);
            holder.nbLeftText.setTextColor(buttonColor);
            for (TextView tv : holder.nbRightTexts) {
                tv.setTextColor(buttonColor);
            }
        }
        NbMarginBean margin = theme.nbMarginBean;
        if (margin != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.nbBack.getLayoutParams();
            int width = margin.iconWidth != 0 ? margin.iconWidth : margin.backWidth;
            int height = margin.iconHeight != 0 ? margin.iconHeight : margin.backHeight;
            if (width != 0 && height != 0) {
                int padding = margin.backPaddingStart != 0 ? margin.backPaddingStart : margin.backMarginRight;
                params.width = width + padding;
                params.height = height;
                holder.nbBack.setPadding(padding, 0, 0, 0);
            }
            params.setMarginStart(margin.backMarginStart != 0 ? margin.backMarginStart : margin.backMarginLeft);
            holder.nbBack.setLayoutParams(params);
        }
    }

    public void applyTheme(ThemeBean theme) {
        setTheme(theme);
    }

    private int color(Object value) {
        if (value instanceof Integer) {
            return ContextCompat.getColor(root.getContext(), (Integer) value);
        }
        return Color.parseColor(String.valueOf(value));
    }

    /**
     * Back to the first look: shown in the current theme (white when there is none), back button and line shown,
     * no title, left text or right items.
     */
    public void reset() {
        show();
        root.setBackgroundColor(Color.WHITE);
        setTheme(ThemeManager.getInstance().getTheme());
        holder.nbBack.setVisibility(View.VISIBLE);
        holder.nbLeftText.setVisibility(View.GONE);
        holder.titleView.setText("");
        holder.titleArrow.setVisibility(View.GONE);
        hideNbRight();
        holder.line.setVisibility(View.VISIBLE);
    }
}
