/*
 * Exposes native features to web pages through a JS bridge. callMethod matches the page's method
 * name against a fixed switch and passes the page's JSON arguments and reply Callback to one
 * static handler; provideMethodNames lists the same names. The handlers send UI signals to native
 * screens over EventBus, log out and navigate, launch external apps and SDKs, save an image into
 * the gallery, and run face verification chains. Those chains alternate identity SDK steps with
 * server requests observed on the main thread. Replies go through Callback.applySuccess or
 * applyFail, often from asynchronous callbacks long after the handler has returned. Static fields
 * carry state between calls: the area dialog, its builder and its pending callback, and the
 * callback waiting on the camera activity.
 */
package com.quaralia.wssb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.sdk.app.OpenAuthTask;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.AppApplication;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.bean.SiteBean;
import com.quaralia.workarea.project.utils.CommUtils;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.quaralia.workarea.project.view.QH_MainActivity;
import com.quaralia.workarea.project.widget.SiteDialog;
import com.google.gson.JsonObject;
import com.wildma.idcardcamera.camera.CameraActivity;

import essclib.pingan.ai.request.biap.Biap;

import app.callback.ResponseCallback;
import app.event.EventMessage;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;
import g.f.j.l.bridge.JsApi;
import vendor.platform.web.page.PageHost;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.widget.dialog.DialogHelper;

import app.startup.AppContext;
import app.startup.ConfigStore;
import app.ui.toast.ToastUtils2;
import app.util.ValueUtils;
import app.file.FileIntents;
import app.device.PermissionUtils;
import app.permission.PermissionRequester;
import app.service.ServiceLocator;
import app.router.ComponentRouter;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * The instance methods only dispatch. Every handler is static and works only from its arguments
 * and the static fields, so native code can call a handler directly, as showFacePermissionDialog
 * does with livenessDetection.
 */
public class WSSBCustomBridgeImpl implements IBridgeImpl, JsApi {
    // 请在这里修改注册名
    public static String RegisterName = "custom";

    /**
     *  native回首页tab的标志
     */
    private static final int HOME_TAB = 0x100107;

    /**
     *  native卡片变化的标志
     */
    private static final int CHANGE_CARD = 0x100108;

    /**
     *  地区选择结果的标志
     */
    private static final int SITE_INFO = 0x100106;


    /**
     * Holds the page callback while CameraActivity runs. twoInfoRealPerson sets it right after
     * startActivityForResult, and each new launch replaces the previous value, so the field always
     * refers to the most recent launch.
     */
    public static Callback openCameraCallback;
    /**
     * Request code passed to startActivityForResult when CameraActivity is launched from
     * QH_MainActivity. Any result handler must compare against this same value to pick out the
     * face-camera result.
     */
    public static final int FACE_OPENCAMERA_CODE = 993333;

    /**
     * Dispatch is by exact, case-sensitive string, and each case forwards the same four arguments
     * unchanged. A name with no case falls to default and returns without calling the callback, so
     * the page gets no reply for it.
     */
    @Override
    public void callMethod(final String methodName, PageHost host, EJSWebView mWebView, JSONObject args,
                           final Callback callback) {
        switch (methodName) {
            // 此处写接口
            case "goHome":
                goHome(host, mWebView, args, callback);
                break;
            case "signOut":
                signOut(host, mWebView, args, callback);
                break;
            case "setCardHeight":
                setCardHeight(host, mWebView, args, callback);
                break;
            case "changeHomeTab":
                changeHomeTab(host, mWebView, args, callback);
                break;
            case "showInputKeyboard":
                showInputKeyboard(host, mWebView, args, callback);
                break;
            case "quitUser":
                quitUser(host, mWebView, args, callback);
                break;
            case "openDzsbkPage":
                openDzsbkPage(host, mWebView, args, callback);
                break;
            case "getAuthCode":
                getAuthCode(host, mWebView, args, callback);
                break;
            case "clickVeriface":
                clickVeriface(host, mWebView, args, callback);
                break;
            case "openBrowser":
                openBrowser(host, mWebView, args, callback);
                break;
            case "livenessRSDetection":
                livenessRSDetection(host, mWebView, args, callback);
                break;
            case "getFaceData":
                getFaceData(host, mWebView, args, callback);
                break;
            case "livenessDetection":
                livenessDetection(host, mWebView, args, callback);
                break;
            case "launchWXMiniProgram":
                launchWXMiniProgram(host, mWebView, args, callback);
                break;
            case "share":
                share(host, mWebView, args, callback);
                break;
            case "openApp":
                openApp(host, mWebView, args, callback);
                break;
            case "showQhAreaDialog":
                // The page-facing name is showQhAreaDialog while the handler is showAreaDialog.
                // Pages only see the string used here and in provideMethodNames.
                showAreaDialog(host, mWebView, args, callback);
                break;
            case "getFaceSerialNumber":
                getFaceSerialNumber(host, mWebView, args, callback);
                break;
            case "saveImageToPhotoLibrary":
                saveImageToPhotoLibrary(host, mWebView, args, callback);
                break;
            default:
                return;
        }
    }

