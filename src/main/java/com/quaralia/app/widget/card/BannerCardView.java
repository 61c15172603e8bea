/*
 * A card that pages through banner pictures and keeps them at the widthRatio:heightRatio shape of
 * its width. The card is the banner's own adapter and delegate: fillBannerItem loads each picture,
 * and onBannerItemClick passes the tapped banner to the listener. setData replaces the list, and
 * initBanner hands the banner a copy together with the titles.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.card.CardView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * A card showing banner pictures one after another, widthRatio:heightRatio in size; a tap on a
 * picture goes to the OnBannerItemClickListener.
 */
public class BannerCardView extends CardView implements BGABanner.Adapter<ImageView, BannerBean>,
        BGABanner.Delegate<ImageView, BannerBean> {

    public interface OnBannerItemClickListener {
        void onBannerItemClick(BannerBean banner);
    }

    public final int widthRatio;
    public final int heightRatio;
    public BGABanner imageBanner;
    public final List<BannerBean> data = new ArrayList<>();
    public OnBannerItemClickListener onBannerItemClick;

    public BannerCardView(Context context, int widthRatio, int heightRatio) {
        super(context);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        imageBanner = new BGABanner(context);
        imageBanner.setAdapter(this);
        imageBanner.setDelegate(this);
        getContentContainer().addView(imageBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // keeps the pictures at widthRatio:heightRatio of the card's width
        imageBanner.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // For a width of 1080 at 16:9 this gives 1080 * 9 / 16 = 607 after integer division;
            // Math.max keeps a widthRatio of zero from dividing by zero.
            int height = (r - l) * heightRatio / Math.max(1, widthRatio);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // A zero width gives no height and is skipped, and the inequality check stops the loop
            // that new params would start by triggering another layout.
            if (height > 0 && params.height != height) {
                params.height = height;
                // The params are set in a posted call because this listener runs during a layout
                // pass.
                v.post(() -> v.setLayoutParams(params));
            }
        });
    }

    public BGABanner getImageBanner() {
        return imageBanner;
    }

    public void setData(List<BannerBean> banners) {
        // A null list clears the banner.
        data.clear();
        if (banners != null) {
            data.addAll(banners);
        }
        initBanner();
    }

    /**
     * Shows the pictures of the data, each with its title.
     */
    public void initBanner() {
        List<String> titles = new ArrayList<>();
        for (BannerBean banner : data) {
            titles.add(banner.getTitle());
        }
        // The banner gets a copy, so later changes to data do not alter what it shows; titles line
        // up with the pictures by index.
        imageBanner.setData(new ArrayList<>(data), titles);
    }

    public void setOnBannerItemClick(OnBannerItemClickListener onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(itemView).load(model.getImgurl()).into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerBean model, int position) {
        // Taps with no listener or with no model are ignored.
        if (onBannerItemClick != null && model != null) {
            onBannerItemClick.onBannerItemClick(model);
        }
    }
}
