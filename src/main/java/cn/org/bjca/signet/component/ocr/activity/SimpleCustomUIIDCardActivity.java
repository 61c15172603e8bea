/*
 * Drives a camera screen that reads an ID card, one side or both, and hands the recognized fields
 * back through a static callback as a string map. Launch extras choose which sides to scan, and
 * initViews sets the side expected first. Each recognition result in onDecodeSuccess is checked
 * against that side before its fields and Base64 images are added to resultMap. In two-side mode
 * an accepted front switches the expected side to the back and swaps the finder hint, so resultMap
 * collects both sides before the single callback and finish. Cancel, the back key and a failed
 * TAKE capture also end the screen through the same callback, each with an error code, while
 * configureFinder and configureTip size the scan rectangle and set the hint text per card type.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.mitatro.CardInfo;
import app.mitatro.CardInfo.CardSide;
import app.mitatro.ScanParams;

import com.ocr.idcard.component.internal.shared.model.IdCardInfo;
import com.ocr.idcard.component.internal.shared.util.CardChecker;
import app.toast.ToastUtils;
import cn.org.bjca.signet.component.ocr.utils.CameraUtils;

import cn.org.bjca.signet.component.ocr.callback.OcrBaseCallBack;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.OcrConsts;

import com.evrozo.android.activity.CameraActivity;
import com.evrozo.android.cameraview.CameraScanView;

import idcard.engine.CardType;
import idcard.engine.OcrField;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SimpleCustomUIIDCardActivity extends CameraActivity {

    /**
     * Static, so it is shared by every instance and must be assigned before the activity starts;
     * every exit path dereferences it without a null check.
     */
    public static OcrBaseCallBack callback;
    public IDCardSide sideType;

    /**
     * Accumulates output across scans: front fields written in two-side mode stay in the map when
     * the back is added, and ERR_CODE/ERR_MSG are overwritten by whichever path writes last.
     */
    public Map<String,String> resultMap = new HashMap<>();

    /**
     * The side the next recognition must match; starts at the front unless only the back is
     * requested, and moves to the back after an accepted front in two-side mode.
     */
    public CardSide currentSide = CardSide.IDFRONT;
    /**
     * Height of the first accepted capture, reported as USER_IMAGE_PROPERTY; 0 means no capture
     * has been accepted yet.
     */
    public int imageProperty = 0;

    @Override
    public int getLayoutId() {    	
        return R.layout.activity_simple_customui_idcard;
    }

    @Override
    public void initViews() {
        super.initViews();

        // A missing IDCardSide extra falls back to scanning both sides; any other value is cast,
        // so the extra must be an IDCardSide.
        if (null == getIntent().getSerializableExtra("IDCardSide")) {
            sideType = IDCardSide.BOTH_SIDE;//默认值
        } else {
            sideType = (IDCardSide) getIntent().getSerializableExtra("IDCardSide");
        }

        // Only FLAG_SIDE starts on the back; every other side type expects the front first.
        if (IDCardSide.FLAG_SIDE.equals(sideType)) {
            currentSide = CardSide.IDBACK;
        }

        // Shows the hint image for the configured region; setTipBitmap is called again with the
        // emblem region once a front is accepted.
        setTipBitmap(cameraView.getFinderView(), engineConfig.getRegion());

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports the same error code as the back key, with its message looked
                // up in OcrConsts.errInfoMap, together with anything already in resultMap.
                resultMap.put("ERR_CODE", "0x11000001");
                resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x11000001"));
                callback.onOcrResult(resultMap);
                finish();
            }
        });
    }

    public void onCameraError(ScanParams.CaptureMode mode, Exception e) {

    }

    /**
     * 添加当点击返回按钮的回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the scan like the close button; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultMap.put("ERR_CODE", "0x11000001");
            resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x11000001"));
            callback.onOcrResult(resultMap);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 识别结果的回调
     */
    @Override
    public boolean onDecodeSuccess(ScanParams.CaptureMode mode, CardInfo info) {
        // The dialog is dismissed only for a TAKE capture; SCAN results leave it alone.
        if (mode == ScanParams.CaptureMode.TAKE && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (info != null) {
            //识别出结果了，你可以做返回结果后的逻辑
            //认证需要用到的关键参数依次为：姓名、性别、民族、出生日期、住址、身份证号、签发机构、有效期
            IdCardInfo cardInfo = buildCardInfo(info);

            // Rejected captures only show a toast and fall through to the SCAN restart below, so
            // scanning continues.
            if (info.getCardSide() == CardSide.IDNONE) {
                ToastUtils.show(this, getString(R.string.failed), false);
            } else if (currentSide != info.getCardSide()) {//传入参数与实际照反面不一致
                if(currentSide == CardSide.IDFRONT) {
                    ToastUtils.show(this, getString(R.string.front_tip), false);
                }else if (currentSide == CardSide.IDBACK) {
                    ToastUtils.show(this, getString(R.string.back_tip), false);
                }
            } else {
                // Two-side front: the front is stored only when CardChecker.check returns false;
                // if it returns true or throws, nothing is stored and the next scan still expects
                // the front.
                if (info.getCardSide() == CardSide.IDFRONT
                        && sideType.equals(IDCardSide.BOTH_SIDE)) {
                    try {
                        if (!CardChecker.check(cardInfo)) {//正面
                            fillCardInfo(info);
                            // Switching the expected side and the hint here is what makes the next
                            // accepted scan take the completion branch below.
                            currentSide = CardSide.IDBACK;
                            // Records the front's height so the final result reports it rather
                            // than the back's.
                            imageProperty = info.getHeight();
                            setTipBitmap(cameraView.getFinderView(), ScanParams.CardRegion.IDCARD_EMBLEM);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for the back in any mode, or for the front when only one side is
                    // requested; this is the only success path that calls back and finishes.
                    if(info.getCardSide() == CardSide.IDFRONT){
                        fillCardInfo(info);
                    } else {
                        fillBackInfo(info);
                    }

                    // Example: in two-side mode a front of height 480 sets imageProperty first, so
                    // a later back keeps 480; with FLAG_SIDE it is still 0 here and takes the
                    // back's height.
                    if (imageProperty == 0) {
                        imageProperty = info.getHeight();
                    }

                    // Stored as a decimal string, like every other value in the map.
                    resultMap.put("USER_IMAGE_PROPERTY",String.valueOf(imageProperty));
                    Intent intent = this.getIntent();
                    Bundle bundle = new Bundle();
                    // The raw CardInfo is attached to the launching intent under "info" before
                    // setResult.
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    this.setResult(this.engineConfig.getTimeoutMs(), intent);
                    callback.onOcrResult(resultMap);
                    finish();
                }
            }

            if (info.getWidth() != 0 && info.getWidth() != 1 && info.getWidth() != 2) {
                info.getWidth();
            }
        }

        // SCAN mode resumes recognition after one second whatever the outcome; the method always
        // reports the result as handled.
        if (mode == ScanParams.CaptureMode.SCAN) {
            this.restartDelayed(1000L);
        }
        return true;
    }

    /**
     * 配置提示框，基本上不用改
     */
    @Override
    public CameraScanView configureTip(CameraScanView finderView) {
        // Only TIDCARD2 uses a string resource; the other listed types get fixed text, and
        // unlisted types keep the finder's existing tip.
        if (recognizeType == CardType.TIDLPR) {
            finderView.setTipText("将车牌放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDBANK) {
            finderView.setTipText("将银行卡放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDCARD2) {
            finderView.setTipText(getString(R.string.ocr_hint));
        } else if (recognizeType == CardType.TIDXSZCARD) {
            finderView.setTipText("将行驶证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDJSZCARD) {
            finderView.setTipText("将驾驶证放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDTICKET) {
            finderView.setTipText("将火车票放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDSSCCARD) {
            finderView.setTipText("将社保卡放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDPASSPORT) {
            finderView.setTipText("将护照放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDBIZLIC) {
            finderView.setTipText("将营业执照放入框内，并对齐四周边框");
        } else if (recognizeType == CardType.TIDEEPHK) {
            finderView.setTipText("将港澳通行证放入框内，并对齐四周边框");
        }
        return finderView;
    }


    /**
     * 填充人脸参数到结果集中
     */
    private void fillCardInfo(CardInfo info) {
        // Front-side fields plus two Base64 images taken from takeBitmap and smallBitmap; also
        // sets the success code.
        resultMap.put("USER_NAME",info.getField(OcrField.NAME));
        resultMap.put("USER_SEX",info.getField(OcrField.SEX));
        resultMap.put("USER_FOLK",info.getField(OcrField.FOLK));
        resultMap.put("USER_BIRTHDAY",info.getField(OcrField.BIRTHDAY));
        resultMap.put("USER_ADDRESS",info.getField(OcrField.ADDRESS));
        resultMap.put("USER_ID_CARD_NUMBER",info.getField(OcrField.NUM));
        resultMap.put("USER_ID_CARD_INFOSIDE_IMGBASE64",CameraUtils.toBase64(takeBitmap));
        resultMap.put("USER_ID_CARD_HEAD_IMGBASE64",CameraUtils.toBase64(smallBitmap));
        resultMap.put("ERR_CODE", "0x00000000");
        resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x00000000"));
    }

    /**
     * 填充反面参数到结果集中
     */
    private void fillBackInfo(CardInfo info) {
        // Back-side issue and period plus the capture image; the success code overwrites any
        // earlier value.
        resultMap.put("USER_ID_CARD_ISSUE",info.getField(OcrField.ISSUE));
        resultMap.put("USER_ID_CARD_PERIOD",info.getField(OcrField.PERIOD));
        resultMap.put("USER_ID_CARD_FLAGSIDE_IMGBASE64",CameraUtils.toBase64(takeBitmap));
        resultMap.put("ERR_CODE", "0x00000000");
        resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x00000000"));
    }

    /**
     * 将识别结果转换为身份证信息
     */
    private IdCardInfo buildCardInfo(CardInfo info) {
        // Copies the eight text fields whichever side was read, so the checker sees front and back
        // fields in one object.
        IdCardInfo cardInfo = new IdCardInfo();
        cardInfo.setName(info.getField(OcrField.NAME));
        cardInfo.setSex(info.getField(OcrField.SEX));
        cardInfo.setFolk(info.getField(OcrField.FOLK));
        cardInfo.setBirthday(info.getField(OcrField.BIRTHDAY));
        cardInfo.setAddress(info.getField(OcrField.ADDRESS));
        cardInfo.setIdNumber(info.getField(OcrField.NUM));
        cardInfo.setIssue(info.getField(OcrField.ISSUE));
        cardInfo.setPeriod(info.getField(OcrField.PERIOD));
        return cardInfo;
    }

    /**
     * 识别状态变化
     */
    @Override
    public boolean onDecodeFail(ScanParams.CaptureMode mode) {
        // TAKE mode reports the failure to the callback and finishes; any other mode returns false.
        if (mode == ScanParams.CaptureMode.TAKE && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // The error reported here carries any front fields already collected in two-side mode
        // along with the failure code.
        if (mode == ScanParams.CaptureMode.TAKE) {
            resultMap.put("ERR_CODE", "0x12200001");
            resultMap.put("ERR_MSG", OcrConsts.errInfoMap.get("0x12200001"));
            callback.onOcrResult(resultMap);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 设置提示，这边现在只开通了身份证的功能，其他类型使灯表现默认值
     *
     * @param finderView
     * @param region
     */
    public CameraScanView setTipBitmap(CameraScanView finderView, ScanParams.CardRegion region) {
        // Stays 0 when engineConfig is null or its region is NONE; that id still reaches
        // decodeResource, inside the try that catches any exception.
        int tipid = 0;
        // Card types other than the ID card never get a hint image.
        if (recognizeType != CardType.TIDCARD2) {
            return finderView;
        } else if (engineConfig != null && engineConfig.getRegion() != ScanParams.CardRegion.NONE) {
            // Regions other than portrait and emblem leave the finder unchanged.
            if (region == ScanParams.CardRegion.IDCARD_PORTRAIT) {
                tipid = R.drawable.tip_idcard_portrait;
            } else if (region == ScanParams.CardRegion.IDCARD_EMBLEM) {
                tipid = R.drawable.tip_idcard_emblem;
            } else {
                return finderView;
            }
        }

        try {
            finderView.setTipBitmapToRect(BitmapFactory.decodeResource(getResources(), tipid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finderView;
    }

    @Override
    public Point getScreenResolution(Context context) {
        int width   = 0;
        int height  = 0;
        Point point = new Point();
        // Display.getRealMetrics is called by reflection to get the full physical screen size; if
        // it throws, the point stays at (0, 0).
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Class displayClass;
        try {
            displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display,displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
            point.x = width;
            point.y = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }
    /**
     * 配置卡证，在此处根据识别方式确定扫描框的大小
     *
     * @param finderView
     */
    @Override
    public CameraScanView configureFinder(CameraScanView finderView) {
        // Landscape finder width percent. Example: a 2340x1080 screen gives a ratio of 2.17 >
        // 1.78, so 60 is used, while 1920x1080 gives 1.777 and keeps 66. A (0, 0) resolution gives
        // NaN, which fails the comparison and also keeps 66.
        int standard = 66;//长边默认比例
        //如果是横屏拍照的，长宽Ratio>1.78的比例拍照，需要把拍照框 框小（ 60% ）一点
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Point screenResolution = getScreenResolution(this);
            float screenRatio = (float)Math.max(screenResolution.x, screenResolution.y) / (float)Math.min(screenResolution.x, screenResolution.y);
            if (screenRatio > 1.78F) {
                //是横屏，判断长宽比例大于1.78倍
                standard = 60;
            }
        }
        // Licence plates use a smaller, lower rectangle with no alignment lines and a fixed
        // landscape width that ignores standard.
        if (recognizeType == CardType.TIDLPR) {
            finderView.setmIsShowAlignmentLine(false);
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(60);
            finderView.setRectPortraitWidthPercent(60);
            finderView.setRectPortraitHeightPercentByWidth(55);
            finderView.setRectLandscapeWidthPercent(35);
            finderView.setRectLandscapeHeightPercentByWidth(55);

        } else if (recognizeType == CardType.TIDJSZCARD) {
            // Driving and vehicle licences share the same sizes, two points wider than standard in
            // landscape.
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);
            finderView.setRectLandscapeWidthPercent(standard + 2);
            finderView.setRectLandscapeHeightPercentByWidth(67);

        } else if (recognizeType == CardType.TIDXSZCARD) {
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);
            finderView.setRectLandscapeWidthPercent(standard + 2);
            finderView.setRectLandscapeHeightPercentByWidth(67);

        } else if (recognizeType == CardType.TIDBIZLIC) {
            // Business licences use a portrait height of 130 but the same landscape shape as the
            // other licences.
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(50);
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(130);
            finderView.setRectLandscapeWidthPercent(standard + 2);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else {
            // The default covers ID cards and every unlisted type, and is the only branch that
            // recolors the corners and alignment lines.
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(45);
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(63);
            finderView.setRectLandscapeWidthPercent(standard);
            finderView.setRectLandscapeHeightPercentByWidth(63);
            finderView.setmCornerColor(Color.rgb(16, 117, 223));
            finderView.setmAlignmentColor(Color.rgb(16, 117, 223));
        }

        // Runs last so that, in landscape, every type but licence plates is recentered at 50/50,
        // overriding the 45 set above.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && recognizeType != CardType.TIDLPR) {
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(50);
        }
        return finderView;
    }


}
