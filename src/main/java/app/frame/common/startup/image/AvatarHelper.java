/*
 * Fills an avatar slot made of an image view and a text view, leaving exactly one of them visible.
 * With a non-empty picture address, Glide loads it into the image view cropped to a circle.
 * Otherwise the text view shows the tail of the name, drawn on an oval of the background colour.
 * The four-argument form passes a fixed default background with white text.
 */
package app.frame.common.startup.image;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows a user's head: the picture at headUrl when there is one, else the last two characters of
 * the name as text on a coloured round.
 */
public class AvatarHelper {

    public static void setAvatar(ImageView imageView, TextView textView, String name, String headUrl) {
        setAvatarWithColor(imageView, textView, name, headUrl, Color.parseColor("#3C8CF0"), Color.WHITE);
    }

    public static void setAvatarWithColor(ImageView imageView, TextView textView, String name, String headUrl,
                                          int backgroundColor, int textColor) {
        if (!TextUtils.isEmpty(headUrl)) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView).load(headUrl).circleCrop().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // A null name shows as empty text. Longer names keep their last two characters, so
            // "Wang Lei" shows "ei", and a name of two characters or fewer is shown whole.
            String text = name == null ? "" : name;
            textView.setText(text.length() > 2 ? text.substring(text.length() - 2) : text);
            textView.setTextColor(textColor);
            android.graphics.drawable.GradientDrawable round = new android.graphics.drawable.GradientDrawable();
            round.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            round.setColor(backgroundColor);
            textView.setBackground(round);
        }
    }
}
