/*
 * Serves one ImageView per image resource to a ViewPager and loads each resource into its view
 * with Glide when the page is created. The constructor builds the views once and they are reused.
 * instantiateItem adds the view for a position and returns it as the page key, destroyItem removes
 * that same view, and isViewFromObject compares them by identity.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quaralia.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

@Deprecated
public class GuideAdapter extends PagerAdapter {


    /**
     * 用来存放容器页面的ImageView
     */
    public final ImageView[] imageViews;

    /**
     * 加载图片使用的Context
     */
    public Context context;

    /**
     * 需要在容器内还原的图片资源id
     */
    public final int[] imageResIds;

    public GuideAdapter(Context context, int[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
        // The array is sized from imageResIds, so getCount and every position index line up with
        // it.
        this.imageViews = new ImageView[imageResIds.length];
        // 初始化需要的ImageView组件
        for (int i = 0; i < imageResIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews[i] = imageView;
        }
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews[position];
        container.addView(imageView, 0);

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_init_bg)
                .error(R.mipmap.img_init_bg);
        // The same placeholder shows while loading and also stands in for any image that fails to
        // load.
        Glide.with(context).load(imageResIds[position]).apply(options).into(imageView);
        return imageView;
    }

}
