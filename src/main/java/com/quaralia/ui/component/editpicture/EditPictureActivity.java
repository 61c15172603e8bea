/*
 * Lets the user draw over a bundled picture and save the result as a JPEG in external storage.
 * onCreate sets the layout and calls initView, which binds the views and routes every click to
 * this activity. initView then hands the decoded picture to the DoodleView and calls initData,
 * which selects white freehand drawing. onClick picks its action by which view was tapped. Cancel
 * undoes a stroke, OK snapshots originLayout and passes it to saveBitmap, the two labels switch
 * between freehand and arrow drawing, and each colour swatch sets the paint colour and enlarges
 * itself through applyBrushLayout.
 */
package com.quaralia.ui.component.editpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.doodle.DoodleView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.startup.AppContext;
import app.util.AndroidVersion;
import app.ui.toast.ToastUtils2;
import app.device.DensityUtils;
import frame.sdk.ui.widget.doodle.DoodleMode;
import frame.sdk.ui.widget.doodle.GraphType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class EditPictureActivity extends FrmBaseActivity implements View.OnClickListener {

    public RoundedImageView whiteImage;

    public RoundedImageView blackImage;

    public RoundedImageView blueImage;

    public RoundedImageView purpleImage;

    public RoundedImageView greenImage;

    public RoundedImageView lightBlueImage;

    public RoundedImageView redImage;

    public RoundedImageView yellowImage;

    public Button okButton;
    public Button cancelButton;

    /**
     * Drawing surface that holds the picture, the paint colour, the mode and the undo history;
     * every handler in onClick works through it.
     */
    public DoodleView doodleView;
    public Bitmap bitmap;

    public TextView drawTextView;
    public TextView arrowTextView;

    public View signView;
    /**
     * Pixel size of an unselected colour swatch. largeSize is the size of the selected swatch, and
     * marginLeft is the left margin given to every swatch.
     */
    public int smallSize = DensityUtils.dp2px(18);

    public int largeSize = DensityUtils.dp2px(22);

    public int marginLeft = DensityUtils.dp2px(20);

    /**
     * Container that is snapshotted on OK, so the saved image is whatever this layout currently
     * shows, including the doodle.
     */
    public ConstraintLayout originLayout;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setLayout(R.layout.frm_edit_picture_activity);
        initView();
    }

    /**
     * 保存图片
     *
     * @param mFinalBitmap
     */
    public final void saveBitmap(Bitmap mFinalBitmap) {
        // Tries DCIM/Camera on external storage first. Only if that folder is missing and cannot
        // be created does it switch to an app-named folder with a screenshot subfolder.
        String savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                savePath = Environment.getExternalStorageDirectory().getPath() + "/" + AndroidVersion.getAppName(AppContext.getApplication()) + "/screenshot/";
                fileDir = new File(savePath);
                // 判断文件目录是否存在
                if (!fileDir.exists()) {
                    if (!fileDir.mkdirs()) {
                        // Only a toast is shown here; execution continues, and writing the file
                        // further down then throws and ends in the catch branch.
                        ToastUtils2.show(getContext().getString(R.string.file_create_failed));
                    }
                }
            }
        }
        // The file name is the current time in milliseconds plus .jpg, saved inside savePath.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(savePath, fileName);

        // A null snapshot writes nothing and shows no message.
        if (mFinalBitmap != null) {
            try {
                // 创建新的位图作为背景
                Bitmap bitmap = Bitmap.createBitmap(mFinalBitmap.getWidth(), mFinalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);

                canvas.drawBitmap(mFinalBitmap, 0, 0, null);

                OutputStream stream = new FileOutputStream(file);
                // 100 is the highest JPEG quality setting. The stream is closed right after
                // compressing, but not if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();

                // 通知媒体库扫描新图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media-scan broadcast makes the new file visible to gallery apps without
                // waiting for a full rescan.
                intent.setData(Uri.fromFile(file));
                pageControl.getContext().sendBroadcast(intent);
                ToastUtils2.show(getContext().getString(R.string.save_successfully));
            } catch (Exception e) {
                String errorMessage = getContext().getString(R.string.create_failed) + e.getMessage();
                ToastUtils2.show(errorMessage);
            }
        }
    }

    /**
     * Marks one swatch as selected. All eight swatches get the same small, left-margined
     * LinearLayout params, then only selectedView gets a large params object, so exactly one
     * swatch looks enlarged. The params are LinearLayout ones, so the swatches must sit in a
     * LinearLayout.
     */
    public final void applyBrushLayout(View selectedView) {
        // One params object is shared by all eight small swatches; this is enough because all of
        // them get identical values.
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(smallSize, smallSize);
        smallParams.leftMargin = marginLeft;
        whiteImage.setLayoutParams(smallParams);
        blackImage.setLayoutParams(smallParams);
        blueImage.setLayoutParams(smallParams);
        purpleImage.setLayoutParams(smallParams);
        greenImage.setLayoutParams(smallParams);
        lightBlueImage.setLayoutParams(smallParams);
        redImage.setLayoutParams(smallParams);
        yellowImage.setLayoutParams(smallParams);

        LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(largeSize, largeSize);
        largeParams.leftMargin = marginLeft;
        selectedView.setLayoutParams(largeParams);
    }

    /**
     * Sets the starting state: white paint, white swatch enlarged, editing on, freehand mode and
     * matching labels. It does nothing if the layout has no DoodleView.
     */
    public void initData() {
        if (doodleView != null) {
            doodleView.setPaintColor(
                    ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
            applyBrushLayout(whiteImage);
            doodleView.setEditable(true);
            doodleView.setMode(DoodleMode.DOODLE_MODE);
            drawTextView.setText(getContext().getString(R.string.selected_graffiti_mode));
            arrowTextView.setText(getContext().getString(R.string.arrow));
        }
    }

    public void initView() {
        pageControl.setTitle(getContext().getString(R.string.edit_pic));
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        doodleView = (DoodleView) findViewById(R.id.iv_origin);
        drawTextView = (TextView) findViewById(R.id.tv_draw);
        arrowTextView = (TextView) findViewById(R.id.tv_arrow);
        whiteImage = (RoundedImageView) findViewById(R.id.iv_white);
        blackImage = (RoundedImageView) findViewById(R.id.iv_black);
        blueImage = (RoundedImageView) findViewById(R.id.iv_blue);
        purpleImage = (RoundedImageView) findViewById(R.id.iv_purple);
        greenImage = (RoundedImageView) findViewById(R.id.iv_green);
        lightBlueImage = (RoundedImageView) findViewById(R.id.iv_blue_42d6f9);
        redImage = (RoundedImageView) findViewById(R.id.iv_red);
        yellowImage = (RoundedImageView) findViewById(R.id.iv_yellow);
        signView = findViewById(R.id.sign);
        // Keeps focus off this view when the page opens.
        signView.clearFocus();
        originLayout = findViewById(R.id.cl_origin);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        drawTextView.setOnClickListener(this);
        arrowTextView.setOnClickListener(this);
        whiteImage.setOnClickListener(this);
        blackImage.setOnClickListener(this);
        blueImage.setOnClickListener(this);
        purpleImage.setOnClickListener(this);
        greenImage.setOnClickListener(this);
        lightBlueImage.setOnClickListener(this);
        redImage.setOnClickListener(this);
        yellowImage.setOnClickListener(this);

        // The picture to edit is a bundled resource image, not one passed in by the caller.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.test_edit);
        if (doodleView != null && !bitmap.isRecycled()) {
            doodleView.setOriginBitmap(bitmap);
        }
        // Must run after the views above are bound, because initData uses doodleView, the swatches
        // and both labels.
        initData();
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by reference, comparing v with the fields bound in initView.
        if (v == cancelButton) {
            // Cancel removes the last drawing step instead of closing the page.
            doodleView.undo();
        } else if (v == okButton) {
            // Builds the layout's drawing cache and saves that bitmap. Drawing-cache mode is left
            // on after the save.
            originLayout.setDrawingCacheEnabled(true);
            originLayout.buildDrawingCache();
            saveBitmap(originLayout.getDrawingCache());
        } else if (v == drawTextView) {
            doodleView.setEditable(true);
            doodleView.setMode(DoodleMode.DOODLE_MODE);
            // The labels show which mode is on: the active mode gets its "selected" text and the
            // other one gets its plain name.
            drawTextView.setText(getContext().getString(R.string.selected_graffiti_mode));
            arrowTextView.setText(getContext().getString(R.string.arrow));
        } else if (v == arrowTextView) {
            doodleView.setEditable(true);
            // Graph mode with the ARROW type makes strokes draw arrows instead of freehand lines.
            doodleView.setMode(DoodleMode.GRAPH_MODE);
            doodleView.setGraphType(GraphType.ARROW);
            drawTextView.setText(getContext().getString(R.string.doodle));
            arrowTextView.setText(getContext().getString(R.string.selected_arrow_mode));
        } else if (v == whiteImage) {
            // Each swatch branch does the same two steps: set the resource colour on the doodle
            // view, then enlarge that swatch.
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
            applyBrushLayout(whiteImage);
        } else if (v == blackImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.black_001));
            applyBrushLayout(blackImage);
        } else if (v == blueImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_3362ff));
            applyBrushLayout(blueImage);
        } else if (v == purpleImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.purple_c141ff));
            applyBrushLayout(purpleImage);
        } else if (v == greenImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.green_46c690));
            applyBrushLayout(greenImage);
        } else if (v == lightBlueImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_42d6f9));
            applyBrushLayout(lightBlueImage);
        } else if (v == redImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.red_fe4645));
            applyBrushLayout(redImage);
        } else if (v == yellowImage) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.yellow_fdcc53));
            applyBrushLayout(yellowImage);
        }
    }

}
