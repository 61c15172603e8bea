// Stand-in for ShareSDK's one-key share panel (vendor SDK, not served): collects what to share and hands it to Android's own share chooser (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class OnekeyShare {

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageData;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * Opens the system share chooser with the collected content: an image when one was given as a
     * local file or a picture, otherwise the text with the links.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        Uri image = null;
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            image = Uri.fromFile(new File(imagePath));
        } else if (imageData != null && TextUtils.isEmpty(text) && TextUtils.isEmpty(url)) {
            String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageData, title, text);
            if (saved != null) {
                image = Uri.parse(saved);
            }
        }
        if (image != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, image);
        } else {
            send.setType("text/plain");
            StringBuilder body = new StringBuilder();
            append(body, text);
            append(body, !TextUtils.isEmpty(url) ? url : !TextUtils.isEmpty(titleUrl) ? titleUrl : imageUrl);
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // The platform name serves only as the chooser title when no title is set; in ShareSDK,
        // naming a platform makes the panel share straight to that platform instead.
        Intent chooser = Intent.createChooser(send, TextUtils.isEmpty(title) ? platform : title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(part);
        }
    }
}
