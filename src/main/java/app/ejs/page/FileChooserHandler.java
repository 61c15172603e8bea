/*
 * Serves a web page's file-input request by turning its accept type into a camera, video recorder,
 * album or file picker, or a bottom menu of these, and then hands the chosen Uris back to the web
 * view. showFileChooser stores the web callback and calls dealOpenFileChooser, which starts a
 * picker from the fragment under one of the request codes below. The host later passes the
 * activity result to onChooseFileResult, which compresses or checks the files before
 * filePathCallback delivers them. Both stored callbacks are single-use and are cleared once they
 * have delivered. Cancels, denied permissions and most failures deliver null, so the page stops
 * waiting.
 */
package app.ejs.page;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.R;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChooseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.device.CameraPicker;
import app.device.PermissionUtils;
import vendor.platform.web.page.PageHost;
import app.common.web.view.chrome.ChromeClient;
import app.file.FileIntents;
import app.startup.AppContext;
import app.ui.menu.BottomMenuView;
import app.ui.toast.ToastUtils2;
import app.util.ValueUtils;

import java.io.File;
import java.util.List;

public class FileChooserHandler implements ChromeClient {
    /**
     * Request codes given to the launched pickers; onChooseFileResult uses them to tell which
     * picker returned, so each value must stay distinct from the others.
     */
    public static final int CAMERA_REQUEST_CODE = 8193;
    public static final int IMAGE_REQUEST_CODE = 8194;
    public static final int FILE_REQUEST_CODE = 8195;
    public static final int CAMERA_VIDEO_REQUEST_CODE = 8196;
    public static final int IMAGE_VIDEO_REQUEST_CODE = 12289;
    /**
     * Raw single-value callback; it receives only the first Uri of a result and is cleared after
     * one delivery.
     */
    public ValueCallback filePathCallback;
    /**
     * Multi-Uri callback stored by showFileChooser; it is cleared after one delivery, so a later
     * result cannot reach a chooser that has already been answered.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Built lazily on the first menu display, reused afterwards, and dropped in onDestroy.
     */
    public BottomMenuView menuView;
    public final Fragment fragment;
    public CameraPicker photoSelector;
    /**
     * Localized labels loaded in init; dealOpenFileChooser substitutes them into the accept string
     * and the menu compares tapped item text against them, so the same strings serve as both
     * display text and type keys.
     */
    public String imageTitle;
    public String cameraTtile;
    public String fileTitle;
    public String videoTitle;
    /**
     * Options of the most recent showMenuItem call; the menu listener is built only once, so it
     * reads these fields instead of capturing per-call arguments.
     */
    private boolean menuImageVideo;
    private boolean menuMultiple;


    public FileChooserHandler(Fragment fragment) {
        this.fragment = fragment;
        init();

    }

    /**
     * Takes the fragment from the page host's control; that fragment launches every picker and so
     * receives the results for the request codes above.
     */
    public FileChooserHandler(PageHost pageHost) {
        this.fragment = pageHost.getPageControl().getFragment();
        init();
    }

    /**
     * Shared by both constructors; the labels are read from the application resources once, at
     * construction.
     */
    private void init() {
        photoSelector = new CameraPicker();
        imageTitle = AppContext.getApplication().getString(R.string.album);
        cameraTtile = AppContext.getApplication().getString(R.string.take_photo);
        fileTitle = AppContext.getApplication().getString(R.string.file_name);
        videoTitle = AppContext.getApplication().getString(R.string.record_video);
    }

    public void setFilePathCallback(ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks) {
        this.filePathCallbacks = filePathCallbacks;
    }

