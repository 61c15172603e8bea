package com.quaralia.ui.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.device.DensityUtils;

/**
 * A card of the home page: a header (title, a right icon and a right button) above
 * {@link #contentLayout}, into which subclasses put what they show. The header stays hidden until
 * the card shows it.
 */
public class CardView extends FrameLayout {

    /**
     * Height of the header in dp.
     */
    public static final int HEADER_HEIGHT_DP = 44;

    /**
     * The header's views: left icon, left (title) button, right icon, right button.
     */
    public static class HeaderViewHolder {
        public View root;
        public ImageView ivLeft1;
        public QMUIRoundButton btnLeft2;
        public ImageView ivRight1;
        public QMUIRoundButton btnRight2;

        public void setVisibility(int visibility) {
            root.setVisibility(visibility);
        }
    }

    public ImageView leftIv;
    public HeaderViewHolder headerViewHolder;

    public int type;

    public LinearLayout headerLayout;
    public TextView titleView;
    public ImageView rightIv;
    public TextView rightBtn;

    public FrameLayout contentLayout;

    public View.OnClickListener onClickRightIvListener;
    public View.OnClickListener onClickRightBtnListener;

    public CardView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CardView(Context context, int type) {
        this(context, (AttributeSet) null);
        this.type = type;
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        onInits(context);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
    }

    public void onInits(Context context) {
        LinearLayout cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setVisibility(View.GONE);
        headerLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        leftIv = new ImageView(context);
        headerLayout.addView(leftIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new QMUIRoundButton(context);
        headerLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        rightIv = new ImageView(context);
        rightIv.setOnClickListener(v -> {
            if (onClickRightIvListener != null) {
                onClickRightIvListener.onClick(v);
            }
        });
        headerLayout.addView(rightIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightBtn = new QMUIRoundButton(context);
        rightBtn.setOnClickListener(v -> {
            if (onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(v);
            }
        });
        headerLayout.addView(rightBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardLayout.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, HEADER_HEIGHT_DP)));
        headerViewHolder = new HeaderViewHolder();
        headerViewHolder.root = headerLayout;
        headerViewHolder.ivLeft1 = leftIv;
        headerViewHolder.btnLeft2 = (QMUIRoundButton) titleView;
        headerViewHolder.ivRight1 = rightIv;
        headerViewHolder.btnRight2 = (QMUIRoundButton) rightBtn;

        contentLayout = new FrameLayout(context);
        cardLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(cardLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getContentContainer() {
        return contentLayout;
    }

    public void setOnClickRightIvListener(View.OnClickListener onClickRightIvListener) {
        this.onClickRightIvListener = onClickRightIvListener;
    }

    public void setOnClickRightBtnListener(View.OnClickListener onClickRightBtnListener) {
        this.onClickRightBtnListener = onClickRightBtnListener;
    }

    /**
     * Sets the height of the card, header included.
     */
    public void setCardContentHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Height of the header in dp (the callers take it off a card's height before they know the card).
     */
    public static int getHeaderHeight() {
        return HEADER_HEIGHT_DP;
    }

    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    /**
     * The header's left icon (an image address; empty hides it).
     */
    public void setHeadLeft1Icon(String url) {
        setIcon(leftIv, url);
    }

    /**
     * The header's right icon (an image address; empty hides it).
     */
    public void setHeadRight1Icon(String url) {
        setIcon(rightIv, url);
    }

    /**
     * The header's left (title) text; empty hides it.
     */
    public void setHeadBtnLeft2Text(String text) {
        setText(titleView, text);
    }

    /**
     * The header's right button text; empty hides it.
     */
    public void setHeadBtnRight2Text(String text) {
        setText(rightBtn, text);
    }

    private void setIcon(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).into(view);
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outer margins of the card in px, once it sits in a layout that has margins.
     */
    public void setCardMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(left, top, right, bottom);
            setLayoutParams(params);
        }
    }

    /**
     * Rounds the card's corners (px); 0 leaves them square.
     */
    public void setCardRadius(final int radius) {
        if (radius <= 0) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * The card's background, a "#rrggbb" or "#aarrggbb" colour; empty or unreadable leaves it as it is.
     */
    public void setCardBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // not a colour: keep the background
        }
    }
}
