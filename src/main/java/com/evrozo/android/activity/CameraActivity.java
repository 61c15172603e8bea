/*
 * Runs a camera screen that reads a card or document from either a stream of preview frames (scan
 * mode) or a single still picture (take mode) and returns the recognized CardInfo to the launching
 * activity. onCreate reads the engine settings from the launching intent before building views.
 * onResume starts the camera and registers the frame and picture callbacks. Each callback turns
 * its image into a rotated, cropped bitmap and passes it to a Recognizer built for the configured
 * card type. The AtomicBoolean flags, together with the synchronized decode entry points, make
 * sure only one decode runs at a time and that a requested mode switch waits for any decode in
 * progress. Any successful decode, and a failed still-picture decode, finishes the activity.
 */
package com.evrozo.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.org.bjca.signet.component.ocr.activity.R;

import com.evrozo.android.cameraview.CameraScanView;
import com.evrozo.android.cameraview.CameraView;

import androidx.appcompat.app.AlertDialog;

import app.mitatro.CardInfo;
import app.mitatro.Recognizer;
import app.mitatro.RecognizerFactory;
import app.mitatro.ScanParams;

import idcard.engine.CardType;
import idcard.engine.IdCardEngine;
import idcard.engine.ParamKey;
import idcard.engine.ResultCode;

import camera.support.CameraConstants;
import idcard.camera.support.common.CameraListeners;
import idcard.camera.support.common.CropParams;
import camera.support.FileLogger;
import camera.support.RecognitionResult;