    /**
     * Delivers a result to whichever callbacks are set and then clears each one, so each fires at
     * most once. An exception thrown by the receiving side is printed rather than rethrown, so the
     * second callback still runs. The single-value callback gets uris[0], or null when uris is
     * null.
     */
    public void filePathCallback(Uri[] uris) {
        if (filePathCallbacks != null) {
            try {
                filePathCallbacks.onReceiveValue(uris);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            filePathCallbacks = null;
        }
        if (filePathCallback != null) {

            try {
                filePathCallback.onReceiveValue(uris == null ? null : uris[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            filePathCallback = null;
        }

    }

    // 路径为空时从 intent 的 data 或 ClipData 中取 uri
    private void callBackByPath(String path, Intent intent) {
        if (TextUtils.isEmpty(path)) {
            Uri[] uris = null;
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // ClipData holds multi-selection results; each item's Uri fills the array in order.
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
            }
            // A single data Uri is preferred over the ClipData list when both are present; when
            // neither is present, null is delivered.
            filePathCallback(dataString != null ? new Uri[]{Uri.parse(dataString)} : uris);
        } else {
            filePathCallback(file2Uri(path));
        }
    }

    /**
     * 处理input type=file
     *
     * @param acceptType
     */
    public void dealOpenFileChooser(String acceptType, boolean multiple) {
        // A null accept type returns without delivering anything, which leaves the stored callback
        // unanswered; an empty string instead means camera or album.
        if (acceptType == null) {
            return;
        }
        String accept = TextUtils.isEmpty(acceptType) ? "image_camera" : "*/*".equals(acceptType) ? "image_camera_file" : acceptType.split("/")[0];
        //存在image_imagevideo
        boolean imageVideo = accept.contains("imagevideo");
        // imagevideo must be replaced before image, or image would match inside it and leave video
        // behind. Example: with labels A for album and C for camera, image_camera becomes A_C and
        // splits into two menu entries.
        accept = accept.replace("imagevideo", imageTitle).
                replace("image", imageTitle)
                .replace("camera", cameraTtile)
                .replace("file", fileTitle)
                .replace("video", videoTitle);
        String[] types = accept.split("_");
        // A single type opens directly; an unknown single one opens the file chooser. Several
        // types show the bottom menu.
        if (types.length == 1) {
            // types[0] is compared with the labels, not the keywords, because substitution has
            // already run.
            if (cameraTtile.equals(types[0])) {
                // Without camera permission the permission request is raised and null is delivered
                // at once, so the page has to ask again after the user grants access.
                if (!PermissionUtils.hasAllPermissions(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS)) {//禁止后，再拉起
                    PermissionUtils.requestPermissions2(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
                    filePathCallback(null);
                    return;
                }
                photoSelector.captureFragmentImage(fragment, CAMERA_REQUEST_CODE);
            } else if (videoTitle.equals(types[0])) {
                if (!PermissionUtils.hasAllPermissions(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS)) {//禁止后，再拉起
                    PermissionUtils.requestPermissions2(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
                    filePathCallback(null);
                    return;
                }
                photoSelector.captureFragment(fragment, MediaStore.ACTION_VIDEO_CAPTURE, CAMERA_VIDEO_REQUEST_CODE);
            } else if (imageTitle.equals(types[0])) {
                // If the album picker throws while launching, a toast is shown and null is
                // delivered.
                try {
                    if (imageVideo) { //imagevideo
                        photoSelector.pickMediaFragment(fragment, multiple, IMAGE_VIDEO_REQUEST_CODE);
                    } else { //image
                        photoSelector.pickImageFragment(fragment, multiple, IMAGE_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    //相册打开异常
                    ToastUtils2.show(AppContext.getApplication().getString(R.string.toast_no_album));
                    filePathCallback(null);
                }
            } else if (fileTitle.equals(types[0])) {
                //文件的
                //目前只能使用自己的文件选择器
                try {
                    // Probes whether the newer chooser class can be loaded; if it cannot, the
                    // older chooser is started with no multiple flag.
                    Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
                    FileChoose2Activity.startFileChooseFromSupportFragment(fragment, multiple ? 1 : 0, true, FILE_REQUEST_CODE);//1表示多选
                } catch (ClassNotFoundException e) {
                    FileChooseActivity.startFileChooseActivity(fragment, FILE_REQUEST_CODE);
                    e.printStackTrace();
                }
            } else {
                // Any other single type, such as application or text, restarts with the keyword
                // file. On that second pass it maps to the file label and opens the file chooser,
                // so the recursion goes only one level deep; imageVideo has no effect there.
                dealOpenFileChooser("file", multiple);
            }
        } else {
            // Several types go to the bottom menu; an empty first segment there falls back to
            // camera and album.
            showMenuItem(types, imageVideo, multiple);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onChooseFileResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result, including backing out, delivers null; an OK result with an
        // unrecognised request code delivers nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) { // 拍照压缩
                // The compressed path arrives asynchronously, so delivery happens inside the
                // lambda once compression has finished.
                photoSelector.compressCapturedImage(path -> {
                    filePathCallback(file2Uri(path));
                });
            } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE) { // 录制视频
                // Recorded video is not compressed; the path the picker noted at capture start
                // only goes through the existence and size checks.
                filePathCallback(file2Uri(photoSelector.getFilePath()));
            } else if ((requestCode == IMAGE_REQUEST_CODE || requestCode == IMAGE_VIDEO_REQUEST_CODE)) { // 相册回调--

                Uri[] photos = photoSelector.getUrisFromIntent(intent);

                // Starts sequential per-image compression at index 0; the result is delivered only
                // after the last item.
                handlePick(fragment.getActivity(), 0, photos);

            } else if (requestCode == FILE_REQUEST_CODE) {
                // The file chooser may return a single path or a JSON array of paths for
                // multi-select.
                String path = FileIntents.getPathFromIntent(fragment.getActivity(), intent);
                try {
                    //尝试判断路径json集合
                    JsonParser parser = new JsonParser();
                    // Parsing decides the form: a JSON array becomes a list whose entries are each
                    // checked and converted, and any other parse result is treated as one path. A
                    // parse exception also falls back to one path unless the text is blank, in
                    // which case nothing is delivered.
                    if (parser.parse(path).isJsonArray()) {
                        List<String> stringList = new Gson().fromJson(parser.parse(path), new TypeToken<List<String>>() {
                        }.getType());
                        filePathCallback(file2Uri(stringList));
                    } else {
                        filePathCallback(file2Uri(path));
                    }
                } catch (Exception e) {
                    //解析异常
                    if (!TextUtils.isEmpty(path.trim())) {
                        filePathCallback(file2Uri(path));
                    }
                }
            }
        } else {
            filePathCallback(null);
        }

    }

    /**
     * Compresses picked images one at a time by recursing from each compression callback, so item
     * i+1 starts only after item i finishes. The array is edited in place and delivered once,
     * after the last index. When compression returns a different path, the entry is replaced by a
     * FileProvider Uri for the new file; an unchanged path keeps the original Uri. Example: three
     * photos run as indexes 0, 1 and 2, then all three are delivered together.
     */
    private void handlePick(Context context, int index, Uri[] items) {
        String path = photoSelector.getPathFromUri(context, items[index]);
        photoSelector.compressImagePath(path, (path1)->{
            if (!TextUtils.equals(path1,path)){
                //压缩成功
                items[index]=FileIntents.getFileProviderUri(context,new File(path1));

            }
            if (index + 1 < items.length) {
                // 处理下一张图片
                handlePick(context, index + 1, items);
            } else {

                // 所有图片都处理完成
                filePathCallback(items);

            }
        });


    }

    /**
     * 显示底部弹层
     */
    public void showMenuItem(String[] types, boolean imageVideo, boolean multiple) {
        // Null types or an empty first entry default to camera and album.
        if (types == null || TextUtils.isEmpty(types[0])) {
            types = new String[]{cameraTtile, imageTitle};
        }
        // Stored in fields because the click listener is attached only once, when the menu is
        // first built, yet it must see the options of the current request.
        menuImageVideo = imageVideo;
        menuMultiple = multiple;
        // The view and its listeners are created once; later calls only replace the items.
        if (menuView == null) {
            menuView = new BottomMenuView(fragment.getActivity());
            menuView.setOnItemClickListener(new BottomMenuView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Items are matched by their displayed text against the labels, so an entry
                    // that matches none of them, such as audio from an accept string of
                    // image_audio, does nothing when tapped.
                    String title = ((TextView) v).getText().toString();
                    if (imageTitle.equals(title)) {
                        //相册选择
                        try {
                            if (menuImageVideo) { //imagevideo
                                photoSelector.pickMediaFragment(fragment, menuMultiple, IMAGE_VIDEO_REQUEST_CODE);
                            } else { //image
                                photoSelector.pickImageFragment(fragment, menuMultiple, IMAGE_REQUEST_CODE);
                            }
                        } catch (Exception e) {
                            //相册打开失败
                            ToastUtils2.show(AppContext.getApplication().getString(R.string.toast_no_album));
                            filePathCallback(null);
                        }

                    } else if (cameraTtile.equals(title)) {
                        // 拍照(底部弹层调用)
                        if (!PermissionUtils.hasAllPermissions(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS)) {
                            PermissionUtils.requestPermissions2(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
                            filePathCallback(null);
                            return;
                        }
                        photoSelector.captureFragmentImage(fragment, CAMERA_REQUEST_CODE);
                    } else if (fileTitle.equals(title)) {
                        //文件的
                        //目前只能使用自己的文件选择器
                        try {
                            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
                            FileChoose2Activity.startFileChooseFromSupportFragment(fragment, menuMultiple ? 1 : 0, true, FILE_REQUEST_CODE);//1表示多选
                        } catch (ClassNotFoundException e) {
                            FileChooseActivity.startFileChooseActivity(fragment, FILE_REQUEST_CODE);
                            e.printStackTrace();
                        }
                    } else if (videoTitle.equals(title)) {
                        if (!PermissionUtils.hasAllPermissions(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS)) {//禁止后，再拉起
                            PermissionUtils.requestPermissions2(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
                            filePathCallback(null);
                            return;
                        }
                        photoSelector.captureFragment(fragment, MediaStore.ACTION_VIDEO_CAPTURE, CAMERA_VIDEO_REQUEST_CODE);
                    }
                }
            });
            // A dismissal reported as not cancelled delivers nothing, leaving the callback for the
            // launched picker to answer.
            menuView.setOnCancelListener(isCancel -> {
                if (isCancel) {
                    filePathCallback(null);
                }
            });
        }
        menuView.setItems(types);
        menuView.show();


    }

    @Override
    public void onDestroy() {
        // Drops the menu reference so the next request builds a new one; the stored callbacks are
        // not touched.
        if (menuView != null) {
            menuView = null;
        }

    }

    @Override
    public void showFileChooser(WebView webView,
                                ValueCallback<Uri[]> filePathCallback,
                                WebChromeClient.FileChooserParams fileChooserParams) {
        setFilePathCallbacks(filePathCallback);
        // Only the first accept type is used; an empty list yields the empty string, which
        // dealOpenFileChooser treats as camera or album.
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        boolean isMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        String acceptType = acceptTypes.length > 0 ? acceptTypes[0] : "";
        dealOpenFileChooser(acceptType, isMultiple);
    }

    /**
     * Variant for callers that already have a plain accept string instead of FileChooserParams.
     */
    public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, String acceptType, boolean isMultiple) {
        setFilePathCallbacks(filePathCallback);
        dealOpenFileChooser(acceptType, isMultiple);
    }

    /**
     * Converts one path to a one-element Uri array after checking that the file exists and is
     * within the size limit. A missing or oversized file shows a toast and returns null, as does
     * an empty path.
     */
    private Uri[] file2Uri(String path) {
        if (!TextUtils.isEmpty(path)) {
            // 只返回第一个uri 没必要解析多个
            File file = new File(path);
            if (!file.exists()) {
                ToastUtils2.show(AppContext.getApplication().getString(R.string.file_not_found));
                return null;
            } else {
                // The limit in megabytes is read from a string resource, with 50 passed as the
                // default. Example: a limit of 50 allows up to 50 * 1024 * 1024 = 52,428,800
                // bytes; the long factors keep the product from overflowing int.
                int fileLimitSize = ValueUtils.getInt(AppContext.getApplication().getString(R.string.file_limit_size), 50);
                if (file.length() > fileLimitSize * 1024L * 1024L) {
                    ToastUtils2.show(AppContext.getApplication().getString(R.string.file_too_large, fileLimitSize));
                    return null;
                }
            }
            Uri uri = FileIntents.getUri(file);
            return new Uri[]{uri};
        } else {
            return null;
        }
    }

    /**
     * List variant: converts the paths in order and leaves null slots for empty entries. At the
     * first missing or oversized file it shows a toast and returns the array filled so far, so the
     * later slots stay null.
     */
    private Uri[] file2Uri(List<String> path) {
        Uri[] uris = new Uri[path.size()];
        int fileLimitSize = ValueUtils.getInt(AppContext.getApplication().getString(R.string.file_limit_size), 50);
        for (int i = 0; i < path.size(); i++) {
            if (!TextUtils.isEmpty(path.get(i))) {
                File file = new File(path.get(i));
                if (!file.exists()) {
                    ToastUtils2.show(AppContext.getApplication().getString(R.string.file_not_found));
                    return uris;
                }
                if (file.length() > fileLimitSize * 1024L * 1024L) {
                    ToastUtils2.show(AppContext.getApplication().getString(R.string.file_too_large, fileLimitSize));
                    return uris;
                }
                uris[i] = FileIntents.getUri(file);
            }
        }
        return uris;
    }
}
