/*
 * Displays the detection image kept by SilentLivenessImageHolder along with its cropped face, then
 * returns the image to whoever started the host activity and closes it. Everything happens in
 * onResume; if the holder has no image data, the page stays blank and nothing is returned.
 */
package com.sensetime.sample.silentliveness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.arcface.util.Base64BitmapUtil;
import com.quaralia.frame.R;
import com.google.gson.JsonObject;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;
import com.sensetime.sample.silentliveness.QH_BioAssayMainActivity;

/**
 * Fragment - 显示静默活体检测结果
 */
public class ResultFragment extends AbstractFragment {
    private ImageView mResultImageView = null;
    private ImageView mFaceImageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_page, container, false);
        mResultImageView = (ImageView) rootView.findViewById(R.id.img_result);
        mFaceImageView = (ImageView) rootView.findViewById(R.id.img_face);
        return rootView;
    }

    /**
     * 只有返回进入此界面时，才会显示结果
     */
    @Override
    public void onResume() {
        super.onResume();
        // The image comes from the holder's static state, not from the arguments the host merged
        // in.
        byte[] data = SilentLivenessImageHolder.getImageData();
        if (data != null && data.length > 0) {
            Bitmap fullBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            mResultImageView.setImageBitmap(fullBitmap);

            Rect rect = SilentLivenessImageHolder.getFaceRect();
            // Clamps the face rectangle to the image bounds before cropping; for example rect
            // (-10, 20, 700, 500) on a 640x480 image gives left 0, top 20, right 640, bottom 480,
            // a 640x460 crop.
            int left = rect.left < 0 ? 0 : rect.left;
            int top = rect.top < 0 ? 0 : rect.top;
            int right = rect.right > fullBitmap.getWidth() ? fullBitmap.getWidth() : rect.right;
            int bottom = rect.bottom > fullBitmap.getHeight() ? fullBitmap.getHeight() : rect.bottom;
            Bitmap faceBitmap = Bitmap.createBitmap(fullBitmap, left, top, right - left, bottom - top);
            mFaceImageView.setImageBitmap(faceBitmap);
            // The full image, not the face crop, is saved and encoded.
            Base64BitmapUtil.saveBitmap(getContext(), fullBitmap);
            String base64 = Base64BitmapUtil.bitmapToBase64(fullBitmap);
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("base64", base64);
            Intent img = new Intent();
            // The result is a JSON string of the form {"base64": ...} under the resultData extra,
            // matching what finishPage produces.
            img.putExtra("resultData", resultObj + "");
            // Uses the host's static reference rather than getActivity() to set the result and
            // finish.
            QH_BioAssayMainActivity.activity.setResult(Activity.RESULT_OK, img);
            Log.i("kkk", "url: " + app.startup.ConfigStore.INSTANCE.getString("url"));
            Log.i("kkk", "base64 length: " + base64.length());
            QH_BioAssayMainActivity.activity.finish();

        }
    }

}
