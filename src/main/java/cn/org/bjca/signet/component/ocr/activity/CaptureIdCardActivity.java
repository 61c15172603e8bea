/*
 * Drives a full-screen camera capture of an ID card, reads its fields with a native OCR engine,
 * and delivers them to a static callback as a string map before finishing. Once the camera
 * permission is in place, executeAfterCameraAccess builds the view tree in code, starts the
 * accelerometer listener and the engine, and registers for surface events; surfaceCreated then
 * opens the camera and surfaceChanged configures and starts the preview. Autofocus is started from
 * the handler, from stillness detected in onSensorChanged, from touches and from the confirm
 * button, which also queues the shot. The JPEG goes from pictureCallback to the handler, where it
 * is decoded, cropped and recognized. There the side value and frontPending decide whether the
 * front, the back or both are needed. Every finish() call comes after callback.onOcrResult, and
 * onDestroy or surfaceDestroyed releases any camera still held.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.component.ocr.callback.OcrBaseCallBack;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.OcrConsts;
import cn.org.bjca.signet.component.ocr.utils.CameraConfig;
import cn.org.bjca.signet.component.ocr.utils.CameraUtils;
import cn.org.bjca.signet.component.ocr.utils.ValidateUtils;
import cn.org.bjca.signet.component.ocr.view.OverlayView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import idcard.engine.CardType;
import idcard.engine.IdCardEngine;
import idcard.engine.NativeIdCardEngine;
import idcard.engine.OcrField;
import idcard.engine.ParamKey;
import idcard.engine.ResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All capture state lives in public fields that the anonymous callbacks and the static accessors
 * below read and write, so changing one flag usually changes how several handlers behave.
 */
@SuppressLint("NewApi")
public class CaptureIdCardActivity extends Activity implements SurfaceHolder.Callback, SensorEventListener {

    /**
     * Handler message codes: MSG_AUTO_FOCUS starts a focus with retryFocusCallback,
     * MSG_FOCUS_RETRY starts one with focusAndTakeCallback, MSG_TAKE_PICTURE fires the shutter,
     * and MSG_PICTURE_TAKEN carries the JPEG bytes to recognition.
     */
    public static final int MSG_AUTO_FOCUS = 110;
    public static final int MSG_FOCUS_RETRY = 111;
    public static final int MSG_TAKE_PICTURE = 222;
    public static final int MSG_PICTURE_TAKEN = 333;
    /**
     * Fixed ids for the surface and overlay views that buildContentView creates in code, since no
     * XML layout assigns them.
     */
    public static final int SURFACE_VIEW_ID = 1879048193;
    public static final int OVERLAY_VIEW_ID = 1879048194;
    /**
     * Receives every result and error map; it is static and is called without a null check, so it
     * must be set before this activity starts.
     */
    public static OcrBaseCallBack callback;
    public static String sLastError;
    /**
     * Square crop of the last captured photo, sent as the Base64 side image. Because it is static
     * it outlives the activity, and it is recycled at the start of the next
     * executeAfterCameraAccess, so a Bitmap obtained from getCachedBitmap becomes unusable then.
     */
    public static Bitmap sCachedBitmap;
    /**
     * Milliseconds the device must stay still after a movement before onSensorChanged triggers a
     * focus.
     */
    public static final int STABLE_MS = 500;
    /**
     * States of the motion detector in onSensorChanged; state starts at STATE_INIT and clearStatus
     * returns it there.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_STABLE = 1;
    public static final int STATE_MOVING = 2;
    public FrameLayout rootLayout;
    public ImageView faceImg;
    public ImageView flagImg;
    /**
     * 设备参数对象
     */
    public Camera.Parameters mParam;
    public int previewWidth;
    public int previewHeight;
    public IdCardEngine ocrEngine;
    public ResultCode ret;
    /**
     * 正反面标识
     */
    public IDCardSide side;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Previous accelerometer reading, truncated to whole units, against which each new event is
     * compared; clearStatus sets all three to zero.
     */
    public int lastX;
    public int lastY;
    public int lastZ;
    public Calendar calendar;
    /**
     * Preview size chosen by CameraUtils in configureAndStartPreview, with x as the width and y as
     * the height; it is also passed to focusAtPoint, which writes it back as the preview size.
     */
    public Point previewArea;
    public TextView backTxt;
    public TextView titleTxt;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public OverlayView overlayView;
    public TextView txtSide;
    public Button btnConfirm;
    public LinearLayout upperLayout;
    public LinearLayout lowerLayout;
    /**
     * Counts successful focuses in retryFocusCallback. From the second success after
     * executeAfterCameraAccess reset it to zero, a success no longer queues another focus.
     */
    public int focusFailCount = 0;
    public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()

