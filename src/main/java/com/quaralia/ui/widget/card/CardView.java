package com.quaralia.ui.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card of the home page: a header (title, a right icon and a right button) above
 * {@link #contentLayout}, into which subclasses put what they show. The header stays hidden until
 * the card shows it.
 */
public class CardView extends FrameLayout {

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
        titleView = new TextView(context);
        headerLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        rightIv = new ImageView(context);
        rightIv.setOnClickListener(v -> {
            if (onClickRightIvListener != null) {
                onClickRightIvListener.onClick(v);
            }
        });
        headerLayout.addView(rightIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightBtn = new TextView(context);
        rightBtn.setOnClickListener(v -> {
            if (onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(v);
            }
        });
        headerLayout.addView(rightBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardLayout.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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
     * Height of the header, 0 while it is hidden.
     */
    public int getHeaderHeight() {
        return headerLayout.getVisibility() == View.GONE ? 0 : headerLayout.getHeight();
    }
}
