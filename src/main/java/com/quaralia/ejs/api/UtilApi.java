/*
 * Handles the bridge module registered as "util", which connects web-page calls to native helpers.
 * These cover scanning, QR code creation and reading, video playback, search, image and video
 * pickers, camera capture, text encryption, plugin routing and file calls passed on to IOApi.
 * callMethod picks the handler by name, and provideMethodNames reports the same sixteen names to
 * the bridge. Results go back through the Callback in one of two ways. Synchronous handlers answer
 * it at once. Handlers that launch another screen first store the callback port in the web loader
 * control under a key ("OnScanCode", "OnChoosePic" or "OnPageResult") and do not answer on success
 * themselves. The only state shared across calls is the security provider, which encrypt and
 * decrypt both use.
 */
package com.quaralia.ejs.api;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.callback.ResponseCallback;
import app.platform.core.util.common.MatisseImageEngine;
import app.platform.core.util.common.JsonUtils;
import app.util.ValueUtils;
import app.device.PermissionUtils;
import app.device.CameraPicker;
import app.device.QrCodeUtil;
import app.file.FileIntents;
import app.permission.PermissionRequester;
import app.ejs.page.PageController;
import vendor.platform.web.page.PageHost;
import app.service.ServiceLocator;
import app.router.ComponentRouter;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具类接口
 */
public class UtilApi implements IBridgeImpl {
    /**
     * 注册名为util
     */
    public static String RegisterName = "util";

    /**
     * Looked up from ServiceLocator once, when the instance is created, and reused by every
     * encrypt and decrypt call on this instance.
     */
    public final ISecurityProvider sSecurityProvider = ServiceLocator.getService(ISecurityProvider.class);
    /**
     * Extra key that scan uses to pass the boolean needResult flag inside the Intent it hands to
     * the web loader control.
     */
    public static final String PARAM_KEY_SCAN_NEEDRESULT = "ejs.util.scan#needResult";

    /**
     * Chooses the handler by exact method name. A name with no matching case does nothing, so its
     * callback is never answered.
     */
    @Override
    public void callMethod(String funName, PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        switch (funName) {
            case "scan":
                scan(host, webView, params, callback);
                break;
            case "createQRCode":
                createQRCode(host, webView, params, callback);
                break;
            case "recognizeQRCode":
                recognizeQRCode(host, webView, params, callback);
                break;
            case "playVideo":
                playVideo(host, webView, params, callback);
                break;
            case "goSearch":
                goSearch(host, webView, params, callback);
                break;
            case "getPreviewUrl":
                getPreviewUrl(host, webView, params, callback);
                break;
            case "selectImage":
                selectImage(host, webView, params, callback);
                break;
            case "selectVideo":
                selectVideo(host, webView, params, callback);
                break;
            case "prevImage":
                prevImage(host, webView, params, callback);
                break;
            case "cameraImage":
                cameraImage(host, webView, params, callback);
                break;
            case "encrypt":
                encrypt(host, webView, params, callback);
                break;
            case "decrypt":
                decrypt(host, webView, params, callback);
                break;
            case "invokePluginApi":
                invokePluginApi(host, webView, params, callback);
                break;
            case "openFile":
                openFile(host, webView, params, callback);
                break;
            case "selectFile":
                selectFile(host, webView, params, callback);
                break;
            case "downloadFile":
                downloadFile(host, webView, params, callback);
                break;
        }
    }