    /**
     * Builds a new list on every call holding the same 19 names as the switch in callMethod. A new
     * interface needs its name in both places, because a listed name with no case is silently
     * dropped by the default branch.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> callbackMethodName = new ArrayList<>();
        // 此处增加接口名列表
        callbackMethodName.add("goHome");
        callbackMethodName.add("signOut");
        callbackMethodName.add("setCardHeight");
        callbackMethodName.add("changeHomeTab");
        callbackMethodName.add("showInputKeyboard");
        // 个人退出
        callbackMethodName.add("quitUser");
        // 社保卡电子签名
        callbackMethodName.add("openDzsbkPage");
        // 支付宝授权登录获取authCode
        callbackMethodName.add("getAuthCode");
        // 人脸识别认证-支付宝
        callbackMethodName.add("clickVeriface");
        // 打开浏览器
        callbackMethodName.add("openBrowser");
        //活体检测
        callbackMethodName.add("livenessRSDetection");
        // 人社拍照
        callbackMethodName.add("getFaceData");
        callbackMethodName.add("livenessDetection");
        // 打开小程序
        callbackMethodName.add("launchWXMiniProgram");
        // 分享
        callbackMethodName.add("share");
        // 打开app
        callbackMethodName.add("openApp");
        // 显示地区
        callbackMethodName.add("showQhAreaDialog");
        callbackMethodName.add("getFaceSerialNumber");
        // 保存图片到相册
        callbackMethodName.add("saveImageToPhotoLibrary");
        return callbackMethodName;
    }

    /**
     * Copies the image at filePath into DCIM/Camera under external storage, then asks the media
     * scanner to index the copy so it shows up in the gallery. The checks run in order: key
     * present, file exists, file decodes as an image. Each failed check replies with its own
     * message and stops.
     */
    private void saveImageToPhotoLibrary(PageHost host, EJSWebView mWebView,
                                        JSONObject args, final Callback callback) {

        try {
                if (!args.has("filePath")) {
                    callback.applyFail("请先传入附件地址");
                    return;
                }
                //文件地址  filePath
                String filePathIn = args.get("filePath").toString();

                final File file = new File(filePathIn);
                    if (!file.exists()) {
                        callback.applyFail("附件不存在");
                    } else if (!isImageFile(file)) {
                        callback.applyFail("附件不是图片");
                    } else {
                        // The copy keeps the source's file name, so two sources both named a.jpg
                        // in different folders map to the same target path.
                        String fileName = file.getName();
                        // The trailing slash lets the name be appended directly below. For a
                        // source /x/y/a.jpg the target becomes <external storage
                        // root>/DCIM/Camera/a.jpg.
                        String filePathFull = Environment.getExternalStorageDirectory().toString()+
                                "/DCIM/Camera/";

                        File dcim = new File(filePathFull);
                        // mkdirs also creates any missing parent folders, so a device without a
                        // DCIM folder still gets the full path.
                        if (!dcim.exists()) {
                            dcim.mkdirs();
                        }

                        String targetFilePath = filePathFull + fileName;
                        FileIntents.copyFile(filePathIn, targetFilePath);


                        // On the normal path the reply is sent from onScanCompleted, which means
                        // only after the scanner has processed the copied file.
                        try {
                            FileIntents.scanFile(host.getPageControl().getContext()
                                    , targetFilePath, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    callback.applySuccess();
                                }
                            });
                        } catch (Exception e){
                            Uri uri = Uri.parse("file://" + targetFilePath);
                            AppContext.getApplication().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            callback.applySuccess();
                        }

                        // Whichever path ran above, a second scan broadcast for the same file is
                        // posted to the main looper one second later. It does not touch the
                        // callback, and its own exceptions are only printed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    scanIntent.setData(Uri.fromFile(new File(targetFilePath)));
                                    AppContext.getApplication().sendBroadcast(scanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }
        } catch (Exception e) {
            // Any exception earlier in the method, for example from args.get or the copy, ends in
            // a failure reply with the exception's toString appended.
            callback.applyFail(" failed" + e);
        }
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no pixel memory is allocated. When
     * decoding fails, BitmapFactory sets outWidth to -1, so a file counts as an image only if both
     * dimensions come back positive. A text file renamed to .png is therefore rejected.
     */
    private static boolean isImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }


    /**
     * Runs the identity SDK in two steps around a server request. initialCtidIdentify produces a
     * value that identityVerifyApply sends to the server, whose data supplies authResultInfo,
     * transId and userTransId. actionCtidIdentify then runs with authResultInfo plus the person's
     * name and id. On success the page receives serialNumber taken from transId, userTransId,
     * authInfo from the second SDK step, the id number and the name. Unlike livenessDetection,
     * this method checks no camera permission and sends no real-person request afterwards.
     */
    public static void getFaceSerialNumber(PageHost host, EJSWebView mWebView, JSONObject args,
                                     final Callback callback) {
        try {
            final Context context = host.getPageControl().getContext();
            String userName = "";
            String idNumber = "";
            // realName is optional and stays an empty string when absent.
            if(args.has("realName"))
                userName = args.get("realName").toString();

            // A missing idNumber only shows a toast; the flow still continues with an empty id
            // number.
            if(args.has("idNumber"))
                idNumber = args.get("idNumber").toString();
            else
            {
                ToastUtils2.show("未获取到身份证号");
            }

            // Copied into final locals so the anonymous callbacks below can capture them.
            final String name = userName;
            final String idn = idNumber;
            // The init callback is bound to the page activity, while the second identify step
            // further down binds its callback to the context.
            BJCAIdentifyAPI.initialCtidIdentify(host.getPageControl()
                    .getContext(), CtidModelEnum.MODEL_0X42, CtidActionType.KSMOVE,
                    new IdentifyCallBack(host.getPageControl().getActivity()) {
                        @Override
                        public void onPreExecute() {

                        }
                        @Override
                        public void onIdentifyCallBack(CtidReturnParams result) {
                            // Only the status "0x0000" advances. Any other status ends the flow
                            // with the SDK's message behind the init-failure prefix.
                            if (TextUtils.equals(result.getStatus(), "0x0000")) {
                                CustomApiCall.identityVerifyApply(result.getValue()).
                                        observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject data) {
                                        if (callback != null && data != null) {
                                            // The server call counts as accepted only when code is
                                            // present and equals 1. Otherwise the text field, when
                                            // present, is sent as the failure and also shown as a
                                            // toast.
                                            if (data.has("code") && data.get("code").getAsInt() == 1) {
                                                if (data.has("data")){
                                                    JsonObject verifyApplyResult = data.getAsJsonObject("data");
                                                    // The auth model carries the name and id captured
                                                    // before the request into the second SDK step.
                                                    BJCAAuthModel mAuthModel = new BJCAAuthModel();
                                                    mAuthModel.setName(name);
                                                    mAuthModel.setIdNumber(idn);
                                                    mAuthModel.setShowPersonInfo(false);

                                                    // All three keys must be present. If any is missing,
                                                    // the page gets "返回流水号为空" and the second SDK step
                                                    // never starts.
                                                    if (verifyApplyResult != null &&
                                                            verifyApplyResult.has("authResultInfo") &&
                                                            verifyApplyResult.has("transId") &&
                                                            verifyApplyResult.has("userTransId")) {
                                                        // Created here but filled inside the second
                                                        // callback, which captures it together with the
                                                        // three extracted strings.
                                                        final JSONObject jsonObject = new JSONObject();
                                                        final String serialNumber = verifyApplyResult.get("transId").getAsString();
                                                        final String userTransId = verifyApplyResult.get("userTransId").getAsString();
                                                        final String authResultInfo = verifyApplyResult.get("authResultInfo").getAsString();

                                                        BJCAIdentifyAPI.actionCtidIdentify(context,
                                                                authResultInfo, CtidModelEnum.MODEL_0X42,
                                                                CtidActionType.KSMOVE, mAuthModel, new IdentifyCallBack(context){
                                                                    @Override
                                                                    public void onPreExecute() {
                                                                    }
                                                                    @Override
                                                                    public void onIdentifyCallBack(CtidReturnParams result) {
                                                                        if (TextUtils.equals(result.getStatus(),
                                                                                "0x0000")) {
                                                                            try {
                                                                                // The keys sent to the page are serialNumber,
                                                                                // userTransId, authInfo, idNumbe (spelled as
                                                                                // written) and name. A JSONException while putting
                                                                                // them becomes a failure reply.
                                                                                jsonObject.put("serialNumber",
                                                                                        serialNumber);
                                                                                jsonObject.put("userTransId",
                                                                                        userTransId);
                                                                                jsonObject.put("authInfo",
                                                                                        result.getValue());
                                                                                jsonObject.put("idNumbe",
                                                                                        idn);
                                                                                jsonObject.put("name", name);
                                                                                callback.applySuccess(jsonObject);
                                                                            }catch (JSONException e) {
                                                                                callback.applyFail("jsonobject报错"+e.toString());
                                                                            }
                                                                        } else {
                                                                            // A failed second step both shows a toast and fails
                                                                            // with the SDK's message.
                                                                            ToastUtils2.show(result.getMessage());
                                                                            if (callback != null) {
                                                                                callback.applyFail(result.getMessage());
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                    } else {
                                                        callback.applyFail("返回流水号为空");
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.applyFail("返回数据为空");
                                                    }
                                                }
                                            } else {
                                                if (data.has("text")) {
                                                    callback.applyFail(data.get("text").getAsString());
                                                    ToastUtils2.show(data.get("text").getAsString());
                                                }
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(int code, String message, JsonObject data) {
                                        if (callback != null) {
                                            // Network or server errors pass the request layer's
                                            // message straight to the page.
                                            callback.applyFail(message);
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.applyFail("人脸识别初始化失败：" + result
                                            .getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown synchronously, for example by args.get or the SDK init call, are
            // reported with the face-recognition-error prefix plus the exception message.
            e.printStackTrace();
            if (callback != null) {
                callback.applyFail("人脸识别异常：" + e.getMessage());
            }
        }
    }

    /**
     * Loads the area tree for the stored area code. For the province code it opens a fresh
     * selection dialog; for a nested code it reports the already chosen parent and child over
     * EventBus. On success the callback is not answered here but parked in
     * showQhAreaDialogCallback; request errors fail it directly.
     */
    public static void showAreaDialog(final PageHost host, EJSWebView mWebView, JSONObject args, final Callback callback) {
        // Clearing both statics first means the province branch always builds a new dialog. They
        // are non-null at the checks below only if another call's response built a dialog in the
        // meantime.
        siteDialog = null;
        siteDialogBuilder = null;
        final List<SiteBean> areaList = new ArrayList<>();
        final String pid = ConfigStore.INSTANCE.getString("QH_TEMP_AREACODE");
        // A stored code of "630000" gives level "1" and the province branch. Any other value, null
        // included, gives level "2".
        final String level = TextUtils.equals("630000", pid) ? "1" : "2";
        //地区获取接口
        CustomApiCall.getSiteInfo(pid, level).observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (data != null && data.has("Arealist")) {
                    // fastjson maps the Arealist object, including its nested subArealist
                    // children, onto the SiteBean tree.
                    SiteBean bean = JSON.parseObject(data.get("Arealist").toString(), SiteBean.class);
                    // 省
                    if (level.equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("siteList", bean);
                        // siteDialog was reset at the start of this call, so this normally builds
                        // and shows a new dialog. show() on an existing dialog happens only when a
                        // concurrent call created it first.
                        if (siteDialog == null) {
                            initSiteDialog(bean, host.getPageControl());
                        } else {
                            siteDialog.show();
                        }
                        // areaList was created empty for this call, so after the clear it holds
                        // just the single root entry.
                        areaList.clear();
                        //避免循环引用问题
                        bean.subArealist = null;
                        areaList.add(bean);
                    } else {
                        // At level 2 the list starts with the parent node and gains the matching
                        // child below, giving exactly two entries.
                        areaList.add(bean);
                        if (bean.subArealist!=null && !bean.subArealist.isEmpty()) {
                            //解析选择的地址
                            for (int i = 0; i < bean.subArealist.size(); i++) {
                                SiteBean subArea = bean.subArealist.get(i);
                                if (TextUtils.equals(subArea.areacode, pid)) {
                                    // 避免循环引用
                                    bean.subArealist = null;
                                    subArea.subArealist = null;
                                    areaList.add(subArea);
                                    // Serializes to a JSON array ordered parent first, then child,
                                    // e.g. [{parent}, {child}]. The same string is posted and used
                                    // to preselect the dialog.
                                    String selectList = JSON.toJSONString(areaList);
                                    //返回选择的数据
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("selectList", selectList);
                                    // Subscribers on EventBus receive the selection under
                                    // SITE_INFO with the key selectList.
                                    EventBus.getDefault().post(new EventMessage(SITE_INFO, map));
                                    // The builder was cleared at the start of this call, so
                                    // preselection happens only if another call's dialog exists.
                                    if (siteDialogBuilder != null) {
                                        siteDialogBuilder.initLastData(selectList);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message, JsonObject data) {
                if (callback != null) {
                    callback.applyFail(message);
                }
            }
        });
        // Stored synchronously, before the request completes. A second call therefore replaces the
        // first call's callback even while the first response is still pending.
        showQhAreaDialogCallback = callback;
    }

    public static void openApp(PageHost host, EJSWebView mWebView, JSONObject args,
                         final Callback callback) {
        try {
            // A missing packageName makes getString throw, which ends in the same not-installed
            // failure message as every other exception here.
            String packName = args.getString("packageName");
            Activity activity = host.getPageControl().getActivity();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. The following setFlags then throws NullPointerException, which
            // the catch turns into the failure reply.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packName);
            // setFlags replaces all flags on the returned intent with FLAG_ACTIVITY_NEW_TASK, so
            // the other app opens in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            if(callback != null) {
                callback.applySuccess();
            }
        } catch(Exception e)
        {
            e.printStackTrace();
            if(callback != null) {
                callback.applyFail("打开失败，请确认是否已安装此应用!");
            }
        }
    }


    /**
     * Picks a share platform from platformType and passes it, together with the whole args object,
     * to CommUtils.share.
     */
    public static void share(PageHost host, EJSWebView mWebView, JSONObject args, final Callback callback) {
        final String platformType = args.optString("platformType");
        // Codes "0" to "3" select moments, chat, QQ or Weibo. Any other value, including the empty
        // string optString returns for a missing key, is passed on unchanged as the platform name.
        String plat = platformType;
        if ("0".equals(platformType)) {
            plat = WechatMoments.NAME;
        } else if ("1".equals(platformType)) {
            plat = Wechat.NAME;
        } else if ("2".equals(platformType)) {
            plat = QQ.NAME;
        } else if ("3".equals(platformType)) {
            plat = SinaWeibo.NAME;
        }
        CommUtils.share(host.getPageControl().getContext(), plat, args, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (Wechat.NAME.equals(platform.getName())) {
                    //微信

                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        // The page is told success as soon as CommUtils.share returns, before the user finishes or
        // cancels sharing.
        if (callback != null) {
            callback.applySuccess();
        }
    }

    /**
     * userName is required, while path may be empty. miniProgramType defaults to 0 when empty; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException out of this method
     * before any reply.
     */
    public static void launchWXMiniProgram(PageHost host, EJSWebView mWebView, JSONObject args, final Callback callback) {
        String userName = args.optString("userName");
        String path = args.optString("path");
        String miniProgramType = args.optString("miniProgramType");
        if (!TextUtils.isEmpty(userName)) {
            CommUtils.goMininProgram(mWebView.getContext(), userName, path, TextUtils.isEmpty(miniProgramType) ? 0 : Integer.parseInt(miniProgramType));
            callback.applySuccess();
        } else {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.params_error));
        }
    }

    /**
     * Camera is the only runtime permission checked before face detection. The same array is used
     * both for the check and for the request in showFacePermissionDialog.
     */
    public static final String[] FACE_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Runs the same three steps as getFaceSerialNumber: SDK init, identityVerifyApply, then the
     * second SDK step. The chain is gated by a camera permission check and finished by
     * twoInfoRealPerson with isFace false and tag 2, so the page receives {"code":"1"} or
     * {"code":"0"}.
     */
    public static void livenessDetection(PageHost host, EJSWebView mWebView, JSONObject args, final Callback callback) {
        try {
            final Context context = host.getPageControl().getContext();
            String userName = "";
            String idNumber = "";
            if(args.has("realName"))
                userName = args.get("realName").toString();

            if(args.has("idNumber"))
                idNumber = args.get("idNumber").toString();
            else
            {
                ToastUtils2.show("未获取到身份证号");
            }

            final String name = userName;
            final String idn = idNumber;

            // ------权限获取-------
            Activity pageActivity = host.getPageControl().getActivity();
            // Pages hosted in anything other than a FragmentActivity skip the permission check and
            // go straight to the SDK.
            if( pageActivity instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) pageActivity;

                if (!PermissionUtils.hasAllPermissions(activity, FACE_PERMISSIONS)) {
                    // Returns without starting the SDK. Once the permission is granted, the dialog
                    // re-enters this method with the same arguments, and the check then passes.
                    showFacePermissionDialog(activity, host, mWebView, args, callback);
                    return;
                }
            }
            // 人脸识别初始化
            BJCAIdentifyAPI.initialCtidIdentify(context, CtidModelEnum.MODEL_0X42,
                    CtidActionType.KSMOVE, new IdentifyCallBack(context) {
                        @Override
                        public void onIdentifyCallBack(CtidReturnParams result) {
                            if (TextUtils.equals(result.getStatus(), "0x0000")) {
                                // 获取流水号
                                CustomApiCall.identityVerifyApply(result.getValue()).
                                        observeOn(Schedulers.mainThread()).subscribe
                                        (new RequestCallback<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject data) {
                                        if (callback != null) {
                                            // Only code 1 continues. For any other code, the text
                                            // field, when present, is shown as a toast and sent as
                                            // the failure.
                                            if (data.has("code") && data.get("code").getAsInt() == 1) {

                                                BJCAAuthModel mAuthModel = new BJCAAuthModel();
                                                mAuthModel.setName(name);
                                                mAuthModel.setIdNumber(idn);
                                                mAuthModel.setShowPersonInfo(false);

                                                if (data.has("data")) {
                                                    JsonObject verifyApplyResult = data.getAsJsonObject("data");
                                                    if (verifyApplyResult != null &&
                                                            verifyApplyResult.has("authResultInfo")) {

                                                        final String authInfo = verifyApplyResult
                                                                .get("authResultInfo").getAsString();
                                                        BJCAIdentifyAPI.actionCtidIdentify(context,
                                                                authInfo, CtidModelEnum.MODEL_0X42,
                                                                CtidActionType.KSMOVE, mAuthModel, new IdentifyCallBack(context) {
                                                                    @Override
                                                                    public void onIdentifyCallBack(CtidReturnParams result) {
                                                                        if (TextUtils.equals(result.getStatus(), "0x0000")) {
                                                                            // 实名认证
                                                                            String enName = QHAESUtil.encrypt(name);
                                                                            String enId = QHAESUtil.encrypt(idn);
                                                                            // tag 2 selects the branch of twoInfoRealPerson that
                                                                            // maps the server result to a code.
                                                                            twoInfoRealPerson(host, enName, enId, result.getValue(), false, callback, 2);
                                                                        } else {
                                                                            ToastUtils2.show(result.getMessage());
                                                                            callback.applyFail(result.getMessage());
                                                                        }
                                                                    }
                                                                    @Override
                                                                    public void onPreExecute() {
                                                                    }
                                                                });
                                                    }
                                                }
                                            } else {
                                                if (data.has("text")) {
                                                    ToastUtils2.show(data.get("text").getAsString());
                                                    callback.applyFail(data.get("text").getAsString());
                                                }
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(int code, String message, JsonObject data) {
                                        if (callback != null) {
                                            callback.applyFail(message);
                                        }
                                    }
                                });
                            } else if (callback != null) {
                                // Init failures reach the page with the init-failure prefix plus
                                // the SDK's message.
                                callback.applyFail("人脸识别初始化失败：" + result.getMessage());
                            }
                        }
                        @Override
                        public void onPreExecute() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the shared detection chain with iss true, so twoInfoRealPerson returns the photo, id
     * number and name from the server.
     */
    public static void getFaceData(PageHost host, EJSWebView mWebView, JSONObject args, final Callback callback) {
        startRenSheFaceDetection(host, mWebView, args, true, callback);
    }


    /**
     * 人社服务馆人脸识别
     *
     * @param mWebView
     * @param args
     * @param callback
     */
    public static void livenessRSDetection(PageHost host, EJSWebView mWebView, JSONObject args,
                                            final Callback callback) {
        // Runs the shared chain with iss false, so the server's resultType decides between a code
        // reply and launching CameraActivity with the returned photo.
        startRenSheFaceDetection(host, mWebView, args, false, callback);
    }

    /**
     * @description  二要素真人及其他
     */
    public static void getHqycjrxqd(final PageHost host, final String userName, final String idNumber,
                                     final String authInfo, final boolean iss, final Callback callback) {
        // Sends the encrypted name and id to the server and picks the tag for twoInfoRealPerson.
        // resultType "1" gives tag 0, and any other value or a missing resultType gives tag 1. For
        // example, {"resultType":"2"} gives tag 1, which opens CameraActivity when iss is false.
        // With iss true the tag has no effect, because the photo branch is taken first.
        CustomApiCall.getHqycjrxqd(userName, idNumber).
                observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if(callback!=null) {
                    if (data.has("resultType")) {
                        String resultType = data.get("resultType").getAsString();
                        if (TextUtils.equals("1", resultType)) {

                            twoInfoRealPerson(host, userName, idNumber, authInfo, iss, callback, 0);

                        } else {
                            twoInfoRealPerson(host, userName, idNumber, authInfo, iss, callback, 1);
                        }
                    } else {
                        twoInfoRealPerson(host, userName, idNumber, authInfo, iss, callback, 1);
                    }
                }
            }

            @Override
            public void onError(int code, String message, JsonObject data) {
                if (callback != null) {
                    callback.applyFail(message);
                }
            }
        });
    }

    /**
     * The area dialog shared across calls. showAreaDialog clears it at the start of each call and
     * initSiteDialog fills it.
     */
    public static SiteDialog siteDialog = null;

    /**
     * Builder of the current area dialog, kept so a later selection can be preloaded with
     * initLastData.
     */
    public static SiteDialog.Builder siteDialogBuilder = null;
    /**
     * Last callback passed to showAreaDialog. This class only writes it, so whatever answers it
     * must read it from here.
     */
    public static Callback showQhAreaDialogCallback;

    /**
     * Builds and shows a dialog only while siteDialog is null. If one already exists the call does
     * nothing, not even show(). setList runs before create, so the created dialog is built from
     * that tree.
     */
    public static void initSiteDialog(final SiteBean bean, PageControl control) {
        if (siteDialog == null) {
            siteDialogBuilder = new SiteDialog.Builder(control);
            siteDialogBuilder.setList(bean);
            siteDialog = siteDialogBuilder.create();
            siteDialog.show();
        }
    }

    /**
     * Explains the camera need before asking. Allow enqueues the system request. If granted,
     * livenessDetection is called again with the same arguments; if denied, a dialog pointing to
     * settings is shown and the page gets a failure. Cancel gives the page the same failure text
     * without asking the system.
     */
    public static void showFacePermissionDialog(FragmentActivity activity, PageHost host,
                                                 EJSWebView mWebView, JSONObject args, final Callback callback) {
        DialogHelper.showOptionalDialog(
                activity,
                activity.getString(R.string.face_permission_title),
                activity.getString(R.string.face_permission_hint),
                true,
                activity.getString(R.string.allow),
                activity.getString(R.string.cancel),
                (dialog, which) -> {
                    PermissionRequester.INSTANCE.enqueueWithoutDescription(
                            activity.getSupportFragmentManager(),
                            FACE_PERMISSIONS,
                            granted -> {
                                if (granted) {
                                    livenessDetection(host, mWebView, args, callback);
                                } else {
                                    DialogHelper.showSettingsDialog(activity, activity.getString(R.string.face_permission_name));
                                    if(callback != null) {
                                        callback.applyFail("权限获取失败");
                                    }
                                }
                                // The permission lambda is typed for Kotlin, so it must return
                                // Unit.INSTANCE.
                                return Unit.INSTANCE;
                            });
                },
                (dialog, which) -> {
                    if(callback != null) {
                        callback.applyFail("权限获取失败");
                    }
                }
        );
    }

    /**
     * 两要素真人识别
     *
     * @param name
     * @param idNumber
     */
    public static void twoInfoRealPerson(final PageHost host, final String name, final String idNumber,
                                          final String faceInfo, final boolean isFace, final Callback callback,
                                          final int tag) {
        // Sends only faceInfo to the server; name and idNumber are used only as CameraActivity
        // extras. The reply depends on isFace and tag. With isFace it returns face, idNumber and
        // name from the server data. Otherwise tag 1 opens CameraActivity, and any other tag
        // returns a code.
        CustomApiCall.twoInfoRealPerson(faceInfo).observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Requires a non-null callback and a data object, and every field read below comes
                // from that object.
                if (callback != null && data != null && data.has("data")) {
                    JsonObject object = data.get("data").getAsJsonObject();
                    if (isFace) {
                        //人社拍照
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The page's key face carries the server's photoData value.
                            jsonObject.put("face", object.get("photoData").getAsString());
                            jsonObject.put("idNumber", object.get("idNumber").getAsString());
                            jsonObject.put("name", object.get("name").getAsString());
                            callback.applySuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached for example from livenessRSDetection when resultType is anything
                        // but "1": the server photo, name and id go to CameraActivity for the
                        // camera step.
                        if (tag == 1) {
                            Intent intent = new Intent(host.getPageControl().getActivity(), CameraActivity.class);
                            intent.putExtra("photo", object.get("photoData").getAsString());
                            intent.putExtra("name", name);
                            intent.putExtra("cardId", idNumber);
                            // Walks the app's activity stack from the start and launches from the
                            // first QH_MainActivity, so the result is delivered there with
                            // FACE_OPENCAMERA_CODE. The callback is stored only when such an
                            // activity is found.
                            List<Activity> activityList = FrmApplication.getInstance().getStackActivityList();
                            for (int i = 0; i < activityList.size(); i++) {
                                Activity activity = activityList.get(i);
                                if (activity instanceof QH_MainActivity) {
                                    activity.startActivityForResult(intent, FACE_OPENCAMERA_CODE);
                                    openCameraCallback = callback;
                                    break;
                                }
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // A result of "SUCCESS" gives {"code":"1"}, while "FAIL" or any
                                // other string gives {"code":"0"}.
                                jsonObject.put("code", TextUtils.equals(object.get("result").getAsString(), "SUCCESS") ? "1" : "0");
                                callback.applySuccess(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message, JsonObject data) {
                if (callback != null) {
                    callback.applyFail(message);
                }
            }
        });
    }

    /**
     * 人社卡快速识别，然后活体检测并进行人社拍照
     *
     * @param host
     * @param mWebView
     * @param args
     */
    public static void startRenSheFaceDetection(final PageHost host, final EJSWebView mWebView,
                                                 JSONObject args, final boolean iss, final Callback callback) {
        // Shared body of getFaceData and livenessRSDetection. It runs SDK init,
        // identityVerifyApply for the auth info and the second SDK step with name and id. It then
        // calls getHqycjrxqd with the encrypted name and id and the SDK value as face data. Unlike
        // livenessDetection, it checks no camera permission.
        try {

            final Context context = host.getPageControl().getContext();
            String userName = "";
            String idNumber = "";
            if(args.has("realName"))
                userName = args.get("realName").toString();

            if(args.has("idNumber"))
                idNumber = args.get("idNumber").toString();
            else
            {
                // A missing id only shows a toast; the chain continues with an empty id.
                ToastUtils2.show("未获取到身份证号");
            }

            final String name = userName;
            final String idn = idNumber;
            // 人脸识别初始化
            BJCAIdentifyAPI.initialCtidIdentify(context, CtidModelEnum.MODEL_0X42,
                    CtidActionType.KSMOVE, new IdentifyCallBack(context) {

                        @Override
                        public void onIdentifyCallBack(CtidReturnParams result) {
                            if (TextUtils.equals(result.getStatus(), "0x0000")) {
                                // 获取流水号
                                CustomApiCall.identityVerifyApply(result.getValue()).
                                        observeOn(Schedulers.mainThread()).subscribe
                                        (new RequestCallback<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject data) {
                                        if (callback != null) {
                                            // Code 1 continues. Otherwise the server text, when
                                            // present, is shown as a toast and sent as the
                                            // failure.
                                            if (data.has("code") && data.get("code").getAsInt() == 1) {

                                                BJCAAuthModel mAuthModel = new BJCAAuthModel();
                                                mAuthModel.setName(name);
                                                mAuthModel.setIdNumber(idn);
                                                mAuthModel.setShowPersonInfo(false);

                                                if (data.has("data")) {
                                                    JsonObject
                                                            verifyApplyResult = data.getAsJsonObject("data");
                                                    if (verifyApplyResult != null && verifyApplyResult.has
                                                            ("authResultInfo")) {
                                                        final String authInfo = verifyApplyResult
                                                                .get("authResultInfo").getAsString();
                                                        BJCAIdentifyAPI.actionCtidIdentify(context, authInfo,
                                                                CtidModelEnum
                                                                        .MODEL_0X42,
                                                                CtidActionType.KSMOVE, mAuthModel,
                                                                new IdentifyCallBack(context) {

                                                                    @Override
                                                                    public void onPreExecute() {
                                                                    }

                                                                    @Override
                                                                    public void onIdentifyCallBack(CtidReturnParams result) {
                                                                        if (TextUtils.equals(result.getStatus(),
                                                                                "0x0000")) {
                                                                            // 二要素真人识别
                                                                            String enName = QHAESUtil.encrypt(name);

                                                                            String enId = QHAESUtil.encrypt(idn);

                                                                            // iss is carried through unchanged and decides the
                                                                            // final reply shape in twoInfoRealPerson.
                                                                            getHqycjrxqd(host, enName, enId, result.getValue(), iss, callback);
                                                                        } else {
                                                                            ToastUtils2.show(result.getMessage());
                                                                            callback.applyFail(result.getMessage());
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }
                                            } else {
                                                if (data.has("text")) {
                                                    ToastUtils2.show(data.get("text").getAsString());
                                                    callback.applyFail(data.get("text").getAsString());
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message, JsonObject data) {
                                        if (callback != null) {
                                            callback.applyFail(message);
                                        }
                                    }
                                });
                            } else if (callback != null) {
                                // Init failures reach the page with the init-failure prefix plus
                                // the SDK's message.
                                callback.applyFail("人脸识别初始化失败：" + result.getMessage());
                            }
                        }

                        @Override
                        public void onPreExecute() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a null web view at once. Otherwise it focuses the view and asks the input method to
     * show the keyboard. Both steps run inside post, so they execute on the view's UI thread after
     * pending work, and the reply is sent from there.
     */
    public static void showInputKeyboard(final PageHost host, final EJSWebView mWebView, JSONObject args, final Callback callback) {
        if(mWebView == null)
        {
            callback.applyFail("EJSWebView为空");
            return;
        }

        mWebView.post(() -> {
            try {
                // showSoftInput acts on the view that holds input focus, so focus is requested
                // first.
                mWebView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(mWebView, 0);
                } else {
                    // A missing input method service ends with a failure, and no success follows.
                    callback.applyFail("输入法服务不可用");
                    return;
                }

                callback.applySuccess();
            } catch (Exception e) {
                // A blank exception message is replaced by a fixed text, so the page never gets an
                // empty reason.
                callback.applyFail(TextUtils.isEmpty(e.getMessage()) ? "弹出软键盘失败" : e.getMessage());
            }
        });
    }

    /**
     * position is read as a string and converted by ValueUtils.getInt with 0 as the fallback
     * argument, then posted under HOME_TAB. The reply is sent right after posting, not after any
     * screen reacts.
     */
    public static void changeHomeTab(final PageHost host, final EJSWebView mWebView, JSONObject args, final Callback callback) {
        int position = ValueUtils.getInt(args.optString("position"), 0);
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        EventBus.getDefault().post(new EventMessage(HOME_TAB, map));
        callback.applySuccess();
    }

    public static void setCardHeight(final PageHost host, final EJSWebView mWebView, JSONObject args,
                                      final Callback callback) {
        // -1 is the fallback and also the error sentinel, so a page that really sends height -1 is
        // rejected too.
        int height = ValueUtils.getInt(args.optString("height"), -1);
        // The card identifier comes from the page's name key and is posted unchanged under name.
        String cardId = args.optString("name");
        if (height == -1) {
            callback.applyFail("高度参数错误，设置失败");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("height", height);
            map.put("name", cardId);
            EventBus.getDefault().post(new EventMessage(CHANGE_CARD, map));
            callback.applySuccess();
        }
    }

    /**
     * Clears user data through AppApplication.logout and replies success at once. It skips the
     * confirmation, push unregistration and mini-program shutdown that quitUser performs.
     */
    public static void signOut(final PageHost host, final EJSWebView mWebView, JSONObject args, final Callback callback) {
        Context context = host.getPageControl().getContext();
        AppApplication.logout(AppContext.getApplication());
        callback.applySuccess();
    }

    /**
     * Finishes every live activity tracked by the manager except QH_MainActivity, leaving that
     * screen on top, then replies at once.
     */
    public static void goHome(final PageHost host, final EJSWebView mWebView, JSONObject args, final Callback callback) {
        List<Activity> activityList = EpointAppManager.getInstance().getActivities();
        for (Activity activity : activityList) {
            // The class is matched by its name as a string, so moving or renaming QH_MainActivity
            // needs this literal updated. Null entries and activities already finishing are
            // skipped.
            if (null != activity && !activity.isFinishing() && !TextUtils.equals(activity.getClass().getName(), "com.quaralia.workarea.project.view.QH_MainActivity")) {
                activity.finish();
            }

        }
        callback.applySuccess();
    }

    /**
     * Asks for confirmation first. On confirm, if the push plugin is enabled, its provider is
     * asked to unregister. logout runs from both onResponse and onFailure, so a failed
     * unregistration does not block the logout.
     */
    public static void quitUser(final PageHost host, EJSWebView webView, JSONObject jsonObject, final Callback callback) {
        final Context context = host.getPageControl().getContext();
        DialogHelper.showConfirmDialog(context, context.getString(R.string.prompt),
                context.getString(R.string.user_quit), (dialog, which) -> {
                    ICommonInfoProvider commonInfoProvider = ServiceLocator
                            .getService(ICommonInfoProvider.class);
                    boolean havePush = commonInfoProvider.pluginEnable("epointpush");
                    if (havePush) {
                        Map<String, String> dealMap = new HashMap<>();
                        dealMap.put("method", "unRegisterPush");
                        ComponentRouter.getInstance().routePathWithData(context, "epointpush.provider.operation", dealMap, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject data) {
                                logout(context, callback);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                                logout(context, callback);
                            }
                        });

                    } else {
                        // Without the push plugin, logout runs directly.
                        logout(context, callback);
                    }
                }, null);
    }

    /**
     * Shared final step of quitUser. It asks the mini-program provider to stop running mini
     * programs with a null callback, so it does not wait. It then clears user data and replies
     * success when a callback was given.
     */
    public static void logout(Context context, Callback callback) {
        Map<String, String> method = new HashMap<>(1);
        method.put("method", "killAliveMiniPrograms");
        ComponentRouter.getInstance().routePathWithData(context, "xmsdk.provider.operation", method, null);
        // 清空用户数据
        AppApplication.logout(AppContext.getApplication());
        if (callback != null) {
            callback.applySuccess();
        }
    }

    public static void openDzsbkPage(PageHost host, EJSWebView webView, JSONObject jsonObject, final Callback callback) {
        // Reads the capitalised keys Username and Idnumber, unlike the realName and idNumber keys
        // of the face handlers. optString turns missing keys into empty strings.
        String Username = jsonObject.optString("Username");
        String Idnumber = jsonObject.optString("Idnumber");
        CustomApiCall.getEsscInfo(Username, Idnumber).observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Continues only when the server data holds a sign key and a callback exists.
                if (callback != null && data.has("sign")) {
                    String sign = data.get("sign").getAsString();
                    if(!TextUtils.isEmpty(sign)) {
                        // The SDK opens at Biap's main URL with the sign string appended as the
                        // query, i.e. mainUrl + "?" + sign.
                        EsscSDK.getInstance().startSdk(host.getPageControl().getContext(), Biap.getInstance().getMainUrl() + "?" + sign, new ESSCCallBack() {
                            @Override
                            public void onESSCResult(String result) {
                                try {
                                    // The SDK's result string is parsed as a JSON object and
                                    // passed to the page. Text that is not valid JSON is only
                                    // printed.
                                    callback.applySuccess(new JSONObject(result));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String message, JsonObject data) {
                if (callback != null) {
                    // Any request error gives the page this fixed message rather than the server's
                    // message.
                    callback.applyFail("获取电子社保卡签名失败");
                }
            }
        });
    }

    /**
     * Runs the Alipay app authorisation with an auth URL built from app_id. A result code of 9000
     * returns auth_code from the result bundle; any other code fails with memo.
     */
    public static void getAuthCode(PageHost host, EJSWebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, String> params = new HashMap<>();
        //app_id
        String app_id = "YOUR_ALIPAY_APP_ID";
        // app_id is concatenated into the url's query alongside fixed auth_type, scope and state
        // parameters.
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + app_id + "&scope=auth_user&state=init");
        // The task runs from the page activity under the scheme alipaylogin, with AccountAuth as
        // the business type.
        new OpenAuthTask(host.getPageControl().getActivity()).execute(
                "alipaylogin", OpenAuthTask.BizType.AccountAuth,
                params, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resutlCode, String memo, Bundle result) {
                        if (resutlCode == 9000) {
                            final String auth_code = result.getString("auth_code");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("auth_code", auth_code);
                                callback.applySuccess(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            callback.applyFail(memo);
                        }
                    }
                }, true);
    }

    /**
     * Starts Alipay face verification. The SDK's bizCode plus the person's name and id go to the
     * server, and the server's certifyUrl and certifyId are handed to the SDK. The final certifyId
     * is returned to the page.
     */
    public static void clickVeriface(final PageHost host, EJSWebView webView, JSONObject jsonObject, final Callback callback) {
        final String bizCode = ServiceFactory.build().getBizCode(host.getPageControl().getContext());
        // These handlers read lowercase username and idnumber keys, unlike openDzsbkPage's
        // capitalised ones.
        String Username = jsonObject.optString("username");
        String Idnumber = jsonObject.optString("idnumber");
        CustomApiCall.alipayFaceLogin(bizCode, Username, Idnumber, "https://www.baidu.com")
                .observeOn(Schedulers.mainThread())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        if (callback != null) {
                            if (data.has("code") && data.get("code").getAsInt() == 1) {
                                // Fully qualified because org.json.JSONObject is already imported.
                                // The SDK takes fastjson's type, while the page reply below uses
                                // org.json.
                                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                jsonObject.put("url", data.get("certifyUrl").getAsString());
                                jsonObject.put("certifyId", data.get("certifyId").getAsString());
                                // The SDK input uses the lowercase key bizcode for the code
                                // fetched above.
                                jsonObject.put("bizcode", bizCode);
                                ServiceFactory.build().startService(host.getPageControl().getActivity(), jsonObject, new ICallback() {
                                    @Override
                                    public void onResponse(Map<String, String> response) {
                                        String resultStatus = response.get("resultStatus");
                                        // "9001" only shows the waiting toast and sends no reply
                                        // for this response.
                                        if ("9001".equals(resultStatus)) {
                                            ToastUtils2.show("等待支付宝端完成认证");
                                        } else if ("9000".equals(resultStatus)) {
                                            // On "9000" the result entry is itself a JSON string,
                                            // so it is parsed to read certifyId.
                                            com.alibaba.fastjson.JSONObject result = JSON.parseObject(response.get("result"));
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("certifyId", result.get("certifyId"));
                                                callback.applySuccess(jsonObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } else if ("6002".equals(resultStatus)) {
                                            // Each remaining listed status shows its toast and
                                            // fails with the same text.
                                            ToastUtils2.show("网络异常");
                                            callback.applyFail("网络异常");
                                        } else if ("6001".equals(resultStatus)) {
                                            ToastUtils2.show("您取消了业务流程");
                                            callback.applyFail("您取消了业务流程");
                                        } else if ("4000".equals(resultStatus)) {
                                            ToastUtils2.show("系统异常");
                                            callback.applyFail("系统异常");
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.applyFail(host.getPageControl().getContext().getString(R.string
                                            .aipay_face_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.applyFail(message);
                        }
                    }
                });
    }

    /**
     * Opens url in an external app through a chooser.
     */
    public static void openBrowser(PageHost host, EJSWebView webView, JSONObject jsonObject, final Callback callback) {
        try {
            // A missing url makes get throw JSONException, which fails with the exception message.
            String url = jsonObject.get("url").toString();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI.
            // In that case the page is told to download a browser instead of the chooser being
            // started.
            if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                intent.resolveActivity(webView.getContext().getPackageManager());
                // Wrapping the intent in createChooser shows every handler, even when the user has
                // set a default.
                webView.getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                callback.applySuccess();
            } else {
                ToastUtils2.show("请下载浏览器");
                callback.applyFail("请下载浏览器");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }
    }

}
