/*
 * Hosts a camera preview and a scan-frame overlay inside a FrameLayout, and forwards most getters
 * and setters to the camera implementation held in impl. The constructor reads the XML attributes,
 * builds a preview, and picks Camera1, JpegSizeConfig or Camera2Config from the SDK level and the
 * static CameraConstants.enabled flag. It writes that flag back, so later instances follow the
 * same choice. start() falls back to a Camera1 over a forced SurfaceView preview when the first
 * start fails, carrying state over through onSaveInstanceState and onRestoreInstanceState.
 * onMeasure sizes the view and the preview from the aspect ratio, and computeCropParams maps the
 * overlay's frame into preview or picture pixel coordinates.
 */
package com.evrozo.android.cameraview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.org.bjca.signet.component.ocr.activity.R;

import camera.support.Camera1;
import camera.support.Camera2Config;
import camera.support.CameraConstants;
import camera.support.CameraSession;
import camera.support.CameraViewImpl;
import camera.support.DefaultAspectRatio;
import idcard.camera.support.common.CameraListeners;
import idcard.camera.support.common.CropParams;
import camera.support.FileLogger;
import camera.support.JpegSizeConfig;
import camera.support.SurfaceViewPreview;
import camera.support.OrientationListener;
import camera.support.PictureSize;
import camera.support.TextureViewPreview;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import java.util.Set;

@SuppressWarnings({"SuspiciousNameCombination", "deprecation"})
public class CameraView extends FrameLayout {

    // Current camera implementation, read on every call instead of cached, because start() can
    // replace it. It stays null when the view is built in edit mode.
    public CameraViewImpl impl;

    // The constructor always sets this to true; onMeasure only derives one side from the aspect
    // ratio while it is true.
    public boolean adjustViewBounds;

    //最大预览宽度
    public int maximumPreviewWidth = 0;
    //最大拍照宽度
    public int maximumWidth = 0;
    //是否调整预览大小
    public boolean makeMeasureSpec = false;

    // Only stored and returned by its getter and setter here; -1 until set.
    public int orientemp = -1;

    // Null in edit mode; the attach and detach callbacks check isInEditMode before using it.
    public final OrientationListener displayOrientationListener;

    // Built at the end of the constructor, so it is still null while createPreview runs there. It
    // is also null in edit mode.
    public CameraScanView finderView;
    //中心点位置
    public int rectCenterXPercent;
    public int rectCenterYPercent;
    //竖屏宽度
    public int rectPortraitWidthPercent;
    // Frame height given as a percentage of the frame width rather than of the view height.
    public int rectPortraitHeightPercentByWidth;
    //横屏
    public int rectLandscapeWidthPercent;
    // Landscape counterpart of the portrait pair, also height as a percentage of width.
    public int rectLandscapeHeightPercentByWidth;

    //四角线颜色
    public int cornerColor;
    //四角线长度
    public int cornerLength;
    //四角线厚度
    public int cornerSize;
    //扫描框内垂直线颜色
    public int alignmentColor;
    //扫描框内垂直线厚度
    public int alignmentWidth;
    //框以外颜色
    public int maskColor;
    //是否显示扫描线
    public boolean showScanLine;
    // Copied to finderView at the end of the constructor, together with showScanLine.
    public int scanLineColor;

    //是否启用手势缩放
    public boolean zoomEnabled = true;

    // Each listener is kept here, in addition to being passed to impl, so start() can hand all of
    // them to a replacement impl.
    private CameraListeners.OnCameraErrorListener cameraErrorListener;
    private CameraListeners.OnFocusLockedListener focusLockedListener;
    private CameraListeners.OnFrameBytesListener frameBytesListener;
    private CameraListeners.OnPictureBytesAvailableListener pictureBytesAvailableListener;
    private CameraListeners.OnPictureTakenListener pictureTakenListener;
    private CameraListeners.OnTurnCameraFailListener turnCameraFailListener;