import idcard.camera.support.helper.CameraController;
import permission.helper.PermissionUtil;
import permission.helper.TipDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the camera permission request; onRequestPermissionsResult acts only on
     * results carrying this code and passes every other code to the superclass.
     */
    public static final int PERMISSION_REQUEST_CODE = 3002;

    /**
     * Reused as both the "recognizing" dialog in take mode and the "switching" dialog during a
     * mode change; each decode callback or mode switch dismisses it when done.
     */
    public TipDialog progressDialog;

    /**
     * Overlay flashed and faded out when focus locks; its alpha is reset after each fade so the
     * next flash starts visible.
     */
    public View shutterEffectView;
    public View shutterView;
    public View turnView;
    public View closeView;
    public View flashlightView;
    public View modeChangeView;

    /**
     * Static, so the last full-size decoded image outlives this instance; each decode callback
     * recycles it first, and the recognition result replaces it.
     */
    public static Bitmap takeBitmap;
    /**
     * Smaller image from the last recognition result, recycled and replaced together with
     * takeBitmap.
     */
    public static Bitmap smallBitmap;
    public IdCardEngine engine = null; // 识别引擎
    public CardType recognizeType;
    /**
     * True while a frame or picture is being decoded, so later callbacks are dropped; after a
     * success it is not cleared on this path, so no further frame is decoded while the activity
     * finishes.
     */
    public AtomicBoolean decoding = new AtomicBoolean(false);
    /**
     * True in take mode: picture callbacks are processed and frame callbacks ignored; false in
     * scan mode gives the reverse.
     */
    public AtomicBoolean takeEnabled = new AtomicBoolean(false);
    /**
     * Set by prepareModeChange when a switch is requested, and cleared once toggleScanMode has
     * run, either at once or after the current decode ends.
     */
    public AtomicBoolean modeChangePending = new AtomicBoolean(false);
    /**
     * Holds the value returned by the last scan-mode success or failure handler; false means the
     * frame failed, so decoding is released for the next frame.
     */
    public AtomicBoolean scanSucceeded = new AtomicBoolean(false);
    public CameraController cameraController;

    /**
     * Local record of the flash state; it is not read back from the camera, so it only mirrors the
     * toggles made through toggleFlash.
     */
    public boolean flashOn = false;
    public ScanParams engineConfig;
    /**
     * Set in readEngineParams when the engine's use-time string contains a marker text; when
     * false, the finder shows a version tip unless continuous scanning is on.
     */
    public boolean authorizedVersion = false;

    /**
     * Remembers the configured scan-line setting so toggleScanMode can restore it when returning
     * from take mode, which hides the line.
     */
    public boolean showScanLine;

    public CameraView cameraView;

    // 当前采集模式（扫描/拍照）
    public ScanParams.CaptureMode scanMode = ScanParams.CaptureMode.SCAN;

    /**
     * Layout inflated by onCreate; it must contain every view id that initViews looks up.
     */
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * Binds views and click handling, then applies engineConfig to them; it dereferences
     * engineConfig and reads recognizeType, so readEngineParams has to run first.
     */
    public void initViews() {
        FileLogger.debug("initBaseView()");
        cameraView = findViewById(R.id.camera_view);

        shutterEffectView = findViewById(R.id.shutter_effect);
        shutterView = findViewById(R.id.shutter);
        turnView = findViewById(R.id.turn);
        closeView = findViewById(R.id.capture_close);
        flashlightView = findViewById(R.id.capture_flashlight);
        modeChangeView = findViewById(R.id.capture_mode_change);

        shutterView.setOnClickListener(this);
        turnView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        flashlightView.setOnClickListener(this);
        modeChangeView.setOnClickListener(this);

        // Devices without a flash keep the button's space but hide it.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightView.setVisibility(View.INVISIBLE);
        }

        // Scan mode hides the shutter because frames are decoded automatically; take mode shows it
        // and enables the picture callback path.
        scanMode = engineConfig.getMode();
        if (scanMode == ScanParams.CaptureMode.SCAN) {
            shutterView.setVisibility(View.INVISIBLE);
            takeEnabled.set(false);
        } else if (scanMode == ScanParams.CaptureMode.TAKE) {
            shutterView.setVisibility(View.VISIBLE);
            takeEnabled.set(true);
        }
        // The mode-change button is only shown when the configuration is enhanced.
        if (!engineConfig.isEnhanced()) {
            modeChangeView.setVisibility(View.INVISIBLE);
        }

        configureFinder(cameraView.getFinderView());
        configureTip(cameraView.getFinderView());

        progressDialog = new TipDialog(this);

        // The scan line is only turned on here; a zero border color keeps the finder's default
        // line color.
        if (engineConfig.isEdgeDetect()) {
            cameraView.getFinderView().setmIsShowScanLine(engineConfig.isEdgeDetect());
            showScanLine = engineConfig.isEdgeDetect();
            if (engineConfig.getBorderColor() != 0) {
                cameraView.getFinderView().setmScanLineColor(engineConfig.getBorderColor());
            }
        }
        // Continuous operation suppresses the version tip even for a version that is not
        // authorized.
        cameraView.getFinderView().setVersionTip(!authorizedVersion);
        if (engineConfig.isContinuous()) {
            cameraView.getFinderView().setVersionTip(false);
        }
        cameraView.getFinderView().setShowAboutInfo(engineConfig.isSaveImage());
        cameraView.setMakeMeasureSpec(engineConfig.isShowGuide());
        // Zero or negative counts leave the view's own limits unchanged.
        if (engineConfig.getScanCount() > 0) {
            cameraView.setMaximumWidth(engineConfig.getScanCount());
        }
        if (engineConfig.getRetryCount() > 0) {
            cameraView.setMaximumPreviewWidth(engineConfig.getRetryCount());
        }
    }

    /**
     * Always false here; when true, both decode paths add a horizontal flip after rotation and
     * force a bitmap copy even at zero degrees.
     */
    public boolean needMirror() {
        FileLogger.debug("needMirror()");
        return false;
    }

    /**
     * Called from startCameraIfPermitted on each resume after the camera starts, so the listeners
     * are registered again every time the screen comes back.
     */
    public void setupCameraCallbacks() {
        FileLogger.debug("setupCameraCallbacks()");
        cameraView.setOnFocusLockedListener(new CameraListeners.OnFocusLockedListener() {
            @Override
            public void onFocusLocked() {
                // A locked focus plays the shutter flash animation.
                resumeShutterEffect(CameraActivity.this);
            }
        });
        cameraView.setOnTurnCameraFailListener(new CameraListeners.OnTurnCameraFailListener() {
            @Override
            public void onTurnCameraFail(Exception exception) {
                Toast.makeText(CameraActivity.this, "切换相机失败，确定设备有其它镜头吗？", Toast.LENGTH_SHORT).show();
            }
        });
        cameraView.setOnCameraErrorListener(new CameraListeners.OnCameraErrorListener() {
            @Override
            public void onCameraError(Exception exception, String message) {
                showErrorDialog(exception, message);
            }
        });
        // Still pictures go to the take-mode decode path, which ignores them unless take mode is
        // active.
        cameraView.setOnPictureTakenListener(new CameraListeners.OnPictureTakenListener() {
            @Override
            public void onPictureTaken(Bitmap bitmap, int degree) {
                decodeByTakeOnCallback(bitmap, degree);
            }
        });
        // Preview frames arrive as raw bytes with their size and rotation and go to the scan-mode
        // decode path, which ignores them in take mode.
        cameraView.setOnFrameBytesListener(new CameraListeners.OnFrameBytesListener() {
            @Override
            public void onFrameBytes(byte[] bytes, int width, int height, int degrees) {
                decodeByScanOnCallback(bytes, width, height, degrees);
            }
        });
    }

    /**
     * Unlocking focus is what leads to the picture callback; the dialog stays open until the
     * take-mode success or failure handler dismisses it.
     */
    public void startTakePicture() {
        FileLogger.debug("startTakePicture()");
        if (cameraView != null) {
            cameraView.unlockFocus();
        }
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setMessage("识别中...");
        }
    }

    public void switchCamera() {
        FileLogger.debug("switchCamera()");
        if (cameraView != null) {
            cameraView.toggleFacing();
        }
    }

    /**
     * Routes clicks from the five views that initViews registered; clicks from any other view id
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shutter) {
            startTakePicture();
        } else if (id == R.id.turn) {
            switchCamera();
        } else if (id == R.id.capture_close) {
            finish();
        } else if (id == R.id.capture_flashlight) {
            toggleFlash();
        } else if (id == R.id.capture_mode_change) {
            prepareModeChange();
        }
    }

    /**
     * Engine parameters are read before the layout is set because initViews and the finder
     * configuration read engineConfig and recognizeType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug("onCreate");
        FileLogger.debug("Brand:" + Build.BRAND + " " + "Model:" + Build.MODEL);

        readEngineParams();

        setContentView(getLayoutId());

        cameraController = new CameraController(this);
        initViews();
    }

    /**
     * Stops the camera and pauses the controller; onResume restarts both, so they always run as a
     * pair across the lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();

        cameraController.pause();

        FileLogger.debug("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FileLogger.debug("onRequestPermissionsResult()");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有获得相关权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The requested orientation is applied before super.onResume, so the camera is started in the
     * configured orientation.
     */
    @Override
    public void onResume() {
        applyScreenOrientation();
        super.onResume();
        FileLogger.debug("onResume");
        startCameraIfPermitted();
    }

    /**
     * Starts the camera, callbacks and controller when permission is held; otherwise only asks for
     * it, leaving the camera stopped until permission exists on a later resume.
     */
    public void startCameraIfPermitted() {
        if (PermissionUtil.hasCameraPermission(this)) {
            FileLogger.debug("cameraOnResume()");
            cameraView.start();
            setupCameraCallbacks();
            cameraController.resume();
        } else {
            FileLogger.debug("checkPermission()");
            if (!PermissionUtil.hasCameraPermission(this))
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Scan-mode frame handler; synchronized plus the decoding flag lets one frame be decoded at a
     * time while later frames are dropped. Example: if success finishes the screen, decoding stays
     * true, so frames arriving before the screen closes are skipped.
     */
    public final synchronized void decodeByScanOnCallback(byte[] data, int w, int h, int rotation) {
        if (takeEnabled.get()) { // 如果此刻是捕获模式
            return;
        }
        if (decoding.get()) {
            return;
        }
        FileLogger.debug("decodeByScanOnCallback()");
        decoding.set(true);

        // Both static bitmaps are recycled before decoding because decodeByScan and the recognizer
        // assign new ones, and System.gc only asks the runtime to reclaim the freed memory.
        if (null != takeBitmap && !takeBitmap.isRecycled()) {
            takeBitmap.recycle();
            takeBitmap = null;
        }
        if (null != smallBitmap && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        System.gc();

        FileLogger.debug("decodeByScan start");
        final CardInfo cardInfo = decodeByScan(data, w, h, rotation);
        FileLogger.debug("decodeByScan end");
        if (cardInfo != null) {
            // In scan mode the failure handler returns false, which leaves scanSucceeded false and
            // so releases decoding below for the next frame.
            scanSucceeded.set(onDecodeSuccess(ScanParams.CaptureMode.SCAN, cardInfo));
        } else {
            scanSucceeded.set(onDecodeFail(ScanParams.CaptureMode.SCAN));
        }

        // A mode change requested during this decode runs now; View.post moves it onto the UI
        // thread because toggleScanMode changes view visibility, and decoding is only released
        // after the switch.
        if (modeChangePending.get()) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    toggleScanMode();
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    modeChangePending.set(false);
                    decoding.set(false);
                }
            });
        } else {
            if (!scanSucceeded.get()) {
                decoding.set(false);
            }
        }
    }

    /**
     * Returns its argument unchanged; being public and non-final, it can be overridden to change
     * the bitmap just before recognition.
     */
    public Bitmap changeBitmap(Bitmap bitmap) {
        FileLogger.debug("changeBitmap()");
        return bitmap;
    }

    /**
     * Returns the angle unchanged; both decode paths pass their rotation through it, so an
     * override changes how every image is rotated.
     */
    public float changeDegree(float degree) {
        FileLogger.debug("changeDegree() " + degree);
        return degree;
    }

    /**
     * Turns one NV21 frame into an upright bitmap, optionally crops it to the guide region, and
     * runs the scan recognizer on it. Returns null on any failure after reporting it to
     * onDecodeException. Its result and the static bitmaps it sets are read by
     * decodeByScanOnCallback.
     */
    public final CardInfo decodeByScan(byte[] data, int w, int h, int rotation) {
        FileLogger.debug("decodeByScan() w:" + w + " h:" + h + " r:" + rotation);
        // nv21ToBitmap also stores its result in takeBitmap, so the frame bitmap replaces the one
        // recycled by the caller.
        takeBitmap = nv21ToBitmap(data, w, h);
        if (takeBitmap == null) {
            FileLogger.debug("takeBitamp is null");
            onDecodeException(ScanParams.CaptureMode.SCAN, new Exception("bitmap is null"));
            return null;
        }
        int width = takeBitmap.getWidth();
        int height = takeBitmap.getHeight();
        int degree;
        // The rotation depends on both screen orientation and frame shape. Example: in landscape
        // with a 480x640 frame and a display degree of 90, the angle is 90 - 90 = 0, so no rotated
        // copy is made.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (width > height) {
                FileLogger.debug("Landscape and w > h");
                degree = cameraView.getCameraViewImpl().getLandscapeDegree();
            } else {
                FileLogger.debug("Landscape and w <= h");
                degree = cameraView.getCameraViewImpl().getDisplayDegree() - 90;
            }
        } else {
            FileLogger.debug("Portrait");
            degree = cameraView.getCameraViewImpl().getDisplayDegree();
        }
        float newDegree = changeDegree(degree);
        Matrix matrix = new Matrix();
        matrix.postRotate(newDegree);
        if (needMirror()) {
            matrix.postScale(-1, 1);
        }
        // A rotated or mirrored copy is only made when needed; at zero degrees without mirroring
        // the frame bitmap is used as is.
        if (newDegree != 0f || needMirror()) {
            try {
                FileLogger.debug("Bitmap.createBitmap() degree !=0 or needMirror()");
                takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, width, height, matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                FileLogger.debug("Bitmap.createBitmap() " + e.getMessage());
                onDecodeException(ScanParams.CaptureMode.SCAN, e);
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.debug("Bitmap.createBitmap() " + e.getMessage());
                onDecodeException(ScanParams.CaptureMode.SCAN, e);
                return null;
            }
        }
        FileLogger.info("frameBitmap size2:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());
        try {
            // Crop parameters are computed for preview frames (false) rather than for still
            // pictures; the rectangle is also handed to the finder so it can draw the scan area in
            // photo coordinates.
            CropParams cropParams = cameraView.computeCropParams(false);
            if (cropParams != null) {
                if (cameraView.getFinderView() != null) {
                    cameraView.getFinderView().setScanRectInPhoto(cropParams.getRect());
                }
            }
            // With the guide shown, the image is cut to the crop size from its top-left corner. If
            // the size does not fit, it retries with width and height swapped and a 90 degree
            // turn, which gives an image of crop width by crop height; an out-of-memory error
            // keeps the uncropped image.
            if (engineConfig.isShowGuide()) {
                try {
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, cropParams.getSize().getWidth(), cropParams.getSize().getHeight());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    FileLogger.error("isMakeMeasureSpec() " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.error("isMakeMeasureSpec() " + e.getMessage());
                    Matrix mat = new Matrix();
                    mat.postRotate(90);
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, cropParams.getSize().getHeight(), cropParams.getSize().getWidth(), mat, false);
                }
            }

            FileLogger.info("decodeBitmap size:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());

            // When skip-check is set, the crop rectangle is cut out into a separate bitmap and
            // shown in the finder with the preview and picture sizes; any failure here is only
            // logged and decoding goes on.
            if (engineConfig.isSkipCheck()) {
                try {
                    Rect fragmentRect = cropParams.getRect();
                    FileLogger.debug("rect:" + fragmentRect.toString());
                    Bitmap bitmap = Bitmap.createBitmap(takeBitmap, fragmentRect.left, fragmentRect.top, fragmentRect.width(), fragmentRect.height());
                    FileLogger.info("decodeBitmap fragment size:" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    cameraView.getFinderView().setPreOrPicSize("Pre:" + cameraView.getPreviewSize() + "  Pic:" + cameraView.getPictureSize());
                    cameraView.getFinderView().setDecodeBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    FileLogger.debug("BuidlConfig.DEBUG " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.debug("BuidlConfig.DEBUG " + e.getMessage());
                }
            }


            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());

            // A new recognizer is created for the configured card type on each frame; scan mode
            // uses the full recognize call.
            RecognizerFactory recognizerFactory = new RecognizerFactory();
            Recognizer recognizer = recognizerFactory.createRecognizer(recognizeType);

            FileLogger.debug("decodeByBitmap() start");
            RecognitionResult recognitionResult = recognizer.recognize(changeBitmap(takeBitmap), cropParams.getRect(), cameraView.getFinderView(), this, engine, engineConfig);
            FileLogger.debug("decodeByBitmap() end");

            // A non-null result replaces both static bitmaps with the images the recognizer
            // produced; a null result falls through and returns null.
            if (recognitionResult != null) {
                takeBitmap = recognitionResult.getTakeBitmap();
                smallBitmap = recognitionResult.getSmallBitmap();
                return recognitionResult.getCardInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.debug("decodeByScan() " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.SCAN, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FileLogger.debug("decodeByScan() " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.SCAN, new Exception("decodeByScan OutOfMemoryError"));
        }
        return null;
    }

    /**
     * Take-mode picture handler; mirrors the scan handler but only runs while take mode is active,
     * and always releases decoding after the outcome unless a mode switch is pending.
     */
    public final synchronized void decodeByTakeOnCallback(Bitmap bitmap, int degree) {
        FileLogger.debug("decodeByTakeOnCallback() " + degree);
        // 判断当前是不是拍照模式
        if (!takeEnabled.get()) {
            return;
        }
        if (decoding.get()) {
            return;
        }
        decoding.set(true);
        if (null != takeBitmap && !takeBitmap.isRecycled()) {
            takeBitmap.recycle();
            takeBitmap = null;
        }
        if (null != smallBitmap && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }

        FileLogger.debug("decodeByTake start");
        final CardInfo cardInfo = decodeByTake(bitmap, degree);
        FileLogger.debug("decodeByTake end");
        if (cardInfo != null) {
            // Return values are ignored here because take-mode success and failure both finish the
            // screen.
            onDecodeSuccess(ScanParams.CaptureMode.TAKE, cardInfo);
        } else {
            onDecodeFail(ScanParams.CaptureMode.TAKE);
        }
        if (modeChangePending.get()) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    toggleScanMode();
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    modeChangePending.set(false);
                    decoding.set(false);
                }
            });
        } else {
            decoding.set(false);
        }
    }

    /**
     * Turns a still picture into an upright bitmap, crops it to the guide and, depending on
     * settings, to the card rectangle, then runs the fast recognizer. Returns null for a null
     * picture or any failure.
     */
    public final CardInfo decodeByTake(Bitmap bitmap, int degree) {
        FileLogger.debug("decodeByTake()");
        if (bitmap == null) {
            FileLogger.debug("bitmap is null");
            return null;
        }
        float newDegree = changeDegree(degree);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        // The picture is turned by the negative of the given angle, the opposite sign from the
        // scan path. Example: a degree of 90 applies a -90 rotation.
        matrix.postRotate(0 - newDegree);
        if (needMirror()) {
            matrix.postScale(-1, 1);
        }
        if (newDegree != 0f || needMirror()) {
            FileLogger.debug("degree != 0 or needMirror()");
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                FileLogger.debug("decodeByTake() " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.debug("decodeByTake() " + e.getMessage());
                onDecodeException(ScanParams.CaptureMode.TAKE, e);
                return null;
            }
        }
        FileLogger.info("frameBitmap size2:" + bitmap.getWidth() + "x" + bitmap.getHeight());
        try {
            CropParams cropParams = cameraView.computeCropParams(true);
            try {
                // When a portrait-shaped picture meets a landscape-shaped mask on a landscape
                // screen, the crop is taken with swapped dimensions and turned by -90. Example: a
                // 1080x1920 picture (rate 0.5625) with a 1600x1000 mask (rate 1.6) takes a
                // 1000x1600 region and rotates it into a 1600x1000 result.
                float bitmapRate = (float) bitmap.getWidth() / bitmap.getHeight();
                float maskRate = (float) cropParams.getSize().getWidth() / cropParams.getSize().getHeight();
                if (bitmapRate < 1f && maskRate >= 1f && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Matrix mat = new Matrix();
                    mat.postRotate(-90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, cropParams.getSize().getHeight(), cropParams.getSize().getWidth(), mat, false);
                } else {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, cropParams.getSize().getWidth(), cropParams.getSize().getHeight());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                FileLogger.debug("decodeByTake() " + e.getMessage());
                bitmap = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                FileLogger.debug("decodeByTake() " + e.getMessage());
                Matrix mat = new Matrix();
                mat.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, cropParams.getSize().getHeight(), cropParams.getSize().getWidth(), mat, false);
            }

            FileLogger.info("decodeBitmap size:" + bitmap.getWidth() + "x" + bitmap.getHeight());

            // 截取中间区域进行识别
            if (CardType.TIDCARD2 == recognizeType) {
                if (engineConfig.isCompleted() && !engineConfig.isLocked()) {
                    Rect rect = cropParams.getRect();
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    FileLogger.info("decodeBitmap fragment size:" + bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            } else {
                if (engineConfig.isCompleted()) {
                    Rect rect = cropParams.getRect();
                    bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    FileLogger.info("decodeBitmap fragment size:" + bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            }
            if (engineConfig.isSkipCheck()) {
                cameraView.getFinderView().setPreOrPicSize("Pre:" + cameraView.getPreviewSize() + "  Pic:" + cameraView.getPictureSize());
                cameraView.getFinderView().setDecodeBitmap(bitmap);
            }

            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());

            // Take mode uses the recognizer's fast call on the prepared bitmap, with the same crop
            // rectangle and finder as the scan path.
            RecognizerFactory recognizerFactory = new RecognizerFactory();
            Recognizer recognizer = recognizerFactory.createRecognizer(recognizeType);

            FileLogger.debug("decodeByPicture() start");
            RecognitionResult recognitionResult = recognizer.recognizeFast(changeBitmap(bitmap), cropParams.getRect(), cameraView.getFinderView(), this, engine, engineConfig);
            FileLogger.debug("decodeByPicture() end");

            if (recognitionResult != null) {
                takeBitmap = recognitionResult.getTakeBitmap();
                smallBitmap = recognitionResult.getSmallBitmap();
                return recognitionResult.getCardInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.debug("decodeByTake() " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.TAKE, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FileLogger.debug("decodeByTake() " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.TAKE, new Exception("decodeByTake OutOfMemoryError"));
        }
        return null;
    }

    /**
     * Only logs; callers still decide what to return, so reporting an exception never ends a
     * decode by itself.
     */
    public void onDecodeException(ScanParams.CaptureMode mode, Throwable throwable) {
        FileLogger.error("decodeException()");
    }


    /**
     * Take mode: optionally saves the last images, dismisses the dialog, finishes and returns
     * true. Scan mode: returns false and does nothing else, so the caller releases decoding and
     * the next frame is tried.
     */
    public boolean onDecodeFail(ScanParams.CaptureMode mode) {
        FileLogger.debug("decodeFail()");
        if (mode == ScanParams.CaptureMode.TAKE) {
            if (null != engineConfig && engineConfig.isAutoCrop()) {
                if (null != takeBitmap) {
                    saveBitmap(this, takeBitmap, "takeBitmap", BitmapFormat.png, 100);
                }
                if (null != smallBitmap) {
                    saveBitmap(this, smallBitmap, "smallBitmap", BitmapFormat.png, 100);
                }
            }

            if (mode == ScanParams.CaptureMode.TAKE) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * Stores the CardInfo under "info" in the launching intent and sets it as the result; when
     * auto-crop is set, it also saves both images as PNG files in private storage. It then
     * notifies the controller and closes the screen, always returning true.
     */
    public boolean onDecodeSuccess(ScanParams.CaptureMode mode, CardInfo cardInfo) {
        FileLogger.debug("decodeSuccess()");

        Intent resIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", cardInfo);
        resIntent.putExtras(bundle);
        setResult(engineConfig.getTimeoutMs(), resIntent);

        if (null != engineConfig && engineConfig.isAutoCrop()) {
            if (null != takeBitmap) {
                saveBitmap(this, takeBitmap, "takeBitmap", BitmapFormat.png, 100);
            }
            if (null != smallBitmap) {
                saveBitmap(this, smallBitmap, "smallBitmap", BitmapFormat.png, 100);
            }
        }

        cameraController.onSuccess();
        // Only take mode showed the progress dialog, so only that mode dismisses it here.
        if (mode == ScanParams.CaptureMode.TAKE) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        finish();
        return true;
    }

    /**
     * Shows a warning with the camera's message; confirming closes the screen, so a camera error
     * ends the session once the user acknowledges it.
     */
    public void showErrorDialog(Exception exception, String message) {
        FileLogger.debug("displayFrameworkBugMessageAndExit()");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("相机出现异常，请重新尝试一下：" + message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 获取屏幕分辨率
     */
    public Point getScreenResolution(final Context c) {
        FileLogger.debug("getScreenResolution()");
        final Point point = new Point();
        final Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        try {
            final Class<?> displayClass = Class.forName("android.view.Display");
            final Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            point.x = metrics.widthPixels;
            point.y = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Asks the media scanner to index the file at the given path by broadcasting its file URI.
     */
    private void scanMediaFile(String outFilePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(outFilePath));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }



    /**
     * Decodes a bitmap stored under the given name in the app's private files directory, closing
     * both streams afterwards.
     */
    public static Bitmap loadBitmap(Context context, String imageName) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(imageName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedInputStream bis = new BufferedInputStream(fis);
        Bitmap bitmap = BitmapFactory.decodeStream(bis);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Only PNG is defined; saveBitmap writes nothing for other values and appends the constant's
     * name as the file extension.
     */
    public enum BitmapFormat {
        png
    }

    /**
     * Writes the bitmap to private storage as imageName plus extension, for example
     * "takeBitmap.png". Quality is clamped into 1 to 100, so 150 becomes 100 and 0 becomes 1.
     * Returns false on any exception, logging its message when there is one.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String imageName, BitmapFormat format, int quality) {
        FileLogger.debug("saveBitmapToData()");
        if (quality > 100) {
            quality = 100;
        } else if (quality < 1) {
            quality = 1;
        }
        try {
            try (FileOutputStream fos = context.openFileOutput(imageName + "." + format.toString(), Context.MODE_PRIVATE)) {

                if (format == BitmapFormat.png) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                }

                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                FileLogger.warn(e.getMessage());
            } else {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Deletes a file in the private files directory; a null context or name gives false, while a
     * missing file or a SecurityException gives true.
     */
    public static boolean deleteFile(Context context, String fileName) {
        if (context != null && fileName != null) {
            File dir = context.getFilesDir();
            File file = new File(dir, fileName);
            if (file.exists()) {
                try {
                    return file.delete();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Alternates the camera between flash setting 2 and flash setting 0, using flashOn to decide
     * which comes next.
     */
    public void toggleFlash() {
        FileLogger.debug("changeFlash()");
        if (!flashOn) {
            cameraView.setFlash(2);
            flashOn = true;
        } else {
            cameraView.setFlash(0);
            flashOn = false;
        }
    }

    /**
     * Swaps between scan and take mode: updates the flags, the shutter button, and the engine's
     * recognition mode, whose values for TIDBANK are the reverse of those for other types,
     * matching readEngineParams. Entering take mode clears the finder's alignment line, debug
     * bitmap and scan line; returning to scan restores the configured scan line.
     */
    public void toggleScanMode() {
        FileLogger.debug("changeMode()");
        if (scanMode == ScanParams.CaptureMode.SCAN) {
            scanMode = ScanParams.CaptureMode.TAKE;
            takeEnabled.set(true);
            shutterView.setVisibility(View.VISIBLE);

            engine.setSupportEngine(recognizeType);
            if (recognizeType == CardType.TIDBANK) {
                engine.setParam(ParamKey.T_SET_RECMODE, 1);
            } else {
                engine.setParam(ParamKey.T_SET_RECMODE, 0);
            }
            cameraView.getFinderView().setAlignmentLine(0);
            cameraView.getFinderView().setDecodeBitmap(null);
            cameraView.getFinderView().setmIsShowScanLine(false);
        } else if (scanMode == ScanParams.CaptureMode.TAKE) {
            scanMode = ScanParams.CaptureMode.SCAN;
            takeEnabled.set(false);
            shutterView.setVisibility(View.INVISIBLE);

            engine.setSupportEngine(recognizeType);
            if (recognizeType == CardType.TIDBANK) {
                engine.setParam(ParamKey.T_SET_RECMODE, 0);
            } else {
                engine.setParam(ParamKey.T_SET_RECMODE, 1);
            }
            cameraView.getFinderView().setmIsShowScanLine(showScanLine);
        }
    }

    /**
     * The compareAndSet lets only the first of several taps show the dialog and mark the switch as
     * pending. In take mode with no decode running, the switch happens at once; otherwise the
     * decode callback that finishes next performs it.
     */
    public void prepareModeChange() {
        FileLogger.debug("changeModePrepare()");
        if (modeChangePending.compareAndSet(false, true)) {
            if (null != progressDialog) {
                progressDialog.show();
                progressDialog.setMessage("切换中...");
            } else {
                progressDialog = new TipDialog(this);
                progressDialog.show();
                progressDialog.setMessage("切换中...");
            }
        }

        if (scanMode == ScanParams.CaptureMode.TAKE && !decoding.get()) {
            toggleScanMode();
            modeChangePending.set(false);
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Static entry point used from the focus listener; it just forwards to the instance animation.
     */
    public static void resumeShutterEffect(CameraActivity a) {
        a.fadeOutShutterEffect();
    }

    /**
     * Shows the overlay and fades it to transparent over 300 ms; on completion it hides the view
     * and restores alpha 0.8 so the next flash starts partly opaque.
     */
    private void fadeOutShutterEffect() {
        shutterEffectView.setVisibility(View.VISIBLE);
        shutterEffectView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shutterEffectView.setVisibility(View.GONE);
                shutterEffectView.setAlpha(0.8f);
            }
        });
    }

    /**
     * Does nothing when there is no configuration or no orientation in it; otherwise requests
     * landscape or portrait only if it differs from the current request, avoiding a repeated
     * request on every resume.
     */
    public void applyScreenOrientation() {
        FileLogger.debug("changeScreenOrientation()");
        if (null == engineConfig) {
            return;
        }
        if (null == engineConfig.getInfo()) {
            return;
        }
        if (engineConfig.getInfo() == ScanParams.Orientation.LANDSCAPE) {
            FileLogger.debug("Landscape");
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (engineConfig.getInfo() == ScanParams.Orientation.PORTRAIT) {
            FileLogger.debug("Portrait");
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Sizes and places the finder rectangle by card type. In landscape, screens with an aspect
     * ratio above 1.78 get a narrower box. Example: 2340x1080 gives 2.17, so the width is 60
     * percent; 1920x1080 gives 1.777, so it is 66 percent. If the resolution lookup returns 0,0,
     * the ratio is NaN, which compares false, so 66 is used.
     */
    public CameraScanView configureFinder(CameraScanView scanView) {
        int widthPercent;
        Point point;
        // 仅在横屏时读取屏幕分辨率，超宽屏使用较窄的扫描框
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (float) Math.max((point = getScreenResolution(this)).x, point.y) / (float) Math.min(point.x, point.y) > 1.78f) {
            widthPercent = 60;
        } else {
            widthPercent = 66;
        }
        if (recognizeType == CardType.TIDLPR) { // 车牌
            scanView.setRectCenterXPercent(50);
            scanView.setRectCenterYPercent(60);
            scanView.setRectPortraitWidthPercent(60);
            scanView.setRectPortraitHeightPercentByWidth(55);
            scanView.setRectLandscapeWidthPercent(35);
            scanView.setRectLandscapeHeightPercentByWidth(55);
        } else if (recognizeType == CardType.TIDJSZCARD) { // 驾驶证
            scanView.setRectPortraitWidthPercent(85);
            scanView.setRectPortraitHeightPercentByWidth(67);
            // Driving and vehicle licences and business licences use a landscape width two points
            // wider than the default. Example: 62 or 68 percent.
            scanView.setRectLandscapeWidthPercent(widthPercent + 2);
            scanView.setRectLandscapeHeightPercentByWidth(67);
        } else if (recognizeType == CardType.TIDXSZCARD) { // 行驶证
            scanView.setRectPortraitWidthPercent(85);
            scanView.setRectPortraitHeightPercentByWidth(67);
            scanView.setRectLandscapeWidthPercent(widthPercent + 2);
            scanView.setRectLandscapeHeightPercentByWidth(67);
        } else if (recognizeType == CardType.TIDBIZLIC) { // 营业执照
            scanView.setRectCenterXPercent(50);
            scanView.setRectCenterYPercent(50);
            scanView.setRectPortraitWidthPercent(85);
            scanView.setRectPortraitHeightPercentByWidth(130);
            scanView.setRectLandscapeWidthPercent(widthPercent + 2);
            scanView.setRectLandscapeHeightPercentByWidth(67);
        } else {
            scanView.setRectCenterXPercent(50);
            scanView.setRectCenterYPercent(45);
            scanView.setRectPortraitWidthPercent(85);
            scanView.setRectPortraitHeightPercentByWidth(63);
            scanView.setRectLandscapeWidthPercent(widthPercent);
            scanView.setRectLandscapeHeightPercentByWidth(63);
        }

        // In landscape every type except TIDLPR is centred at 50/50, overriding the vertical
        // centres set above.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && recognizeType != CardType.TIDLPR) {
            scanView.setRectCenterXPercent(50);
            scanView.setRectCenterYPercent(50);
        }

        return scanView;
    }

    /**
     * Sets the instruction text in the finder for each known card type; any other type keeps the
     * finder's existing text.
     */
    public CameraScanView configureTip(CameraScanView scanView) {
        if (recognizeType == CardType.TIDLPR) {
            scanView.setTipText("将车牌放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDBANK) {
            scanView.setTipText("将银行卡放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDCARD2) {
            scanView.setTipText("将身份证放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDXSZCARD) {
            scanView.setTipText("将行驶证放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDJSZCARD) {
            scanView.setTipText("将驾驶证放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDTICKET) {
            scanView.setTipText("将火车票放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDSSCCARD) {
            scanView.setTipText("将社保卡放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDPASSPORT) {
            scanView.setTipText("将护照放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDBIZLIC) {
            scanView.setTipText("将营业执照放入框内，并对齐边缘");
        } else if (recognizeType == CardType.TIDEEPHK) {
            scanView.setTipText("将港澳通行证放入框内，并对齐边缘");
        }
        return scanView;
    }

    /**
     * Loads ScanParams from the launching intent and pushes its settings into the engine; a
     * missing configuration leaves everything unset. A null engine shows a toast and stops here
     * before recognizeType is assigned.
     */
    public void readEngineParams() {
        FileLogger.debug("engineGetAndSetparam()");
        Intent intent = getIntent();
        engineConfig = (ScanParams) intent.getSerializableExtra(ScanParams.class.getSimpleName());
        if (engineConfig != null) {
            FileLogger.debug("engineGetAndSetparam() engineConfig != null");
            FileLogger.debug("OCR LIB ver:2.3.02-20210611");
            engine = engineConfig.getConfig();
            if (null == engine) {
                Toast.makeText(this, "引擎为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String useString = engine.getUseTimeString();
            // A null use-time string counts as not authorized.
            authorizedVersion = useString != null && useString.contains("授权版本");
            // 设置识别模型
            recognizeType = engineConfig.getCardType();
            ResultCode res = engine.setSupportEngine(recognizeType);
            // If the engine reports an error for the chosen type, the result is a CardInfo of type
            // 700 carrying the error text; finish only schedules the close, so the remaining
            // parameters are still applied.
            if (res != null && res == ResultCode.TR_ENGINE_ERROR) {
                CardInfo info = new CardInfo();
                info.setType(700);
                info.setNumber("TR_SetSupportEngine() UnsatisfiedLinkError");
                Intent resIntent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                resIntent.putExtras(bundle);
                setResult(engineConfig.getTimeoutMs(), resIntent);
                finish();
            }
            // 设置检测模式
            if (engineConfig.getMode() == ScanParams.CaptureMode.SCAN) {
                if (recognizeType == CardType.TIDBANK) {
                    engine.setParam(ParamKey.T_SET_RECMODE, 0);
                } else {
                    engine.setParam(ParamKey.T_SET_RECMODE, 1);
                }
            } else if (engineConfig.getMode() == ScanParams.CaptureMode.TAKE) {
                if (recognizeType == CardType.TIDBANK) {
                    engine.setParam(ParamKey.T_SET_RECMODE, 1);
                } else {
                    engine.setParam(ParamKey.T_SET_RECMODE, 0);
                }
            }
            if (engineConfig.isBeep()) {
                engine.setParam(ParamKey.T_SET_HEADIMG, 1);
                engine.setParam(ParamKey.T_SET_BANK_LINE_STREAM, 1);
            } else {
                engine.setParam(ParamKey.T_SET_HEADIMG, 0);
                engine.setParam(ParamKey.T_SET_BANK_LINE_STREAM, 0);
            }
            if (engineConfig.isFinished()) {
                engine.setParam(ParamKey.T_SET_CHECKCOPY_MODE, 1);
            } else {
                engine.setParam(ParamKey.T_SET_CHECKCOPY_MODE, 0);
            }
            if (engineConfig.isReverse()) {
                engine.setParam(ParamKey.T_SET_ROTATE_180, 1);
            } else {
                engine.setParam(ParamKey.T_SET_ROTATE_180, 0);
            }
            engine.setParam(ParamKey.T_SET_EVALUE_QUALITY, 1); // 启用图像质量
            if (engineConfig.isMirror()) {
                engine.setParam(ParamKey.T_SET_DETECT_MODE, 1);
            } else {
                engine.setParam(ParamKey.T_SET_DETECT_MODE, 0);
            }
            if (engineConfig.isPreview()) {
                engine.setParam(ParamKey.T_SET_SCAN_MODE, 1);
            } else {
                engine.setParam(ParamKey.T_SET_SCAN_MODE, 0);
            }
            // 设置日志输出路径
            if (engineConfig.isAutoFocus()) {
                if (null == engineConfig.getOutputPath() || "".equals(engineConfig.getOutputPath())) {
                    FileLogger.configure(engineConfig.isTorch(), false);
                } else {
                    FileLogger.setLogDirectory(engineConfig.getOutputPath());
                    FileLogger.configure(engineConfig.isTorch(), engineConfig.isAutoFocus());
                }
            } else {
                FileLogger.configure(engineConfig.isTorch(), engineConfig.isAutoFocus());
            }
            // The flag is also turned on for every device whose SDK level is below the threshold,
            // regardless of the recognize setting.
            CameraConstants.enabled = engineConfig.isRecognize() || Build.VERSION.SDK_INT < CameraConstants.threshold;

            // 设置额外的引擎参数
            ParamKey[] params = engineConfig.getRegions();
            // Extra settings are applied by pairing keys and codes by index, and only when both
            // arrays exist and have equal length. Example: three keys with two codes apply none.
            int[] codes = engineConfig.getCodes();
            if (params != null && codes != null && params.length == codes.length) {
                FileLogger.debug("params length:" + params.length);
                for (int i = 0; i < params.length; i++) {
                    engine.setParam(params[i], codes[i]);
                }
            }
            if (recognizeType == CardType.TIDDOCUMENT) {
                engine.setParam(ParamKey.T_SET_DOC_CUT, 1);
            }
        }
    }

    /**
     * 将NV21格式的预览帧数据转换为Bitmap
     *
     * @param data 图片数据的byte数组
     * @param w    图片宽度
     * @param h    图片高度
     * @return 转换后的位图，失败时返回null
     */
    public Bitmap nv21ToBitmap(byte[] data, int w, int h) {
        // Compresses the full frame to JPEG at quality 70 and decodes it as RGB_565, which uses
        // two bytes per pixel instead of four. The result is also stored in takeBitmap, and any
        // failure, including out-of-memory, sets takeBitmap to null after reporting it.
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
            yuvImage.compressToJpeg(new Rect(0, 0, w, h), 70, stream);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565; // 使用RGB_565格式解码
            option.inMutable = false;
            takeBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), option);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.SCAN, e);
            takeBitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FileLogger.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            onDecodeException(ScanParams.CaptureMode.SCAN, new Exception("nv21ToBitmap OutOfMemoryError"));
            takeBitmap = null;
        }
        return takeBitmap;
    }


    /**
     * Clears the decoding flag after the given delay on the camera view's thread, which lets frame
     * or picture decoding start again after a pause.
     */
    public void restartDelayed(long ms) {
        FileLogger.debug("restartDelayMS()");
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decoding.set(false);
            }
        }, ms);
    }
}