    /**
     * This list must stay in step with the cases in callMethod. A name added to only one of the
     * two is either never offered to the page or never handled.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("scan");
        methodNames.add("createQRCode");
        methodNames.add("recognizeQRCode");
        methodNames.add("playVideo");
        methodNames.add("goSearch");
        methodNames.add("getPreviewUrl");
        methodNames.add("selectImage");
        methodNames.add("selectVideo");
        methodNames.add("prevImage");
        methodNames.add("cameraImage");
        methodNames.add("encrypt");
        methodNames.add("decrypt");
        methodNames.add("invokePluginApi");
        methodNames.add("openFile");
        methodNames.add("selectFile");
        methodNames.add("downloadFile");
        return methodNames;
    }

    /**
     * 扫一扫方法
     *
     * @param params:{           参数说明
     *                           <p>
     *                           "needResult":1      是否需要返回扫码结果，1表示需要返回，0表示不需要返回
     *                           }
     */
    public void scan(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        // A missing needResult counts as 1, so the default is true. Only the exact value 1 gives
        // true; for example, 0 or 2 both give false.
        boolean needResult = (1 == params.optInt("needResult", 1));
        // 注册Callbacker
        host.getWebloaderControl().putParam("OnScanCode", callback.getPort());
        // No scan screen is started here. The web loader control receives a made-up activity
        // result with the scan request code and RESULT_OK, and the Intent carries the needResult
        // flag.
        Intent data = new Intent();
        data.putExtra(PARAM_KEY_SCAN_NEEDRESULT, needResult);
        host.getWebloaderControl().handleActivityResult(ScanCaptureActivity.REQUEST_CODE, Activity.RESULT_OK, data);
    }

    public void createQRCode(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        String qrCodeStr = params.optString("qrCodeStr");
        // Size is the side length in pixels of a square image and defaults to 200. Only 200 to
        // 2000 inclusive is accepted: 150 and 2001 fail, while 200 and 2000 pass.
        int size = params.optInt("size", 200);
        if (size > 2000 || size < 200) {
            callback.applyFail("参数异常");
            return;
        }
        try {
            // The encoded image string is prefixed as a JPEG base64 data URI, so the page can use
            // the "img" value directly as an image source.
            String basePath = "data:image/jpeg;base64,";
            String bitmapPath = basePath + QrCodeUtil.encodeQrCodeToString(qrCodeStr, BarcodeFormat.QR_CODE, size, size);
            Map<String, Object> data = new HashMap<>();
            data.put("img", bitmapPath);
            callback.applySuccess((Object) data);
        } catch (WriterException e) {
            e.printStackTrace();
            callback.applyFail("二维码生成失败");
        }
    }

    public void recognizeQRCode(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        // optString returns an empty string for a missing key. When both inputs are given, imgPath
        // takes priority and imgBase64 is ignored.
        String imgPath = params.optString("imgPath");
        String imgBase64 = params.optString("imgBase64");
        String qrCode = "";

        if (!TextUtils.isEmpty(imgPath)) {
            qrCode = QrCodeUtil.decodeQrFromSource(imgPath);
        } else if (!TextUtils.isEmpty(imgBase64)) {
            qrCode = QrCodeUtil.decodeQrFromBase64(imgBase64);
        } else {
            // Neither source was supplied, so the call fails with the generic request-error string
            // from resources.
            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
            return;
        }

        // Decoding that gives an empty result is treated as a failed recognition, not as an empty
        // successful value.
        if (TextUtils.isEmpty(qrCode)) {
            callback.applyFail("二维码识别失败");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        // The decoded text is returned under the key "corePath".
        data.put("corePath", qrCode);
        callback.applySuccess((Object) data);
    }

    public void playVideo(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        String videoUrl = params.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
        } else {
            // Any URL not starting with "http" (an "https" URL still starts with it) is first
            // tried as a local file path. If no such file exists, the string falls through and is
            // opened as a URI below.
            if (!videoUrl.startsWith("http")) {
                File file = new File(videoUrl);
                if (file.exists()) {
                    // An existing local file is opened with FileIntents, and the call reports
                    // success without checking whether a viewer accepted it.
                    FileIntents.openFile(host.getPageControl().getActivity(), file);
                    callback.applySuccess();
                    return;
                }
            }
            Uri uri = Uri.parse(videoUrl);
            // 创建Intent，使用默认的视频播放器播放网络视频
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            try {
                host.getPageControl().getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
                return;
            }
            callback.applySuccess();
        }
    }