    // Chains to the attribute constructor with no attributes, so every XML default below applies.
    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Order matters: attributes are read, the preview is created, impl is chosen, and only then
    // are the setters called that forward to impl. The local zoomEnabled defaults to false and
    // goes through setZoomEnabled, so the field's initial true is overwritten unless the attribute
    // is set.
    public CameraView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Returns before any camera or overlay setup, leaving impl and finderView null.
        if (isInEditMode()) {
            FileLogger.debug("isInEditMode");
            displayOrientationListener = null;
            return;
        }

        // R.style.WidgetCameraView supplies defaults for attributes that are not given in XML or
        // in the theme style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraView,
                defStyleAttr, R.style.WidgetCameraView);

        //适配UI
        adjustViewBounds = true;

        //相机比例
        String aspectRatio = typedArray.getString(R.styleable.CameraView_tr_cameraAspectRatio);
        //启用手势识别
        boolean zoomEnabled = typedArray.getBoolean(R.styleable.CameraView_tr_enableZoom, false);

        //最大预览宽度
        maximumPreviewWidth = typedArray.getInt(R.styleable.CameraView_tr_maximumPreviewWidth, 2000);

        //最大拍照宽度
        maximumWidth = typedArray.getInt(R.styleable.CameraView_tr_maximumWidth, 2500);

        // Defaults to true only when maximumWidth is 0. With the 2500 default it is false unless
        // the attribute is set.
        boolean useHighResPicture = typedArray.getBoolean(R.styleable.CameraView_tr_useHighResPicture, maximumWidth == 0);

        //默认摄像头前后置
        int facing = typedArray.getInt(R.styleable.CameraView_tr_facing, 0);
        //自动聚焦
        boolean autoFocus = typedArray.getBoolean(R.styleable.CameraView_tr_autoFocus, true);
        //闪光灯
        int flash = typedArray.getInt(R.styleable.CameraView_tr_flash, 3);

        //扫描框的位置
        rectCenterXPercent = typedArray.getInteger(R.styleable.CameraView_tr_rectCenterXPercent, 50);
        // Centre of the scan frame as percentages of the view, 50 across and 45 down by default.
        rectCenterYPercent = typedArray.getInteger(R.styleable.CameraView_tr_rectCenterYPercent, 45);

        //竖屏扫描框百分比
        rectPortraitWidthPercent = typedArray.getInteger(R.styleable.CameraView_tr_rectPortraitWidthPercent, 85);
        rectPortraitHeightPercentByWidth = typedArray.getInteger(R.styleable.CameraView_tr_rectPortraitHeightPercentByWidth, 63);

        //横屏扫描框百分比
        rectLandscapeWidthPercent = typedArray.getInteger(R.styleable.CameraView_tr_rectLandscapeWidthPercent, 65);
        rectLandscapeHeightPercentByWidth = typedArray.getInteger(R.styleable.CameraView_tr_rectLandscapeHeightPercentByWidth, 63);

        //四角线
        cornerColor = typedArray.getColor(R.styleable.CameraView_tr_cornerColor, 0xFFFFFF00);
        // Pixel-size getters convert dimension attributes to pixels, but the fallbacks 50, 8 and 5
        // are used as raw pixels.
        cornerLength = typedArray.getDimensionPixelSize(R.styleable.CameraView_tr_cornerLength, 50);
        cornerSize = typedArray.getDimensionPixelSize(R.styleable.CameraView_tr_cornerSize, 8);

        //水平垂直线颜色
        alignmentColor = typedArray.getColor(R.styleable.CameraView_tr_alignmentColor, 0xFF00FF00);
        alignmentWidth = typedArray.getDimensionPixelSize(R.styleable.CameraView_tr_alignmentWidth, 5);

        //框以外颜色
        maskColor = typedArray.getColor(R.styleable.CameraView_tr_maskColor, Color.parseColor("#88888888"));

        //是否显示动态扫描动画
        showScanLine = typedArray.getBoolean(R.styleable.CameraView_tr_showScanLine, false);
        scanLineColor = typedArray.getColor(R.styleable.CameraView_tr_scanLineColor, 0xFF00FF00);

        // All values are already copied into fields or locals, so the array can be recycled before
        // the camera work starts.
        typedArray.recycle();
        // isForce must be false here, because a forced preview calls finderView.bringToFront and
        // finderView does not exist yet. The preview type depends on the CameraConstants.enabled
        // value left by an earlier instance or fallback.
        CameraSession cameraSession = createPreview(context, false);
        int cameraApiVersion = Build.VERSION.SDK_INT;
        //根据配置和手机版本选择接口实现
        if (CameraConstants.enabled || cameraApiVersion < CameraConstants.threshold) {
            FileLogger.debug("============== use Camera1");
            impl = new Camera1(cameraSession, context);
            CameraConstants.enabled = true;
        } else {
            // JpegSizeConfig needs API 23 or newer and the high-resolution option. Every other
            // Camera2-eligible case uses Camera2Config.
            if (cameraApiVersion >= Build.VERSION_CODES.M && useHighResPicture) {
                FileLogger.debug("============== use Camera2Api23");
                impl = new JpegSizeConfig(cameraSession, context);
                CameraConstants.enabled = false;
            } else {
                FileLogger.debug("============== use Camera2");
                impl = new Camera2Config(cameraSession, context);
                CameraConstants.enabled = false;
            }
        }
        //设置宽度和预览宽度参数
        impl.setMaximumWidth(maximumWidth);
        // Size limits are passed before facing, flash and aspect ratio are set, so the impl has
        // them before those setters run.
        impl.setMaximumPreviewWidth(maximumPreviewWidth);

        //设置默认摄像头前后置
        setFacing(facing);

        //设置自动聚焦
        setAutoFocus(autoFocus);

        //设置闪光灯
        setFlash(flash);

        //是否启用缩放手势
        setZoomEnabled(zoomEnabled);

        //设置宽高比，未配置时使用默认值
        if (aspectRatio != null) {
            // AspectRatio.parse throws IllegalArgumentException for text without a colon or with
            // non-integer parts, and that exception escapes the constructor.
            setAspectRatio(AspectRatio.parse(aspectRatio), true);
        } else {
            setAspectRatio(DefaultAspectRatio.RATIO, true);
        }

        // The callback reads the impl field when it fires, so after start() swaps impl the new
        // object receives the orientation changes.
        displayOrientationListener = new OrientationListener(context) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                FileLogger.debug("onDisplayOrientationChanged:" + displayOrientation);
                impl.setDisplayOrientation(displayOrientation);
            }
        };
        //设置相机方向变化Listener
        if (CameraConstants.enabled || cameraApiVersion < CameraConstants.threshold) {
            impl.attachOrientationListener(displayOrientationListener);
        }
        finderView = new CameraScanView(context);
        finderView.setRectCenterXPercent(rectCenterXPercent);
        finderView.setRectCenterYPercent(rectCenterYPercent);
        finderView.setRectPortraitWidthPercent(rectPortraitWidthPercent);
        finderView.setRectPortraitHeightPercentByWidth(rectPortraitHeightPercentByWidth);
        finderView.setRectLandscapeWidthPercent(rectLandscapeWidthPercent);
        finderView.setRectLandscapeHeightPercentByWidth(rectLandscapeHeightPercentByWidth);
        finderView.setmCornerColor(cornerColor);
        finderView.setmCornerLength(cornerLength);
        finderView.setmCornerSize(cornerSize);
        finderView.setmAlignmentColor(alignmentColor);
        finderView.setmAlignmentWidth(alignmentWidth);
        finderView.setmMaskColor(maskColor);
        finderView.setmIsShowScanLine(showScanLine);
        finderView.setmScanLineColor(scanLineColor);
        // Reports which camera family was selected, using the flag value written above.
        finderView.setUseCameraType(CameraConstants.enabled ? "Camera1" : "Camera2");
        addView(finderView);
    }

    /**
     * 计算裁剪框在预览或拍照图像中的位置以及对应的图像尺寸
     */
    public CropParams computeCropParams(boolean isPicture) {
        // Example (portrait): preview 1920x1080 and view 1080x2160. The sides swap to 1080x1920,
        // ratio 0.5625, and the view ratio is 0.5. Because 0.5 < 0.5625 the width shrinks to
        // (int)(1920*0.5)=960. With a frame 918 px wide centred at 50%, centreX=480 and
        // halfWidth=459/1080*960=408, giving left 72 and right 888. With a 578 px tall frame at
        // 45%, centreY=864 and halfHeight≈256.9, giving top 607 and bottom 1120. The result is
        // that rect inside a 960x1920 bitmap size.
        int preOrPicWidth = isPicture ? getPictureSize().getWidth() : getPreviewSize().getWidth();
        int preOrPicHeight = isPicture ? getPictureSize().getHeight() : getPreviewSize().getHeight();

        int realPreOrPicWidth;
        int realPreOrPicHeight;


        FileLogger.debug("preOrPicW:" + preOrPicWidth + " preOrPicH:" + preOrPicHeight);

        int cvWidth = this.getWidth();
        int cvHeight = this.getHeight();
        FileLogger.debug("cvWidth:" + cvWidth + " cvHeight:" + cvHeight);
        // Frame in view pixels. Only its width and height are used below; its position comes from
        // the centre percentages.
        Rect fragmentReact = getFinderView().getmFramingRect();
        FileLogger.debug("fragmentReact:" + fragmentReact);

        CropParams cropParams = new CropParams();
        float cvRatio = (float) cvWidth / cvHeight;
        FileLogger.debug("cvRatio:" + cvRatio);
        float preOrPicRatio;
        // The camera may report sizes in sensor order, so the long side is assigned to match the
        // screen orientation. Undefined orientations keep the reported order.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏,宽是长边,宽高进行转换
            int longSide = Math.max(preOrPicWidth, preOrPicHeight);
            preOrPicHeight = Math.min(preOrPicWidth, preOrPicHeight);
            preOrPicWidth = longSide;
            preOrPicRatio = (float) preOrPicWidth / preOrPicHeight;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏,高是长边,宽高进行转换
            int shortSide = Math.min(preOrPicWidth, preOrPicHeight);
            preOrPicHeight = Math.max(preOrPicWidth, preOrPicHeight);
            preOrPicWidth = shortSide;
            preOrPicRatio = (float) preOrPicWidth / preOrPicHeight;
        } else {
            FileLogger.warn("exception");
            preOrPicRatio = (float) preOrPicWidth / preOrPicHeight;
        }
        realPreOrPicHeight = preOrPicHeight;
        realPreOrPicWidth = preOrPicWidth;
        FileLogger.debug("preOrPicRatio:" + preOrPicRatio);
        // The side that sticks out of the view's shape is cut down to the visible part. Equal
        // ratios leave both sides unchanged.
        if (cvRatio > preOrPicRatio) {
            //可以减少高
            //Preview：height = Pre:width / PRE:cvRatio
            realPreOrPicHeight = (int) (preOrPicWidth / cvRatio);

        } else if (cvRatio < preOrPicRatio) {
            //可以减少宽
            realPreOrPicWidth = (int) (preOrPicHeight * cvRatio);
        }
        FileLogger.debug("realPreOrPicWidth:" + realPreOrPicWidth + " realPreOrPicHeight:" + realPreOrPicHeight);
        //裁剪框按照比例进行调整
        int fragmentLeft = fragmentReact.left;
        int fragmentRight = fragmentReact.right;
        int fragmentTop = fragmentReact.top;
        int fragmentBottom = fragmentReact.bottom;
        int centerXPercent = getFinderView().getRectCenterXPercent();
        int centerYPercent = getFinderView().getRectCenterYPercent();
        float rectCenterXPx = centerXPercent / 100.0F * realPreOrPicWidth;
        // Half the frame width as a fraction of the view width, scaled to the visible image width.
        float rectWidthPx = (((float) (fragmentRight - fragmentLeft)) / 2 / cvWidth) * realPreOrPicWidth;

        // The Y centre is truncated to whole pixels before use, while the X centre keeps its
        // fraction.
        float rectCenterYPx = (int) (centerYPercent / 100.0F * realPreOrPicHeight);
        float rectHeightPx = (((float) ((fragmentBottom - fragmentTop)) / 2) / cvHeight) * realPreOrPicHeight;

        //计算裁剪框坐标
        Rect realFragmentReact = new Rect((int) (rectCenterXPx - rectWidthPx), (int) (rectCenterYPx - rectHeightPx),
                (int) ((int) rectCenterXPx + rectWidthPx), (int) (rectCenterYPx + rectHeightPx));

        // The bitmap size is the visible region, not the full preview or picture size, and the
        // rect coordinates are relative to it.
        PictureSize realBitmapSize = new PictureSize(realPreOrPicWidth, realPreOrPicHeight);
        cropParams.setRect(realFragmentReact);
        cropParams.setBitmapSize(realBitmapSize);
        FileLogger.info("fragment rect:" + realFragmentReact);
        FileLogger.info("realBitmap size:" + realBitmapSize);
        return cropParams;
    }

    /**
     * 创建预览
     */
    public final CameraSession createPreview(Context context, boolean isForce) {
        CameraSession preview;
        // A SurfaceView is used below Lollipop, whenever Camera1 has been chosen, or when forced.
        // Otherwise a TextureView is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || CameraConstants.enabled || isForce) {
            FileLogger.debug("SurfaceViewPreview");
            preview = new SurfaceViewPreview(context, this);
            if (isForce) {
                FileLogger.debug("bringToFront");
                // Forced creation happens only after construction, so finderView exists. Raising
                // it keeps the overlay above the new preview view.
                finderView.bringToFront();
            }
        } else {
            //适用于版本要求且未启用Camera1且未强制使用SurfaceViewPreview
            FileLogger.debug("TextureViewPreview");
            preview = new TextureViewPreview(context, this);
        }
        return preview;
    }


    public void setAspectRatio(AspectRatio ratio, boolean isFromXmlAttrs) {
        // Layout is requested only when impl reports that the ratio was accepted or changed, which
        // avoids relayouts for no-op calls.
        if (impl.setAspectRatio(ratio, isFromXmlAttrs)) {
            requestLayout();
        }

    }

    public boolean isCameraOpened() {
        return impl.isOpen();
    }

    public boolean getZoomEnabled() {
        return zoomEnabled;
    }

    public void start() {
        FileLogger.debug("start");
        // When hasOpenError() is false, impl is replaced by a Camera1 over a forced preview. The
        // state must be saved before the replacement, because onSaveInstanceState reads the old
        // impl. The SavedState fields and the listeners set through this view carry over. The
        // orientation listener is not passed to the new impl by this code.
        if (!impl.start()) {
            FileLogger.debug("!start");
            Parcelable state = onSaveInstanceState();
            //从头创建新的Camera
            impl = new Camera1(createPreview(getContext(), true), getContext());
            impl.setMaximumWidth(maximumWidth);
            impl.setMaximumPreviewWidth(maximumPreviewWidth);
            impl.setOnCameraErrorListener(cameraErrorListener);
            impl.setOnFocusLockedListener(focusLockedListener);
            impl.setOnFrameBytesListener(frameBytesListener);
            impl.setOnPictureBytesAvailableListener(pictureBytesAvailableListener);
            impl.setOnPictureTakenListener(pictureTakenListener);
            impl.setOnTurnCameraFailListener(turnCameraFailListener);

            //恢复状态
            onRestoreInstanceState(state);
            // Makes the fallback sticky: CameraView instances created later go straight to Camera1
            // and a SurfaceView.
            CameraConstants.enabled = true;
            if (finderView != null) {
                finderView.setUseCameraType("Camera1");
            }
            // There is no third attempt. A second failure is only reported to the error listener,
            // if impl has one.
            if (!impl.start()) {
                FileLogger.warn("camera open error");
                if (impl != null && impl.errorListener != null) {
                    impl.errorListener.onCameraError(new Exception("camera open error"), "摄像头打开失败");
                }
            }
        }
        // Runs whether or not the camera opened, so the overlay gets whatever sizes impl holds at
        // this point.
        getFinderView().setScanPhotoSize(getPreviewSize());
        getFinderView().setTakePhotoSize(getPictureSize());

    }

    public void stop() {
        impl.stop();
    }

    public boolean getAdjustViewBounds() {
        return adjustViewBounds;
    }


    public AspectRatio getAspectRatio() {
        return impl.getAspectRatio();
    }

    public boolean getAutoFocus() {
        return impl.getAutoFocus();
    }

    public CameraViewImpl getCameraViewImpl() {
        return impl;
    }

    public int getDefaultOrientation() {
        if (impl != null) {
            return impl.getDefaultOrientation();
        } else {
            // Returns 0 when impl is null, as it is in edit mode.
            return 0;
        }

    }

    public int getFacing() {
        return impl.getFacing();
    }

    public CameraScanView getFinderView() {
        return finderView;
    }

    public int getFlash() {
        return impl.getFlash();
    }

    public int getMaximumPreviewWidth() {
        return maximumPreviewWidth;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public int getOrientemp() {
        return this.orientemp;
    }

    public PictureSize getPictureSize() {
        return impl.getPictureSize();
    }

    public PictureSize getPreviewSize() {
        return impl.getPreviewSize();
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return impl.getSupportedAspectRatios();
    }

    public void toggleFacing() {
        // Facing 0 switches to 1, and any other value switches to 0.
        if (getFacing() == 0) {
            setFacing(1);
        } else {
            setFacing(0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            FileLogger.debug("onAttachedToWindow !isInEditMode");
            // The context must be an Activity, or the cast throws ClassCastException. Orientation
            // tracking runs only while the view is attached.
            displayOrientationListener.enable(((Activity) getContext()).getWindowManager().getDefaultDisplay());
        }

    }

    @Override
    public void onDetachedFromWindow() {
        if (!isInEditMode()) {
            FileLogger.debug("onDetachedFromWindow !isInEditMode");
            // Disabled before the superclass detaches the view, mirroring the enable in
            // onAttachedToWindow.
            displayOrientationListener.disable();
        }
        super.onDetachedFromWindow();
    }

    public void unlockFocus() {
        impl.unlockFocus();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        FileLogger.debug("CameraView onMeasure:" + widthMeasureSpec + ", " + heightMeasureSpec);
        if (adjustViewBounds) {
            FileLogger.debug("mAdjustViewBounds:true");
            // Until the camera is open no ratio is used, and the specs pass through unchanged.
            if (!isCameraOpened()) {
                FileLogger.debug("isCameraOpened:false");
                finderView.measure(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                // Example: exact width 1080, AT_MOST height 2000 and ratio 4:3. getRatio() gives
                // 1.333, so height=(int)(1080*1.333)=1440, then min(1440, 2000)=1440 and the view
                // is measured 1080x1440.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio.getRatio());
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                finderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                // Mirror case: the width is derived from an exact height times width/height and
                // capped when the width spec is AT_MOST.
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio.getRatio());
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                }
                finderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                finderView.measure(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            finderView.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        AspectRatio ratio = getAspectRatio();
        if (ratio == null) {
            FileLogger.warn("ratio is null");
            ratio = DefaultAspectRatio.RATIO;
        }
        int displayOrientation = displayOrientationListener.getDisplayOrientation();
        FileLogger.debug("displayOrientation:" + displayOrientation + " " + width + "x" + height);
        // At display orientation 0 or 180 the ratio is flipped, for example 4:3 becomes 3:4, to
        // match the upright screen.
        if (displayOrientation % 180 == 0) {
            FileLogger.debug("ration.inverse()");
            ratio = ratio.inverse();
        }
        FileLogger.debug("previewImpl measure");
        if (makeMeasureSpec) {
            FileLogger.debug("makeMeasureSpec On");
            // Integer math multiplies before dividing. Example: a 1080x1920 view with 3:4 gives
            // 1080*4/3=1440. 1920 is not below 1440, so the preview is measured 1440x1920 and
            // overflows the view sideways. This replaces the size the FrameLayout pass gave the
            // preview.
            if (height < width * ratio.getHeight() / ratio.getWidth()) {
                impl.getPreview().measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(width * ratio.getHeight() / ratio.getWidth(), MeasureSpec.EXACTLY));
            } else {
                impl.getPreview().measure(
                        MeasureSpec.makeMeasureSpec(height * ratio.getWidth() / ratio.getHeight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Anything not saved by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Facing is restored before the aspect ratio and the other settings, following the order
        // of the calls here.
        setFacing(ss.facing);
        setAspectRatio(ss.aspectRatio, true);
        setAutoFocus(ss.autoFocus);
        setFlash(ss.flash);
        setZoomEnabled(ss.zoomEnabled);
        // Orientation is written straight into impl's field rather than through a setter.
        impl.orientation = ss.orientation;
        FileLogger.debug("恢复相机方向:" + impl.orientation);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Reads everything from the current impl. start() depends on this when it captures state
        // before replacing impl.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.aspectRatio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        state.flash = getFlash();
        state.zoomEnabled = getZoomEnabled();
        state.orientation = impl.orientation;
        FileLogger.debug("保存相机方向:" + impl.orientation);
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // With no impl the event is not consumed.
        if (impl == null) {
            return false;
        }
        int action = event.getActionMasked();
        // Exactly two pointers drive zoom. One pointer, or three or more, fall to the tap-to-focus
        // branch.
        if (event.getPointerCount() == 2) {
            if (zoomEnabled) {
                // A lifted finger ends the zoom gesture, and every other two-finger action
                // continues it.
                if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
                    impl.endZoom();
                } else {
                    impl.zoom(event);
                }
            }
        } else {
            // getAction() is compared unmasked here, so only a plain single-pointer ACTION_UP
            // triggers focus.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x;
                int y;
                try {
                    x = (int) event.getX();
                    y = (int) event.getY();
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                // Points with a zero coordinate, on the left or top edge, are not sent to focus.
                if (x > 0 && y > 0) {
                    Point point = new Point(x, y);
                    impl.focus(point);
                }
            }
        }
        // Returning true consumes the stream, so the view keeps receiving the later events of each
        // gesture.
        return true;
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Layout is requested only on an actual change.
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        impl.setAutoFocus(autoFocus);
    }

    public void setFacing(int facing) {
        impl.setFacing(facing);
    }

    public void setFlash(int flash) {
        impl.setFlash(flash);
    }

    // Does not request a layout, so the value takes effect at the next measure pass.
    public void setMakeMeasureSpec(boolean makeMeasureSpec) {
        this.makeMeasureSpec = makeMeasureSpec;
    }

    public void setMaximumPreviewWidth(int width) {
        // The field is kept so start() can reapply the limit to a replacement impl.
        this.maximumPreviewWidth = width;
        impl.setMaximumPreviewWidth(width);
    }

    /**
     * 设置最大宽度
     */
    public void setMaximumWidth(int width) {
        // Stored for the same reason as the preview width: start() copies it to a new impl.
        this.maximumWidth = width;
        impl.setMaximumWidth(width);
    }


    public void setOnCameraErrorListener(CameraListeners.OnCameraErrorListener listener) {
        // Stored even when impl is null, so a later impl can still receive it.
        cameraErrorListener = listener;
        if (impl != null) {
            impl.setOnCameraErrorListener(listener);
        }
    }

    public void setOnFocusLockedListener(CameraListeners.OnFocusLockedListener listener) {
        focusLockedListener = listener;
        if (impl != null) {
            impl.setOnFocusLockedListener(listener);
        }

    }

    public void setOnFrameBytesListener(CameraListeners.OnFrameBytesListener listener) {
        frameBytesListener = listener;
        if (impl != null) {
            impl.setOnFrameBytesListener(listener);
        }
    }

    /**
     * 设置字节数据到达Listener
     */
    public void setOnPictureBytesAvailableListener(CameraListeners.OnPictureBytesAvailableListener listener) {
        pictureBytesAvailableListener = listener;
        if (impl != null) {
            impl.setOnPictureBytesAvailableListener(listener);
        }
    }

    public void setOnPictureTakenListener(CameraListeners.OnPictureTakenListener listener) {
        pictureTakenListener = listener;
        if (impl != null) {
            impl.setOnPictureTakenListener(listener);
        }
    }

    public void setOnTurnCameraFailListener(CameraListeners.OnTurnCameraFailListener turnCameraFailListener) {
        this.turnCameraFailListener = turnCameraFailListener;
        if (impl != null) {
            impl.setOnTurnCameraFailListener(turnCameraFailListener);
        }
    }

    public void setOrientemp(int orientemp) {
        this.orientemp = orientemp;
    }

    /**
     * 缩放的像素
     */
    public void setPixelsPerOneZoomLevel(int value) {
        // The value is not kept in a field, so it is not reapplied when start() replaces impl.
        if (impl != null) {
            impl.setPixelsPerOneZoomLevel(value);
        }

    }

    public void setZoomEnabled(boolean value) {
        // Only the local flag changes; onTouchEvent reads it on each two-finger event.
        this.zoomEnabled = value;
    }

    // writeToParcel and the parcel constructor must keep the same field order. zoomEnabled is
    // written to the parcel, so both parcel-restored and in-memory state keep it.
    public static class SavedState extends BaseSavedState {
        public int facing;
        public AspectRatio aspectRatio;
        public boolean autoFocus;
        public int flash;
        public boolean zoomEnabled;
        /**
         * Copied from and to impl.orientation directly.
         */
        public int orientation;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Booleans are stored as one
         * byte each, and any non-zero byte means true.
         */
        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            facing = source.readInt();
            // AspectRatio's creator goes through AspectRatio.of, so the restored ratio is the
            // reduced, cached instance.
            aspectRatio = source.readParcelable(loader);
            autoFocus = source.readByte() != 0;
            flash = source.readInt();
            zoomEnabled = source.readByte() != 0;
            orientation = source.readInt();
        }

        /**
         * Used when saving; the fields are filled in afterwards by onSaveInstanceState.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first, matching super(source) in the reading
            // constructor.
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(aspectRatio, 0);
            out.writeByte((byte) (autoFocus ? 1 : 0));
            out.writeInt(flash);
            out.writeByte((byte) (zoomEnabled ? 1 : 0));
            out.writeInt(orientation);
        }

        /**
         * ParcelableCompat passes a ClassLoader to the creator, which the reading constructor
         * needs for the nested AspectRatio.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(
                new ParcelableCompatCreatorCallbacks<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }

                }
        );

    }

}