    {
        @Override
        public void onShutter() {
        }
    };
    /**
     * True while the portrait side is still awaited in BOTH_SIDE mode. The MSG_PICTURE_TAKEN
     * branch clears it once a valid front is stored, which sends the next photo to the back-side
     * checks.
     */
    public boolean frontPending = true;
    /**
     * 是否正在预览
     */
    public boolean inPreview = false;
    /**
     * 相机对象
     */
    public Camera mCamera = null;
    /**
     * The full decoded photo, turned upright, that is fed to the engine; sCachedBitmap is cut from
     * it.
     */
    public Bitmap mBitmap = null;
    /**
     * Both are assigned in executeAfterCameraAccess. focusAndTakeCallback queues a picture after a
     * focus, and retryFocusCallback keeps re-queuing focus attempts.
     */
    public Camera.AutoFocusCallback focusAndTakeCallback = null;
    public Camera.AutoFocusCallback retryFocusCallback = null;
    /**
     * Collects output keys across both sides in BOTH_SIDE mode, so the final map holds the front
     * fields, the back fields and the latest ERR_CODE and ERR_MSG.
     */
    public Map<String, String> resultMap = new HashMap<String, String>();
    /**
     * Time at which motion last stopped; together with hasChanged it times the STABLE_MS wait.
     */
    public long lastChange = 0L;
    /**
     * While true, onSensorChanged resets the motion detector instead of tracking movement.
     */
    public boolean finishFlag = false;
    public boolean hasChanged = false;
    /**
     * Set when the accelerometer listener is registered, so that onDestroy unregisters it only in
     * that case.
     */
    public boolean hasSensor = false;
    public int state = 0;/*摄像头的三种状态*/
    public boolean hasAdjust = false;
    /**
     * Allows focus on touch. It is cleared wherever the preview is stopped, so a tap does not
     * start a focus on a stopped camera.
     */
    public boolean previewFlag = true;
    /**
     * 是否可拍照
     */
    public boolean canTakePicture = false;
    /**
     * Serializes the camera steps that must wait or must follow a camera callback. The focus and
     * shutter branches check mCamera because the camera may already be released when a delayed
     * message arrives.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_FOCUS:
                    if (mCamera != null) {
                        mCamera.autoFocus(retryFocusCallback);
                    }
                    break;
                case MSG_FOCUS_RETRY:
                    if (mCamera != null) {
                        mCamera.autoFocus(focusAndTakeCallback);
                    }
                    break;
                case MSG_TAKE_PICTURE:
                    // canTakePicture is cleared right after takePicture. If the confirm button and
                    // focusAndTakeCallback both queue this message, only the first one handled
                    // while the flag is set fires the shutter.
                    if (mCamera != null && canTakePicture) {
                        mCamera.takePicture(shutterCallback, null, pictureCallback);
                        canTakePicture = false;
                    }
                    break;
                case MSG_PICTURE_TAKEN:
                    byte[] imageData = (byte[]) msg.obj;
                    // On null bytes the branch restarts the preview and the focus loop instead of
                    // recognizing; pictureCallback itself posts only non-null data.
                    if (imageData == null) {
                        Toast.makeText(getApplicationContext(), "拍照数据获取失败，请手动对焦", Toast.LENGTH_SHORT).show();
                        getCamera(CaptureIdCardActivity.this).startPreview();
                        canTakePicture = true;
                        previewFlag = true;
                        getCamera(CaptureIdCardActivity.this).autoFocus(retryFocusCallback);
                        break;
                    }
                    // RGB_565 uses two bytes per pixel, half of ARGB_8888, which keeps the
                    // full-resolution photo smaller in memory; the same options decode the head
                    // image later.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    mBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                    // A landscape photo is turned 90 degrees, so the rest of this branch works on
                    // a portrait bitmap whose width does not exceed its height.
                    if (mBitmap.getWidth() > mBitmap.getHeight()) {
                        mBitmap = CameraUtils.rotateBitmap(90, mBitmap);
                    }

                    getSystemService(WINDOW_SERVICE);

                    int bitmapWidth = mBitmap.getWidth();
                    int bitmapHeight = mBitmap.getHeight();
                    // The crop is a square of side cut_right that starts at x = cut_left; since
                    // cut_left plus cut_right is at most the width, it ends at or just inside the
                    // right edge. Example for a 3000 x 4000 photo: cut_top 1000, cut_left 300,
                    // cut_right 2700, and the upward shift is 0.5 * (2400 - (2200 - 1000)) = 600,
                    // so the crop is 2700 x 2700 at (300, 400).
                    int cut_top = (int) (bitmapHeight * 0.25);
                    int cut_left = (int) (bitmapWidth * 0.1);
                    int cut_right = (int) (bitmapWidth * 0.9);
                    // square crop around the card frame shown on screen
                    sCachedBitmap = Bitmap.createBitmap(mBitmap, cut_left, cut_top - (int) (0.5 * (cut_right - cut_left - ((int) (bitmapHeight * 0.55) - cut_top))), cut_right, cut_right);


                    // Recognition runs on the full upright photo, not on the crop; the crop is
                    // used only for the Base64 side images.
                    ocrEngine.loadBitmap(mBitmap);
                    ret = ocrEngine.recognize();
                    if (ret == ResultCode.TR_OK) {

                        // All fields are read on every shot, and which of them are filled is what
                        // tells a front photo from a back photo in the checks below.
                        String name = ocrEngine.getOcrField(OcrField.NAME);
                        String gender = ocrEngine.getOcrField(OcrField.SEX);
                        String folk = ocrEngine.getOcrField(OcrField.FOLK);
                        String birthday = ocrEngine.getOcrField(OcrField.BIRTHDAY);
                        String addr = ocrEngine.getOcrField(OcrField.ADDRESS);
                        String idNum = ocrEngine.getOcrField(OcrField.NUM);
                        String issue = ocrEngine.getOcrField(OcrField.ISSUE);
                        String period = ocrEngine.getOcrField(OcrField.PERIOD);
                        byte[] headImg = ocrEngine.getHeadImgBuf();// 去头像图片，没有去到不是检测到身份证

                        // Enters the back-side checks for FLAG_SIDE, or for BOTH_SIDE once the
                        // front has been accepted. INFO_SIDE, and BOTH_SIDE while frontPending is
                        // true, skip to the front-side checks below.
                        if ((!IDCardSide.BOTH_SIDE.equals(side) || !frontPending) && !IDCardSide.INFO_SIDE.equals(side)) {
                            if ((IDCardSide.BOTH_SIDE.equals(side) && !frontPending) || IDCardSide.FLAG_SIDE.equals(side)) {
                                // Any front-side field means the portrait side was shot instead of
                                // the emblem side, so the user is asked for the back and the
                                // preview restarts. A back photo is accepted only when both issue
                                // and period are non-blank.
                                if (!ValidateUtils.isBlank(name) || !ValidateUtils.isBlank(addr) || !ValidateUtils.isBlank(birthday) || !ValidateUtils.isBlank(folk) || !ValidateUtils.isBlank(gender)) {
                                    Toast.makeText(CaptureIdCardActivity.this, "拍摄背面照", Toast.LENGTH_SHORT).show();
                                    configureAndStartPreview();
                                    break;
                                } else if (ValidateUtils.isBlank(period) || ValidateUtils.isBlank(issue)) {
                                    Toast.makeText(CaptureIdCardActivity.this, "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                    configureAndStartPreview();
                                    break;
                                }

                                // The back is accepted. The camera is stopped and released and
                                // mCamera is set to null before the callback, so later handler
                                // messages and onDestroy skip it, and freeImage releases the
                                // engine's loaded image before finishing.
                                resultMap.put("USER_ID_CARD_ISSUE", issue);
                                resultMap.put("USER_ID_CARD_PERIOD", period);
                                resultMap.put("USER_ID_CARD_FLAGSIDE_IMGBASE64", CameraUtils.toBase64(sCachedBitmap));
                                resultMap.put("ERR_CODE", "0x00000000");
                                resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x00000000"));
                                previewFlag = false;
                                getCamera(CaptureIdCardActivity.this).stopPreview();
                                getCamera(CaptureIdCardActivity.this).release();
                                mCamera = null;
                                callback.onOcrResult(resultMap);
                                ocrEngine.freeImage();
                                finish();
                            }
                            break;
                        }

                        // A front photo carries neither issue nor period; if either one is present
                        // the user shot the back and is asked for the front instead.
                        if (ValidateUtils.isBlank(issue) && ValidateUtils.isBlank(period)) {
                            // The name must be non-blank, pass isValidName and have at least 2
                            // characters, and the number must pass isValidIdNumber; for example, a
                            // one-character name is rejected even if it is otherwise valid.
                            if (ValidateUtils.isBlank(name) || ValidateUtils.isBlank(idNum) || !ValidateUtils.isValidName(name) || name.length() < 2 || !ValidateUtils.isValidIdNumber(idNum)) {
                                Toast.makeText(CaptureIdCardActivity.this, "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                configureAndStartPreview();
                            } else if (headImg == null) {
                                Toast.makeText(CaptureIdCardActivity.this, "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                configureAndStartPreview();
                            } else {
                                resultMap.put("USER_NAME", name);
                                resultMap.put("USER_SEX", gender);
                                resultMap.put("USER_FOLK", folk);
                                resultMap.put("USER_BIRTHDAY", birthday);
                                resultMap.put("USER_ID_CARD_NUMBER", idNum);
                                resultMap.put("USER_ADDRESS", addr);
                                resultMap.put("ERR_CODE", "0x00000000");
                                resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x00000000"));
                                resultMap.put("USER_ID_CARD_INFOSIDE_IMGBASE64", CameraUtils.toBase64(sCachedBitmap));
                                // The head portrait buffer from the engine is decoded with the
                                // same RGB_565 options and stored as its own Base64 entry.
                                Bitmap head_bitmap = BitmapFactory.decodeByteArray(headImg, 0, headImg.length, options);
                                resultMap.put("USER_ID_CARD_HEAD_IMGBASE64", CameraUtils.toBase64(head_bitmap));
                                // In BOTH_SIDE mode the front fields stay in resultMap while the
                                // labels and icons switch to the emblem side and frontPending is
                                // cleared, so the next photo is checked as a back. For INFO_SIDE
                                // the front alone completes the task.
                                if (IDCardSide.BOTH_SIDE.equals(side) && mCamera != null) {
                                    getSideHint(CaptureIdCardActivity.this).setText("国徽面");
                                    getTitleView(CaptureIdCardActivity.this).setText("拍摄证件");
                                    getConfirmButton(CaptureIdCardActivity.this).setText("确定");
                                    setFrontPending(CaptureIdCardActivity.this, false);
                                    getFaceImage(CaptureIdCardActivity.this).setVisibility(View.INVISIBLE);
                                    getFlagImage(CaptureIdCardActivity.this).setVisibility(View.VISIBLE);
                                    configureAndStartPreview();
                                } else if (IDCardSide.INFO_SIDE.equals(side)) {
                                    previewFlag = false;
                                    getCamera(CaptureIdCardActivity.this).stopPreview();
                                    getCamera(CaptureIdCardActivity.this).release();
                                    mCamera = null;
                                    callback.onOcrResult(resultMap);
                                    ocrEngine.freeImage();
                                    finish();
                                }
                            }
                        } else {
                            Toast.makeText(CaptureIdCardActivity.this, "拍摄正面照", Toast.LENGTH_SHORT).show();
                            configureAndStartPreview();
                        }
                    }

                // The MSG_PICTURE_TAKEN case has no break of its own at the end and falls through
                // to this default, which only breaks.
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Receives the JPEG from takePicture. It stops the preview, clears previewFlag and inPreview,
     * re-enables canTakePicture, and passes the bytes to the handler, so decoding and recognition
     * run from the message queue and not inside the camera callback; null data is dropped.
     */
    public android.hardware.Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                canTakePicture = true;
                previewFlag = false;
                getCamera(CaptureIdCardActivity.this).stopPreview();
                android.os.Message msg = Message.obtain();
                msg.what = MSG_PICTURE_TAKEN;
                msg.obj = data;
                getHandler(CaptureIdCardActivity.this).sendMessage(msg);
                inPreview = false;
            }
        }

        ;
    };
    public Camera.PictureCallback noopPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    /**
     * The static getters and setters in this class take the activity as an explicit argument. The
     * anonymous listeners and callbacks use them to reach its fields, and each setter returns the
     * value it stored.
     */
    public static Camera getCamera(CaptureIdCardActivity activity) {
        return activity.mCamera;
    }

    public static Camera.AutoFocusCallback getRetryFocusCallback(CaptureIdCardActivity activity) {
        return activity.retryFocusCallback;
    }

    public static boolean isFrontPending(CaptureIdCardActivity activity) {
        return activity.frontPending;
    }

    public static Map getResultMap(CaptureIdCardActivity activity) {
        return activity.resultMap;
    }

    public static TextView getSideHint(CaptureIdCardActivity activity) {
        return activity.txtSide;
    }

    public static TextView getTitleView(CaptureIdCardActivity activity) {
        return activity.titleTxt;
    }

    public static Button getConfirmButton(CaptureIdCardActivity activity) {
        return activity.btnConfirm;
    }

    public static ImageView getFaceImage(CaptureIdCardActivity activity) {
        return activity.faceImg;
    }

    public static ImageView getFlagImage(CaptureIdCardActivity activity) {
        return activity.flagImg;
    }

    public static Handler getHandler(CaptureIdCardActivity activity) {
        return activity.mHandler;
    }

    public static boolean isPreviewing(CaptureIdCardActivity activity) {
        return activity.inPreview;
    }

    public static Camera.AutoFocusCallback getFocusAndTakeCallback(CaptureIdCardActivity activity) {
        return activity.focusAndTakeCallback;
    }

    public static Point getPreviewSize(CaptureIdCardActivity activity) {
        return activity.previewArea;
    }

    public static boolean isCanTakePicture(CaptureIdCardActivity activity) {
        return activity.canTakePicture;
    }

    public static Bitmap getCapturedBitmap(CaptureIdCardActivity activity) {
        return activity.mBitmap;
    }

    public static ResultCode getEngineStatus(CaptureIdCardActivity activity) {
        return activity.ret;
    }

    public static IdCardEngine getOcrEngine(CaptureIdCardActivity activity) {
        return activity.ocrEngine;
    }

    public static IDCardSide getSide(CaptureIdCardActivity activity) {
        return activity.side;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return with request code 256 checks the camera permission again, continues setup if it
        // was granted, and otherwise reports 0x14100001 and finishes.
        switch (requestCode) {
            case 256:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    executeAfterCameraAccess();
                } else {
                    reportErrorAndFinish("0x14100001", "");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result code 1 with an Intent, stops and releases the camera, reports 0x11000001
        // through the callback, and then lets the default back handling close the activity.
        Intent data = new Intent();
        data.putExtra("Result", "识别结果：" + null + "    时间:" + 0 + "ms");
        setResult(1, data);
        if (mCamera != null) {
            previewFlag = false;
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        reportErrorAndFinish("0x11000001", "");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The side to capture comes from the serializable extra IDCardSide and defaults to
        // BOTH_SIDE when it is absent.
        if (getIntent().getSerializableExtra("IDCardSide") == null) {
            side = IDCardSide.BOTH_SIDE;
        } else {
            side = (IDCardSide) getIntent().getSerializableExtra("IDCardSide");
        }
        // The window features are requested here because requestWindowFeature must come before
        // setContentView, which runs later in executeAfterCameraAccess.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestCameraAndStart();
    }

    @Override
    public void onDestroy() {
        // The success paths have already released the camera and set mCamera to null, so this
        // check releases only a camera that is still held and avoids a second release.
        if (mCamera != null) {
            previewFlag = false;
            mCamera.stopPreview();
            inPreview = false;
            mCamera.release();
            mCamera = null;
        }
        if (hasSensor) {
            sensorManager.unregisterListener(this, sensor);
            hasSensor = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is handled as a denial.
            case 256:
                // Request code 256 is the one used in requestCameraAndStart.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    executeAfterCameraAccess();
                } else {
                    reportErrorAndFinish("0x14100001", "");
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event feeds a small motion detector. When the phone comes to rest after moving, it
        // focuses once on previewArea.
        if (event.sensor == null) {
            return;
        }
        if (finishFlag) {
            clearStatus();
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            // Wall-clock milliseconds taken from a fresh Calendar drive the stillness timer.
            calendar = Calendar.getInstance();
            long systemTime = calendar.getTimeInMillis();
            calendar.get(Calendar.SECOND);
            /*摄像头三种不同状态 ========= start*/
            switch (state) {
                // The first reading only stamps the time and enters STATE_STABLE, since the
                // previous reading is still the zero vector from clearStatus.
                case STATE_INIT:
                    lastChange = systemTime;
                    state = STATE_STABLE;
                    break;
                // Readings are compared by Euclidean distance of the truncated values. For
                // example, deltas (1, 1, 0) give about 1.414 and switch to STATE_MOVING, while (1,
                // 0, 0) gives 1.0 and counts as still; a change on one axis alone must reach 2
                // units to count as movement.
                case STATE_STABLE:
                    int dx = Math.abs(lastX - x);
                    int dy = Math.abs(lastY - y);
                    int dz = Math.abs(lastZ - z);
                    double diff = Math.sqrt((double) (dx * dx + dy * dy + dz * dz));
                    if (diff > 1.4D) {
                        state = STATE_MOVING;
                    } else {
                        if (state == STATE_MOVING) {
                            lastChange = systemTime;
                            hasChanged = true;
                        }
                        // After a stop has been recorded, the first still reading more than
                        // STABLE_MS later focuses once and clears hasChanged, so further still
                        // readings do not refocus until the next movement ends.
                        if (hasChanged && systemTime - lastChange > STABLE_MS && !finishFlag) {
                            hasChanged = false;
                            focusAtPoint(previewArea, retryFocusCallback);/*自动对焦*/
                        }
                        state = STATE_STABLE;
                    }
                    break;
                // While moving, nothing happens until a still reading arrives. That reading stamps
                // lastChange and sets hasChanged, so the 500 ms wait starts when motion stopped.
                case STATE_MOVING:
                    int dx2 = Math.abs(lastX - x);
                    int dy2 = Math.abs(lastY - y);
                    int dz2 = Math.abs(lastZ - z);
                    double diff2 = Math.sqrt((double) (dx2 * dx2 + dy2 * dy2 + dz2 * dz2));
                    if (diff2 > 1.4D) {
                    } else {
                        lastChange = systemTime;
                        hasChanged = true;
                        state = STATE_STABLE;
                    }
                    break;
            }
            // The reading is stored in every state, so each comparison is made with the event just
            // before it.
            lastX = x;
            lastY = y;
            lastZ = z;
            /*摄像头三种不同状态 ========= end*/
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumed starts a one-off focus while the preview runs; its
        // callback only cancels the focus afterwards and takes no picture.
        if (previewFlag && mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    camera.cancelAutoFocus();
                }
            });
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Every surface change reconfigures and restarts the preview, and configureAndStartPreview
        // first stops a preview that is already running.
        if (mCamera == null)
            return;
        configureAndStartPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On API 23 and above, a missing camera permission ends the screen with 0x14100001 before
        // the camera is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            reportErrorAndFinish("0x14100001", "");
            return;
        }
        try {
            // Camera.open() with no argument opens the first back-facing camera. Any failure here,
            // or while binding the preview surface, reports 0x12200000 with the exception message
            // appended.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(surfaceHolder);
        } catch (IOException exception) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            reportErrorAndFinish("0x12200000", exception.getMessage());
        } catch (Exception e) {
            reportErrorAndFinish("0x12200000", e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the preview callback, stops and releases the camera whenever the surface goes
        // away; the next surfaceCreated opens it again and surfaceChanged restarts the preview.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            previewFlag = false;
            inPreview = false;
            mCamera.release();
            mCamera = null;
        }
    }

    public static Camera setCamera(CaptureIdCardActivity activity, Camera mCamera) {
        activity.mCamera = mCamera;
        return mCamera;
    }

    public static boolean setPreviewing(CaptureIdCardActivity activity, boolean inPreview) {
        activity.inPreview = inPreview;
        return inPreview;
    }

    public static boolean setCanTakePicture(CaptureIdCardActivity activity, boolean canTakePicture) {
        activity.canTakePicture = canTakePicture;
        return canTakePicture;
    }

    public static boolean setPreviewEnabled(CaptureIdCardActivity activity, boolean previewFlag) {
        activity.previewFlag = previewFlag;
        return previewFlag;
    }

    private void clearStatus() {
        // Puts the motion detector back to STATE_INIT with a zero previous reading, so the next
        // sensor event only stamps the time.
        state = STATE_INIT;
        hasChanged = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    private void executeAfterCameraAccess() {
        // Runs once the permission is granted. The view tree is set first because surfaceView is
        // created in buildContentView and is used further down.
        setContentView(buildContentView());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Registers the accelerometer at normal rate after resetting the detector; hasSensor marks
        // the registration for onDestroy.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        clearStatus();
        hasSensor = true;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        ocrEngine = new NativeIdCardEngine();
        // The init results are only logged, and a failed init does not stop the flow. ret is
        // overwritten right after by setSupportEngine.
        ret = ocrEngine.initRecognizer(this, null);
        if (ret == ResultCode.TR_TIME_OUT) {
            System.out.println("初始化引擎返回==引擎时间过期");
        } else if (ret == ResultCode.TR_FAIL) {
            System.out.println("初始化引擎返回==引擎初始化失败");
        } else if (ret == ResultCode.TR_BUILD_ERR) {
            System.out.println("初始化引擎返回==包名绑定错误");
        } else if (ret == ResultCode.TR_OK) {
            System.out.println("初始化引擎正常");
        }
        if ((ret = ocrEngine.setSupportEngine(CardType.TIDCARD2)) == ResultCode.TR_FAIL) {
            System.out.println("引擎不支持");
        }
        // Turns on head image output. The front-side check rejects any photo whose head image
        // buffer is null.
        ocrEngine.setParam(ParamKey.T_SET_HEADIMG, 1);
        focusFailCount = 0;
        // A crop left over from an earlier run is recycled and cleared before a new capture can
        // create one.
        Bitmap cachedBitmap = sCachedBitmap;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            sCachedBitmap = null;
        }
        surfaceView.setZOrderOnTop(false);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this callback is what leads to surfaceCreated, which opens the camera;
        // nothing in this method touches mCamera itself.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // After any focus result, successful or not, a picture is queued 300 ms later, but only
        // while canTakePicture is set.
        focusAndTakeCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (canTakePicture) {
                    android.os.Message msg = Message.obtain();
                    msg.what = MSG_TAKE_PICTURE;
                    getHandler(CaptureIdCardActivity.this).sendMessageDelayed(msg, 300);
                }
            }
        };
        // Keeps the lens refocusing. A failure always queues another attempt, while a success
        // queues one only while focusFailCount is at most 1. Example: the first success raises the
        // count to 1 and refocuses, and the second raises it to 2 and stops the loop.
        retryFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {/*对焦成功*/
                    if (++focusFailCount <= 1) {
                        android.os.Message msg = Message.obtain();
                        msg.what = MSG_AUTO_FOCUS;
                        getHandler(CaptureIdCardActivity.this).sendMessage(msg);
                    }
                } else {
                    android.os.Message msg = Message.obtain();
                    msg.what = MSG_AUTO_FOCUS;
                    getHandler(CaptureIdCardActivity.this).sendMessage(msg);
                }
            }
        };
        // Starts the focus loop after 100 ms. If the camera is not open yet, the handler skips the
        // message, and configureAndStartPreview and the motion detector start focusing later.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 100);
    }

    public static boolean setFrontPending(CaptureIdCardActivity activity, boolean frontPending) {
        activity.frontPending = frontPending;
        return frontPending;
    }

    private void requestCameraAndStart() {
        // On API 23 and above the permission is requested at runtime with code 256, and setup
        // resumes in onRequestPermissionsResult; below that it is granted at install, so setup
        // runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 256);
                return;
            }
            executeAfterCameraAccess();
        } else {
            executeAfterCameraAccess();
        }
    }

    /**
     * Builds the screen on a FrameLayout, so the children stack in the order they are added:
     * camera surface at the bottom, then the overlay, title bar, two spacer layouts, centered
     * hint, and the bottom block with the side icons and confirm button. Sizes are fractions of
     * the display; on a 1080 x 2400 display the title bar is 192 pixels high and the back icon 64
     * x 96.
     */
    private View buildContentView() {
        AssetManager assets = getAssets();
        rootLayout = new FrameLayout(CaptureIdCardActivity.this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        surfaceView = new SurfaceView(CaptureIdCardActivity.this);
        surfaceView.setId(SURFACE_VIEW_ID);
        rootLayout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        overlayView = new OverlayView(CaptureIdCardActivity.this, null);
        overlayView.setId(OVERLAY_VIEW_ID);
        rootLayout.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int titleHeight = (int) (windowManager.getDefaultDisplay().getHeight() * 0.08);
        /*标题布局 - 开始*/
        FrameLayout titleBar = new FrameLayout(CaptureIdCardActivity.this);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout backLayout = new LinearLayout(CaptureIdCardActivity.this);
        backLayout.setOrientation(LinearLayout.HORIZONTAL);
        backLayout.setGravity(Gravity.CENTER);
        backLayout.addView(new TextView(CaptureIdCardActivity.this), new LinearLayout.LayoutParams((int) (width * 0.04), titleHeight));
        InputStream inputStream = null;
        // An IOException from the asset is ignored and leaves the stream null; closeQuietly
        // accepts null.
        try {
            inputStream = assets.open("ocrIcons/icon_back.png");
        } catch (IOException ignored) {
        }
        Drawable backDrawable = Drawable.createFromStream(inputStream, null);
        closeQuietly(inputStream);
        backTxt = new TextView(CaptureIdCardActivity.this);
        backTxt.setBackgroundDrawable(backDrawable);
        backTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backTxt.setGravity(Gravity.CENTER);
        // Reports the same 0x11000001 code as onBackPressed but does not release the camera here;
        // onDestroy and surfaceDestroyed do that once the activity goes away.
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportErrorAndFinish(CaptureIdCardActivity.this, "0x11000001", "");
            }
        });
        backLayout.addView(backTxt, new LinearLayout.LayoutParams((int) (width * 0.06), (int) (titleHeight * 0.5)));
        titleBar.addView(backLayout, new LinearLayout.LayoutParams((int) (width * 0.14), titleHeight));
        LinearLayout titleLayout = new LinearLayout(CaptureIdCardActivity.this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleTxt = new TextView(CaptureIdCardActivity.this);
        titleTxt.setText("拍摄证件");
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleTxt.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLinearLayoutParam = new LinearLayout.LayoutParams(width, titleHeight);
        titleLayout.addView(titleTxt, titleLinearLayoutParam);
        FrameLayout.LayoutParams actionBarLinearLayoutParam = new FrameLayout.LayoutParams(width, titleHeight);
        titleBar.addView(titleLayout, actionBarLinearLayoutParam);
        FrameLayout.LayoutParams titleBarParams = new FrameLayout.LayoutParams(width, titleHeight);
        // The title bar is moved 70 raw pixels down from the top, a value that is not scaled for
        // density.
        titleBarParams.setMargins(0, 70, 0, 0);
        rootLayout.addView(titleBar, titleBarParams);
        /*标题布局 - 结束*/
        /*====== 拍照布局 - 开始*/
        width = windowManager.getDefaultDisplay().getWidth();
        // Width and height are read again for the capture layout; every block below is sized as a
        // share of them.
        int height = windowManager.getDefaultDisplay().getHeight();
        upperLayout = new LinearLayout(CaptureIdCardActivity.this);
        rootLayout.addView(upperLayout, new LinearLayout.LayoutParams(width, (int) (height * 0.2)));
        lowerLayout = new LinearLayout(CaptureIdCardActivity.this);
        lowerLayout.setOrientation(LinearLayout.HORIZONTAL);
        lowerLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(lowerLayout, new LinearLayout.LayoutParams(width, (int) (height * 0.4)));
        LinearLayout centerLinearLayout = new LinearLayout(CaptureIdCardActivity.this);
        centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        centerLinearLayout.setGravity(Gravity.CENTER);
        centerLinearLayout.addView(new TextView(CaptureIdCardActivity.this), new LinearLayout.LayoutParams(width, (int) (height * 0.3)));
        LinearLayout linearLayout = new LinearLayout(CaptureIdCardActivity.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        TextView hintPrefix = new TextView(CaptureIdCardActivity.this);
        hintPrefix.setText("将身份证");
        hintPrefix.setTextColor(Color.WHITE);
        hintPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hintPrefix.setGravity(Gravity.CENTER);
        linearLayout.addView(hintPrefix, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txtSide = new TextView(CaptureIdCardActivity.this);
        // The highlighted word names the side to present. It starts as the emblem side only for
        // FLAG_SIDE, and the MSG_PICTURE_TAKEN branch switches it after a front is accepted in
        // BOTH_SIDE mode.
        if (IDCardSide.FLAG_SIDE.equals(side)) {
            txtSide.setText("国徽面");
        } else {
            txtSide.setText("头像面");
        }
        txtSide.setTextColor(0xFF66CCFF);
        txtSide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtSide.setGravity(Gravity.CENTER);
        // 添加控件
        linearLayout.addView(txtSide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView hintSuffix = new TextView(CaptureIdCardActivity.this);
        hintSuffix.setText("完整放入框内");
        hintSuffix.setTextColor(Color.WHITE);
        hintSuffix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hintSuffix.setGravity(Gravity.CENTER);
        // 添加控件
        linearLayout.addView(hintSuffix, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centerLinearLayout.addView(linearLayout, new LinearLayout.LayoutParams(width, (int) (height * 0.7)));
        rootLayout.addView(centerLinearLayout, new FrameLayout.LayoutParams(width, height));
        LinearLayout bottomLinearLayout = new LinearLayout(CaptureIdCardActivity.this);
        // 设置控件布局样式
        bottomLinearLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLinearLayout.setGravity(Gravity.CENTER);
        bottomLinearLayout.addView(new LinearLayout(CaptureIdCardActivity.this), new LinearLayout.LayoutParams(width, (int) (height * 0.3)));
        LinearLayout centerWrapperLinearLayout = new LinearLayout(CaptureIdCardActivity.this);
        // 设置控件布局样式
        centerWrapperLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerWrapperLinearLayout.setGravity(Gravity.CENTER);
        TextView leftSpacer = new TextView(CaptureIdCardActivity.this);
        // 把空白文本框，添加到右侧线性布局中
        centerWrapperLinearLayout.addView(leftSpacer, new LinearLayout.LayoutParams((int) (width * 0.1), (int) (height * 0.2)));
        /*国徽*/
        InputStream flagStream = null;
        try {
            flagStream = assets.open("ocrIcons/icon_flag.png");
        } catch (IOException ignored) {
        }
        RelativeLayout flagLayout = new RelativeLayout(this);
        flagLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.25), RelativeLayout.LayoutParams
                .FILL_PARENT));
        flagImg = new ImageView(this);
        Drawable flagDrawable = Drawable.createFromStream(flagStream, null);
        closeQuietly(flagStream);
        RelativeLayout.LayoutParams flaglayoutParams = new RelativeLayout.LayoutParams((int) (width * 0.15),
                (int) (width * 0.15));
        flaglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flaglayoutParams.setMargins(0, (int) (width * 0.005), 0, 0);
        flagImg.setLayoutParams(flaglayoutParams);
        flagImg.setBackgroundDrawable(flagDrawable);
        // The emblem icon shows only for FLAG_SIDE at first; in BOTH_SIDE mode the handler makes
        // it visible and hides the face icon after the front is accepted.
        if (IDCardSide.FLAG_SIDE.equals(side)) {
            flagImg.setVisibility(View.VISIBLE);
        } else {
            flagImg.setVisibility(View.INVISIBLE);
        }
        flagLayout.addView(flagImg);
        centerWrapperLinearLayout.addView(flagLayout);
        TextView middleSpacer = new TextView(CaptureIdCardActivity.this);
        // 把空白文本框，添加到右侧线性布局中
        centerWrapperLinearLayout.addView(middleSpacer, new LinearLayout.LayoutParams((int) (width * 0.2), (int) (height * 0.2)));
        /*头像*/
        faceImg = new ImageView(this);
        InputStream faceOutStream = null;
        try {
            faceOutStream = assets.open("ocrIcons/icon_face.png");
        } catch (IOException ignored) {
        }
        Drawable faceDrawable = Drawable.createFromStream(faceOutStream, null);
        closeQuietly(faceOutStream);
        faceImg.setBackgroundDrawable(faceDrawable);
        // The face icon stays visible for every side except FLAG_SIDE.
        if (IDCardSide.FLAG_SIDE.equals(side)) {
            faceImg.setVisibility(View.INVISIBLE);
        }
        centerWrapperLinearLayout.addView(faceImg, new LinearLayout.LayoutParams((int) (width * 0.25), (int) (width * 0.25)));
        TextView rightSpacer = new TextView(CaptureIdCardActivity.this);
        centerWrapperLinearLayout.addView(rightSpacer, new LinearLayout.LayoutParams((int) (width * 0.1), (int) (height * 0.2)));
        bottomLinearLayout.addView(centerWrapperLinearLayout, new LinearLayout.LayoutParams(width, (int) (height * 0.2)));
        LinearLayout bottomWrapperLinearLayout = new LinearLayout(CaptureIdCardActivity.this);
        // 设置控件布局样式
        bottomWrapperLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomWrapperLinearLayout.setGravity(Gravity.CENTER);
        btnConfirm = new Button(CaptureIdCardActivity.this);
        InputStream btnStream = null;
        try {
            btnStream = assets.open("ocrIcons/icon_confirm.png");
        } catch (IOException ignored) {
        }
        Drawable confirmDrawable = Drawable.createFromStream(btnStream, null);
        closeQuietly(btnStream);
        btnConfirm.setBackground(confirmDrawable);
        btnConfirm.setText("确定");
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnConfirm.setPadding(5, 5, 5, 5);
        btnConfirm.setVisibility(View.VISIBLE);
        // A tap works only while the preview runs. It focuses with focusAndTakeCallback, clears
        // inPreview so repeated taps are ignored, and also queues MSG_TAKE_PICTURE after 300 ms,
        // so the shot fires even if the focus callback never comes; canTakePicture lets only one
        // of them fire.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPreviewing(CaptureIdCardActivity.this) && getCamera(CaptureIdCardActivity.this) != null) {
                    focusAtPoint(getPreviewSize(CaptureIdCardActivity.this), getFocusAndTakeCallback(CaptureIdCardActivity.this));
                    setPreviewing(CaptureIdCardActivity.this, false);
                    getHandler(CaptureIdCardActivity.this).sendEmptyMessageDelayed(MSG_TAKE_PICTURE, 300);
                }
            }
        });
        bottomWrapperLinearLayout.addView(btnConfirm, new LinearLayout.LayoutParams((int) (width * 0.2), (int) (width *
                0.2)));
        bottomLinearLayout.addView(bottomWrapperLinearLayout, new LinearLayout.LayoutParams(width, (int) (height * 0.5)));
        rootLayout.addView(bottomLinearLayout, new LinearLayout.LayoutParams(width, height));
        /*====== 拍照布局 - 结束*/
        return rootLayout;
    }

    public void configureAndStartPreview() {
        // A running preview is stopped first, because the new preview size and the other
        // parameters are applied while the preview is stopped. After a capture inPreview is
        // already false, so this step is skipped.
        if (inPreview) {
            previewFlag = false;
            mCamera.stopPreview();
        }
        if (mCamera != null) {
            mParam = mCamera.getParameters();
            List<Camera.Size> sizes = mParam.getSupportedPictureSizes();
            // Uses the size chosen by pickPictureSize; a null or empty list leaves the camera's
            // own picture size.
            if (sizes != null && sizes.size() > 0) {
                Camera.Size size = pickPictureSize(sizes);
                mParam.setPictureSize(size.width, size.height);
            }
            previewArea = CameraUtils.getOptimalPreviewSize(mCamera, CaptureIdCardActivity.this);
            mParam.setPreviewSize(previewArea.x, previewArea.y);
            CameraConfig.getInstance().apply(mParam);
            mParam.getSupportedFocusModes();
            List<Integer> formats = mParam.getSupportedPictureFormats();
            // JPEG is selected only when the camera lists it; otherwise the current picture format
            // is kept.
            if (formats != null && formats.size() > 0) {
                if (formats.contains(ImageFormat.JPEG)) {
                    mParam.setPictureFormat(ImageFormat.JPEG);
                }
            }

            // Asks the camera to rotate captured JPEGs by 90 degrees, while setDisplayOrientation
            // below turns only the on-screen preview. A device that only records the rotation in
            // EXIF still delivers a landscape bitmap, which the handler rotates itself.
            mParam.set("rotation", 90);
            mCamera.setParameters(mParam);
            // The flags are set before startPreview so that touch focus and the shutter work as
            // soon as the preview runs; inPreview, which enables the confirm button, is set last.
            previewFlag = true;
            canTakePicture = true;
            /*设置对焦*/
            mCamera.startPreview();
            // Any focus still pending is cancelled before focusAtPoint starts a new one with
            // retryFocusCallback, which re-enters the focus loop.
            mCamera.cancelAutoFocus();
            focusAtPoint(previewArea, retryFocusCallback);
            // 设置显示的偏转角度，大部分机器是顺时针90度,某些机器需要按情况设置
            mCamera.setDisplayOrientation(90);
            inPreview = true;
        }
    }

    /**
     * Lets code that holds only an activity reference report an error code and finish it.
     */
    public static void reportErrorAndFinish(CaptureIdCardActivity activity, String errCode, String string) {
        activity.reportErrorAndFinish(errCode, string);
    }

    public static Bitmap setCapturedBitmap(CaptureIdCardActivity activity, Bitmap bitmap) {
        activity.mBitmap = bitmap;
        return bitmap;
    }

    /**
     * Static access to the shared crop; the same Bitmap is recycled when executeAfterCameraAccess
     * runs again.
     */
    public static Bitmap getCachedBitmap() {
        return sCachedBitmap;
    }

    public static Bitmap setCachedBitmap(Bitmap bitmap) {
        sCachedBitmap = bitmap;
        return bitmap;
    }

    public static ResultCode setEngineStatus(CaptureIdCardActivity activity, ResultCode resultCode) {
        activity.ret = resultCode;
        return resultCode;
    }

    private void reportErrorAndFinish(String ret_code, String errExt) {
        // Only for 0x12200000, compared without regard to case, is errExt appended to the message
        // from OcrConsts.errInfoMap; for any other code errExt is dropped. Fields stored earlier,
        // such as an accepted front side, stay in the map sent to the callback.
        resultMap.put("ERR_CODE", ret_code);
        if (ret_code.equalsIgnoreCase("0x12200000")) {
            resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x12200000") + errExt);
        } else {
            resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get(ret_code));
        }
        callback.onOcrResult(resultMap);
        finish();
    }

    /**
     * Chooses a picture size by area from the sorted list of areas. Callers check that the list is
     * non-empty first, and this method relies on that.
     */
    private Camera.Size pickPictureSize(List<Camera.Size> sizes) {

        int array[] = new int[sizes.size()];
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            array[i] = size.width * size.height;
        }
        Arrays.sort(array);

        int t = 0;

        // With more than about a dozen sizes it takes the fifth-largest area; otherwise it takes
        // the entry just past the middle. Examples: 20 sizes give index 15, since 15 > 11; 10
        // sizes give index 6, since 5 is not greater than 6; a single size gives index min(1, 0) =
        // 0.
        if (array.length - 5 > array.length / 2 + 1) {
            t = array[array.length - 5];
        } else {
            t = array[Math.min(array.length / 2 + 1, array.length - 1)];
        }

        // Returns the first size in the camera's own order whose area equals the chosen one, so of
        // two sizes with the same area the earlier wins. Since the area came from this list, a
        // non-empty list always has a match.
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (t == size.width * size.height) {
                return size;
            }
        }

        return null;
    }

    /**
     * Re-applies the capture parameters and then starts an autofocus with the given callback,
     * returning whether autoFocus was issued. It returns false with no focus when there is no
     * camera or when getParameters or setParameters throws. Cameras reporting no focus areas, and
     * API levels before 14, skip the parameter step and just focus.
     */
    public boolean focusAtPoint(Point focusPoint, Camera.AutoFocusCallback focusCallback) {
        if (mCamera == null) {
            return false;
        }

        Camera.Parameters mParams = null;

        try {
            mParams = mCamera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int maxfoc = mParams.getMaxNumFocusAreas();

            if (maxfoc <= 0) {
                return autoFocusSafely(focusCallback);
            }

            List<Camera.Size> sizes = mParams.getSupportedPictureSizes();
            if (sizes != null && sizes.size() > 0) {
                Camera.Size size = pickPictureSize(sizes);
                mParams.setPictureSize(size.width, size.height);
            }

            // Callers pass previewArea here, so this restates the preview size chosen in
            // configureAndStartPreview.
            mParams.setPreviewSize(focusPoint.x, focusPoint.y);
            List<Integer> formats = mParams.getSupportedPictureFormats();
            if (formats != null && formats.size() > 0) {
                if (formats.contains(ImageFormat.JPEG)) {
                    mParams.setPictureFormat(ImageFormat.JPEG);
                }
            }

            // Keeps the 90-degree JPEG rotation that configureAndStartPreview set, since
            // setParameters writes the whole parameter set.
            mParams.set("rotation", 90);

            mParam.getSupportedFocusModes();

            List<Camera.Area> mFocusAreas = new ArrayList<Camera.Area>();
            int focusSize = 300;
            int ss_l = focusPoint.x - focusSize;
            int ss_t = focusPoint.y - focusSize;
            int ss_r = focusPoint.x + focusSize;
            int ss_b = focusPoint.y + focusSize;
            if (focusPoint.x - focusSize < -1000) {
                ss_l = -1000;
            }
            if (focusPoint.y - focusSize < -1000) {
                ss_t = -1000;
            }
            if (focusPoint.x + focusSize > 1000) {
                ss_r = 1000;
            }
            if (focusPoint.y + focusSize > 1000) {
                ss_b = 1000;
            }
            Rect rect = new Rect(ss_l, ss_t, ss_r, ss_b);
            mFocusAreas.add(new Camera.Area(rect, 100));

            try {
                mCamera.setParameters(mParams);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return autoFocusSafely(focusCallback);
    }

    /**
     * Any exception from autoFocus is printed and becomes false, so a failed focus does not reach
     * the message loop or the sensor callback.
     */
    private boolean autoFocusSafely(Camera.AutoFocusCallback focusCallback) {

        try {
            mCamera.autoFocus(focusCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes an asset stream while ignoring close errors; a null stream, left by a failed asset
     * open, is accepted.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the values in onSensorChanged are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