    public void goSearch(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        try {
            // The caller's params object is changed in place by adding the search activity class
            // name. PageApi.openLocal then opens that activity with the rest of the page's
            // parameters.
            params.putOpt("className", CommonSearchActivity.class.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageApi.openLocal(host, webView, params, callback);
    }

    public void encrypt(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        String text = params.optString("text");
        String typeStr = params.optString("type");
        // usedefaultkey is only used when the type is 2, where it is parsed to an int flag for the
        // flagged encryption call.
        String useDefaultKey = params.optString("usedefaultkey", "0");
        int type = 0;
        SecurityParam securityParam;
        // With an explicit type, a SecurityParam is built from that type and the optional keys
        // array. Without one, the app-wide SecurityParam is used and type stays 0, so the flagged
        // path is never taken.
        if (!TextUtils.isEmpty(typeStr)) {
            type = ValueUtils.parseInt(typeStr, 0);
            String[] keys = new String[0];
            // Keys are read only when present. The empty array passed to toArray serves as the
            // element-type template and as the result when nothing is read.
            if (params.has("keys")) {
                JSONArray jsonArray = params.optJSONArray("keys");
                keys = JsonUtils.toArray(jsonArray, keys);
            }
            securityParam = new SecurityParam(type, keys);
        } else {
            securityParam = ServiceLocator.getService(ICommonInfoProvider.class).getSecurityParam();
        }

        Map<String, Object> data = new HashMap<>();
        // Worked example: type "2" with usedefaultkey "1" calls encryptTextWithFlag with flag 1.
        // Type "1", or no type at all, calls plain encryptText.
        if (type == 2) {
            data.put("text", sSecurityProvider.encryptTextWithFlag(text, securityParam, ValueUtils.parseInt(useDefaultKey, 0)));
        } else {
            data.put("text", sSecurityProvider.encryptText(text, securityParam));
        }

        // The ciphertext is always returned under "text". Any failure inside the provider is not
        // separated out here.
        callback.applySuccess((Object) data);
    }

    /**
     * Reads the same parameters as encrypt, with the same defaults and branching, but calls the
     * provider's decrypt methods.
     */
    public void decrypt(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        String text = params.optString("text");
        String typeStr = params.optString("type");
        String useDefaultKey = params.optString("usedefaultkey", "0");
        int type = 0;
        SecurityParam securityParam;
        if (!TextUtils.isEmpty(typeStr)) {
            type = ValueUtils.parseInt(typeStr, 0);
            String[] keys = new String[0];
            if (params.has("keys")) {
                JSONArray jsonArray = params.optJSONArray("keys");
                keys = JsonUtils.toArray(jsonArray, keys);
            }
            securityParam = new SecurityParam(type, keys);
        } else {
            securityParam = ServiceLocator.getService(ICommonInfoProvider.class).getSecurityParam();
        }

        Map<String, Object> data = new HashMap<>();
        if (type == 2) {
            // Type 2 uses the flagged decrypt with the parsed usedefaultkey flag. Every other type
            // uses plain decryptText with the chosen SecurityParam.
            data.put("text", sSecurityProvider.decryptTextWithFlag(text, securityParam, ValueUtils.parseInt(useDefaultKey, 0)));
        } else {
            data.put("text", sSecurityProvider.decryptText(text, securityParam));
        }
        callback.applySuccess((Object) data);
    }

    /**
     * Kept only for older pages. It forwards all arguments unchanged to the matching static method
     * in IOApi.
     */
    @Deprecated
    public void selectFile(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        IOApi.selectFile(host, webView, params, callback);
    }

    @Deprecated
    public void openFile(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        IOApi.openFile(host, webView, params, callback);
    }

    @Deprecated
    public void downloadFile(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        IOApi.downloadFile(host, webView, params, callback);
    }

    public void invokePluginApi(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        // The callback port is reused as the activity request code, so it must parse to a value
        // from 0 to 65535. For example, port "42" gives code 42, while "70000" fails the check
        // below.
        int requestCode = ValueUtils.parseInt(callback.getPort(), -1);
        if (requestCode < 0 || requestCode >= 65536) {
            callback.applyFail("回调id异常，请确认前端框架版本已升级至7.3.2+");
            return;
        }
        // The request code is recorded under "OnPageResult" before routing, so a later page result
        // can be matched to this call.
        host.getWebloaderControl().putParam("OnPageResult", requestCode + "");
        // The fixed entries port, requestcode and agent are written first. A dataMap key with the
        // same name overwrites them; for example, dataMap {"agent":"x"} replaces "ejs".
        Map<String, String> tparams = new HashMap<>();
        tparams.put("port", callback.getPort());
        tparams.put("requestcode", requestCode + "");
        tparams.put("agent", "ejs");
        JSONObject jsonObject = params.optJSONObject("dataMap");
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Every dataMap value is turned into a string with optString, so nested objects
                // and numbers reach the route as text.
                tparams.put(key, jsonObject.optString(key));
            }
        }
        // The route is chosen by the page's "path" parameter. A successful response is converted
        // to a JSONObject for the page, and a failure with an empty message is given a fixed
        // default message.
        ComponentRouter.getInstance().routePathWithData(webView.getContext(), params.optString("path"), tparams, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                callback.applySuccess(JsonUtils.toJSONObject(response));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.applyFail(TextUtils.isEmpty(errorMsg) ? "API调用异常" : errorMsg);
            }
        });
    }

    public void cameraImage(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        // The width defaults to 720 and the quality to 70. defaultCamera becomes 1 only when the
        // string is exactly "1"; every other value, or none, gives 0.
        int maxWidth = params.optInt("width", 720);
        int qua = params.optInt("quality", 70);
        int defaultCamera = "1".equals(params.optString("defaultCamera", "0")) ? 1 : 0;
        // The port is stored before capture starts, because the captured image is delivered later
        // and not through this method.
        host.getWebloaderControl().putParam("OnChoosePic", callback.getPort());

        CameraPicker capturer = host.getWebloaderControl().getPicChooser();
        capturer.setQuality(qua);
        capturer.setMaxWidth(maxWidth);
        // Quality and maximum width are set on the chooser before the capture starts, and the
        // capture uses the page controller's shared choose-picture request code.
        capturer.captureImageForObject(host, PageController.choosePicRequestCode, defaultCamera);

    }

    public void prevImage(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        // The permission requester needs a support fragment manager, so the page's activity must
        // be a FragmentActivity. Otherwise the call fails straight away with the no-permission
        // message.
        Activity oldActivity = host.getPageControl().getActivity();
        if (!(oldActivity instanceof FragmentActivity)) {
            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
        } else {
            PermissionRequester.INSTANCE.enqueueWithoutDescription(((FragmentActivity) oldActivity).getSupportFragmentManager(),
                    PermissionUtils.IMAGE_PERMISSIONS, hasPermission -> {
                if (hasPermission) {
                    // The index defaults to 0 and must be smaller than the number of photos; for
                    // example, with three photos, index 3 fails.
                    int index = params.optInt("index", 0);
                    String[] selectedPhotosList = new String[]{};
                    JSONArray jsonArray = params.optJSONArray("selectedPhotos");
                    selectedPhotosList = JsonUtils.toArray(jsonArray, selectedPhotosList);
                    ArrayList<String> paths = new ArrayList<>(Arrays.asList(selectedPhotosList));
                    if (index >= paths.size()) {
                        callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
                        // The permission lambda must return a value, so it returns null whether
                        // the preview opens or fails.
                        return null;
                    }
                    //注册Callback
                    host.getWebloaderControl().putParam("OnChoosePic", callback.getPort());
                    Intent intent = PhotoPreview.builder().setPhotos(paths)
                            .setCurrentItem(index)
                            .setShowDeleteButton(false)
                            .getIntent(host.getPageControl().getActivity());
                    // The preview is started from the page's fragment with request code 666. When
                    // there is no fragment, nothing is launched.
                    Fragment fragment = host.getPageControl().getFragment();
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 666);
                    }
                } else {
                    callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
                }
                return null;
            });
        }
    }

    //选择图片(多选)
    public void selectImage(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        Activity oldActivity = host.getPageControl().getActivity();
        if (!(oldActivity instanceof FragmentActivity)) {
            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
        } else {
            PermissionRequester.INSTANCE.enqueueWithoutDescription(((FragmentActivity) oldActivity).getSupportFragmentManager(),
                    PermissionUtils.IMAGE_PERMISSIONS, hasPermission -> {
                if (hasPermission) {
                    // photoCount defaults to 9 and must be at least 1. showCamera and showGif are
                    // on only for the string "1", and previewEnabled defaults to "1", so it is on.
                    int num = params.optInt("photoCount", 9);
                    boolean showCamera = "1".equals(params.optString("showCamera", "0"));
                    boolean showGif = "1".equals(params.optString("showGif", "0"));
                    boolean previewEnabled = "1".equals(params.optString("previewEnabled", "1"));
                    String[] selectedPhotosList = new String[]{};
                    JSONArray jsonArray = params.optJSONArray("selectedPhotos");
                    // Already-selected photos are passed to the picker as its starting selection.
                    // A missing selectedPhotos array gives an empty selection.
                    selectedPhotosList = JsonUtils.toArray(jsonArray, selectedPhotosList);
                    ArrayList<String> paths = new ArrayList<>(Arrays.asList(selectedPhotosList));

                    if (num < 1) {
                        callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
                    } else {
                        // The port is stored under "OnChoosePic" only after the count is checked,
                        // so a rejected call leaves no stored port.
                        host.getWebloaderControl().putParam("OnChoosePic", callback.getPort());
                        Intent intent = PhotoPicker.builder().setPhotoCount(num).setShowCamera(showCamera).setShowGif(showGif).setSelected(paths).setPreviewEnabled(previewEnabled).getIntent(host.getPageControl().getActivity());
                        Fragment fragment = host.getPageControl().getFragment();
                        if (fragment != null) {
                            // The picker is started from the page's fragment with request code
                            // 233.
                            fragment.startActivityForResult(intent, 233);
                        }
                    }
                } else {
                    callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
                }
                return null;
            });
        }
    }

    /**
     * Reads three values from the common user info. "previewUrl" is always returned, even when
     * empty, while the other two are added only when they are non-empty.
     */
    public void getPreviewUrl(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        String previewurl = provider.getUserInfo().optString("previewurl");
        data.put("previewUrl", previewurl);
        String previebnwurl = provider.getUserInfo().optString("previebnwurl");
        String repalceurl = provider.getUserInfo().optString("repalceurl");
        if (!TextUtils.isEmpty(previebnwurl)) {
            data.put("previebnwurl", previebnwurl);
        }
        if (!TextUtils.isEmpty(repalceurl)) {
            data.put("repalceurl", repalceurl);
        }
        callback.applySuccess(data);
    }

    //选择视频
    public void selectVideo(PageHost host, EJSWebView webView, JSONObject params, Callback callback) {
        Activity oldActivity = host.getPageControl().getActivity();
        if (!(oldActivity instanceof FragmentActivity)) {
            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
        } else {
            // On Android 13 (TIRAMISU) and later, the request is for READ_MEDIA_VIDEO. Older
            // versions request WRITE_EXTERNAL_STORAGE.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            PermissionRequester.INSTANCE.enqueueWithoutDescription(((FragmentActivity) oldActivity).getSupportFragmentManager(),
                    new String[]{permission}, hasPermission -> {
                        if (hasPermission) {
                            // videoCount defaults to 1, and values below 1 fail with the
                            // request-error string.
                            int num = params.optInt("videoCount", 1);
                            if (num < 1) {
                                callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.status_request_error));
                            } else {
                                // Unlike the image methods, the port here is stored only after a
                                // fragment is found, because the selector is built from that
                                // fragment.
                                Fragment fragment = host.getPageControl().getFragment();
                                if (fragment != null) {
                                    host.getWebloaderControl().putParam("OnChoosePic", callback.getPort());
                                    // The selector shows video only and allows recording a new
                                    // video, with the FileIntents authority used for the captured
                                    // file. It allows up to num items and returns its result under
                                    // the page controller's multi-choice request code.
                                    SelectionCreator matisse = Matisse.from(fragment)
                                            .choose(MimeType.ofVideo());
                                    matisse.showSingleMediaType(true);
                                    matisse.countable(false);
                                    matisse.captureStrategy(new CaptureStrategy(true, FileIntents.authority));
                                    matisse.capture(true);
                                    matisse.maxSelectable(num);
                                    matisse.restrictOrientation(1);
                                    matisse.thumbnailScale(0.8f);
                                    matisse.theme(com.quaralia.ejs.R.style.Matisse_Dracula);
                                    matisse.imageEngine(new MatisseImageEngine());
                                    matisse.forResult(PageController.choosePicMultiRequestCode);
                                }
                            }
                        } else {
                            callback.applyFail(host.getPageControl().getContext().getString(com.quaralia.ejs.R.string.toast_no_permission));
                        }
                        return null;
                    });

        }
    }
}
