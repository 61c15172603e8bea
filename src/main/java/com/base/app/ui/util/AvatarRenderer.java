/*
 * Shows an avatar or icon either as a picture loaded with Glide or as a text avatar, which is a
 * short name in a TextView over a solid background colour. render loads the picture only when the
 * avatar exists and has a URL, while loadHead loads it whenever the icon URL is set. Both take the
 * fallback text from shortName, and render takes the background from parseColor.
 */
package com.base.app.ui.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 头像显示：有头像时加载图片，否则用文字头像（姓名简写 + 背景色）
 */
public class AvatarRenderer {

    /**
     * @param name    姓名
     * @param src     文字头像的文字，为空时取姓名的后两个字
     * @param bgColor 文字头像背景色
     * @param url     头像地址
     * @param exist   是否已上传头像
     */
    public static void render(ImageView imageView, TextView textView, String name, String src, String bgColor, String url, boolean exist) {
        // A URL alone is not enough: with exist false the text avatar is shown even when url is
        // set.
        if (exist && !TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView).load(url).into(imageView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        // Without a text view the avatar becomes a plain coloured square.
        if (textView == null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(parseColor(bgColor));
            return;
        }
        // Cancels any pending Glide load into this view, so a request started for a recycled row
        // cannot later put an old picture over the text avatar.
        Glide.with(imageView).clear(imageView);
        imageView.setImageDrawable(null);
        imageView.setBackgroundColor(parseColor(bgColor));
        textView.setVisibility(View.VISIBLE);
        textView.setText(shortName(name, src));
    }

    public static void render(ImageView imageView, String name, String src, String bgColor, String url, boolean exist) {
        render(imageView, null, name, src, bgColor, url, exist);
    }

    /**
     * 加载图标，图标地址为空时显示标题简写
     */
    public static void loadHead(ImageView imageView, TextView textView, String title, String icon, RequestOptions options) {
        // An empty icon shows the title's last two characters. Without a text view the call then
        // changes nothing.
        if (TextUtils.isEmpty(icon)) {
            if (textView != null) {
                Glide.with(imageView).clear(imageView);
                textView.setVisibility(View.VISIBLE);
                textView.setText(shortName(title, null));
            }
            return;
        }
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        // Request options apply only when passed; null loads with Glide's defaults.
        if (options != null) {
            Glide.with(imageView).load(icon).apply(options).into(imageView);
        } else {
            Glide.with(imageView).load(icon).into(imageView);
        }
    }

    public static void loadNetHead(ImageView imageView, TextView textView, String title, String icon, RequestOptions options) {
        loadHead(imageView, textView, title, icon, options);
    }

    private static String shortName(String name, String src) {
        if (!TextUtils.isEmpty(src)) {
            return src;
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Keeps the last two characters, so "abcde" gives "de", while a name of one or two
        // characters is kept whole.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.parseColor("#FF4A90E2");
        }
        try {
            // Accepts colours with or without the leading '#', so "FF0000" becomes "#FF0000". An
            // empty value, or anything Color.parseColor rejects, falls back to the same fixed
            // default.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#FF4A90E2");
        }
    }
}
