/*
 * Supplies the card-scanning screen on top of CameraActivity: per card type it sets the finder
 * rectangle's size and centre, the tip text and, for ID cards, a front or back tip image, then
 * handles the decode result. It reads inherited state throughout: recognizeType, engineConfig,
 * takeBitmap, smallBitmap, cameraController and progressDialog. On success, and on failure in TAKE
 * mode, it saves the auto-cropped bitmaps, calls cameraController.onSuccess(), dismisses any
 * progress dialog and finishes. configureFinder uses getScreenResolution to pick a landscape width
 * from the screen's aspect ratio.
 */
package com.evrozo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.org.bjca.signet.component.ocr.activity.R;

import com.evrozo.android.cameraview.CameraScanView;

import app.mitatro.CardInfo;
import app.mitatro.ScanParams;
import camera.support.FileLogger;
import idcard.engine.CardType;

/**
 * The layout, finder, tip and decode hooks are overrides of CameraActivity; applyTipImage is this
 * class's own helper, called from initViews.
 */
public class WCameraActivity extends CameraActivity {

    /**
     * 身份证模式下按正反面在取景框内显示提示图片
     */
    public CameraScanView applyTipImage(CameraScanView cameraInnerView) {
        // Only second-generation ID cards get a tip image, and only when a card side (region) is
        // configured.
        if (recognizeType != CardType.TIDCARD2)
            return cameraInnerView;
        else if (engineConfig != null && engineConfig.getRegion() == ScanParams.CardRegion.NONE)
            return cameraInnerView;
        int resId = 0;
        // The region picks the portrait-side or emblem-side drawable; any other region returns the
        // view untouched.
        if (engineConfig != null && engineConfig.getRegion() != ScanParams.CardRegion.NONE) {
            if (engineConfig.getRegion() == ScanParams.CardRegion.IDCARD_PORTRAIT) {
                resId = R.drawable.tip_idcard_portrait;
            } else if (engineConfig.getRegion() == ScanParams.CardRegion.IDCARD_EMBLEM) {
                resId = R.drawable.tip_idcard_emblem;
            } else {
                return cameraInnerView;
            }
        }
        // A failed decode or set is only printed, so the finder view is still returned and the
        // scan screen keeps working without the image.
        try {
            cameraInnerView.setTipBitmapToRect(BitmapFactory.decodeResource(getResources(), resId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraInnerView;
    }

    /**
     * 响应Camera事件
     *
     * @param captureModel flash打开或关闭 或 capture拍摄模式
     * @return 返回true，拦截底层逻辑 返回false 调用底层逻辑
     */
    @Override
    public boolean onDecodeFail(ScanParams.CaptureMode captureModel) {
        //拍摄模式
        if (captureModel == ScanParams.CaptureMode.TAKE) {
            // Both bitmaps are written as PNG at quality 100, and only when auto-crop is on and
            // the bitmap exists.
            if (this.engineConfig != null && this.engineConfig.isAutoCrop() && takeBitmap != null) {
                saveBitmap(this, takeBitmap, "takeBitmap", CameraActivity.BitmapFormat.png, 100);
            }
            if (this.engineConfig != null && this.engineConfig.isAutoCrop() && smallBitmap != null) {
                saveBitmap(this, smallBitmap, "smallBitmap", CameraActivity.BitmapFormat.png, 100);
            }
            // Same closing sequence as onDecodeSuccess, but no result intent is set on this path.
            cameraController.onSuccess();
            if (captureModel == ScanParams.CaptureMode.TAKE && progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            finish();
            // Returning true stops the base class from running its own failure handling for TAKE
            // mode.
            return true;
        }
        // Flash toggles and every other mode fall through to the base logic.
        return false;
    }


    /**
     * 设置扫描框位置
     *
     * @param cameraInnerView CameraInnerView
     * @return CameraInnerView
     */
    @Override
    public CameraScanView configureFinder(CameraScanView cameraInnerView) {
        // Landscape finder width as a percent of screen width; it stays 66 unless the requested
        // orientation is landscape.
        int landscapeSize = 66;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Point point = getScreenResolution(this);
            // Long side over short side, e.g. 2340x1080 gives 2.17, so 50; 2160x1080 gives 2.0, so
            // 60; 1920x1080 gives 1.778, not above 1.78, so 66. A 0x0 resolution gives 0f/0f =
            // NaN, which fails both tests and keeps 66.
            float scale = (float) Math.max(point.x, point.y) / (float) Math.min(point.x, point.y);
            if (scale > 2)
                landscapeSize = 50;
            else if (scale > 1.78F)
                landscapeSize = 60;
            else
                landscapeSize = 66;
        }
        // Each branch sets the portrait and landscape geometry for one card type. The
        // driving-licence and vehicle-licence branches never set the centre, so outside landscape
        // it stays whatever the view already had.
        if (recognizeType == CardType.TIDLPR) {
            //1.隐藏四个边角线
            cameraInnerView.setmIsShowAlignmentLine(false);
            //2. 设置取景框中心位置
            cameraInnerView.setRectCenterXPercent(50);
            // Plates sit lower than centre and are never re-centred by the landscape step below.
            cameraInnerView.setRectCenterYPercent(60);
            //3.1 宽为屏幕宽的60%
            cameraInnerView.setRectPortraitWidthPercent(60);
            //3.2 高为宽的 55%
            cameraInnerView.setRectPortraitHeightPercentByWidth(55);
            //4.1 横向模式，宽为屏幕宽的35%
            cameraInnerView.setRectLandscapeWidthPercent(35);
            //4.2 横向模式，高为宽的55%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(55);
        } else if (recognizeType == CardType.TIDJSZCARD) {
            //3.1 宽为屏幕宽的85%
            cameraInnerView.setRectPortraitWidthPercent(85);
            //3.2 正向模式，高为宽度的 67%
            cameraInnerView.setRectPortraitHeightPercentByWidth(67);
            //4.1 横向模式，宽比默认横向宽度多2%
            cameraInnerView.setRectLandscapeWidthPercent(landscapeSize + 2);
            //4.2 横向模式，高为宽度的67%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(67);
        } else if (recognizeType == CardType.TIDXSZCARD) {
            //3.1 宽为屏幕宽的85%
            cameraInnerView.setRectPortraitWidthPercent(85);
            //3.2 正向模式，高为宽度的 67%
            cameraInnerView.setRectPortraitHeightPercentByWidth(67);
            //4.1 横向模式，宽比默认横向宽度多2%
            cameraInnerView.setRectLandscapeWidthPercent(landscapeSize + 2);
            //4.2 横向模式，高为宽度的67%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(67);
        } else if (recognizeType == CardType.TIDBIZLIC) {
            // 2. 设置取景框位于屏幕的中心位置
            cameraInnerView.setRectCenterXPercent(50);
            // Business licences get a portrait finder taller than it is wide, since its height is
            // 130 percent of its width.
            cameraInnerView.setRectCenterYPercent(50);
            //3.1 宽为屏幕宽的85%
            cameraInnerView.setRectPortraitWidthPercent(85);
            //3.2 正向模式，高为宽度的 130%
            cameraInnerView.setRectPortraitHeightPercentByWidth(130);
            //4.1 横向模式，宽比默认横向宽度多2%
            cameraInnerView.setRectLandscapeWidthPercent(landscapeSize + 2);
            //4.2 横向模式，高为宽度的67%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(67);
        } else if (recognizeType == CardType.TIDBQLABLE) {
            // 2. 设置取景框位于屏幕的中心位置
            cameraInnerView.setRectCenterXPercent(50);
            cameraInnerView.setRectCenterYPercent(50);
            //3.1 宽为屏幕宽的50%
            cameraInnerView.setRectPortraitWidthPercent(50);
            //3.2 正向模式，高为宽度的 50%
            cameraInnerView.setRectPortraitHeightPercentByWidth(50);

            //4.1 横向模式，宽为屏幕宽的33%
            cameraInnerView.setRectLandscapeWidthPercent(33);
            //4.2 横向模式，高为宽度的60%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(60);
        } else {
            // 2. 设置取景框中心位置
            cameraInnerView.setRectCenterXPercent(50);
            // The default type sits slightly above centre in portrait; landscape moves it back to
            // 50.
            cameraInnerView.setRectCenterYPercent(45);
            //3.1 宽为屏幕宽的85%
            cameraInnerView.setRectPortraitWidthPercent(85);
            //3.2 正向模式，高为宽度的 63%
            cameraInnerView.setRectPortraitHeightPercentByWidth(63);

            //4.1 横向模式，宽为默认横向宽度
            cameraInnerView.setRectLandscapeWidthPercent(landscapeSize);
            //4.2 横向模式，高为宽度的63%
            cameraInnerView.setRectLandscapeHeightPercentByWidth(63);
        }

        // In landscape every type except plates is centred at 50/50, overriding the Y values set
        // above, such as 45 for the default branch.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && recognizeType != CardType.TIDLPR) {
            // 2. 设置取景框位于屏幕的中心位置
            cameraInnerView.setRectCenterXPercent(50);
            cameraInnerView.setRectCenterYPercent(50);
        }
        return cameraInnerView;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_w_camera;
    }

    @Override
    public void initViews() {
        // The base setup runs first; the tip image is then applied to the finder view taken from
        // cameraView.
        super.initViews();
        //应用提示图片
        applyTipImage(cameraView.getFinderView());
    }

    /**
     * 结束掉Camera，返回上一个Activity
     */
    @Override
    public boolean onDecodeSuccess(ScanParams.CaptureMode captureModel, CardInfo pCardInfo) {

        // The result is attached to the intent that launched this activity, with the CardInfo
        // stored as a Serializable under "info".
        Intent intent = getIntent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", pCardInfo);
        intent.putExtras(bundle);
        // The result code passed to setResult is the value of engineConfig.getTimeoutMs().
        setResult(engineConfig.getTimeoutMs(), intent);

        if (this.engineConfig != null && this.engineConfig.isAutoCrop() && takeBitmap != null) {
            saveBitmap(this, takeBitmap, "takeBitmap", CameraActivity.BitmapFormat.png, 100);
        }
        if (this.engineConfig != null && this.engineConfig.isAutoCrop() && smallBitmap != null) {
            saveBitmap(this, smallBitmap, "smallBitmap", CameraActivity.BitmapFormat.png, 100);
        }

        // The controller is told of success before the dialog is dismissed and the activity
        // finishes.
        cameraController.onSuccess();
        if (captureModel == ScanParams.CaptureMode.TAKE && progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        finish();
        return true;
    }

    /**
     * 通过反射调用Display.getRealMetrics获取屏幕真实分辨率
     */
    @Override
    public Point getScreenResolution(Context activity) {
        // Starts at (0,0) and stays there if the reflective call throws; configureFinder then
        // falls back to a width of 66.
        Point screenResolution = new Point();
        WindowManager windowManager = (WindowManager)
                activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is reached by reflection and fills in the full display size, system
            // bars included, unlike the plain display metrics.
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, displayMetrics);
            screenResolution.x = displayMetrics.widthPixels;
            screenResolution.y = displayMetrics.heightPixels;
            FileLogger.debug("screenResolution:" + screenResolution.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenResolution;
    }

    @Override
    public CameraScanView configureTip(CameraScanView cameraInnerView) {
        // Chooses a prompt per card type telling the user to place that document in the frame and
        // line it up with the four edges; types not listed here leave the view's existing tip text
        // unchanged.
        if (recognizeType == CardType.TIDLPR) {
            cameraInnerView.setTipText("将车牌放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDBANK) {
            cameraInnerView.setTipText("将银行卡放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDCARD2) {
            cameraInnerView.setTipText("将身份证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDXSZCARD) {
            cameraInnerView.setTipText("将行驶证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDJSZCARD) {
            cameraInnerView.setTipText("将驾驶证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDTICKET) {
            cameraInnerView.setTipText("将火车票放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDSSCCARD) {
            cameraInnerView.setTipText("将社保卡放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDPASSPORT) {
            cameraInnerView.setTipText("将护照放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDBIZLIC) {
            cameraInnerView.setTipText("将营业执照放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDEEPHK) {
            cameraInnerView.setTipText("将港澳通行证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDBQLABLE) {
            cameraInnerView.setTipText("将标签放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDDOCUMENT) {
            cameraInnerView.setTipText("将文档放入框内，并对齐四周边框");
        }
        return cameraInnerView;
    }
}
