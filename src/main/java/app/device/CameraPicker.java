/*
 * Starts camera capture and gallery picking from an Activity, a support Fragment or a platform
 * Fragment, and turns the results into file paths and compressed images. Capture first obtains
 * camera permission, then sends an intent whose EXTRA_OUTPUT is a FileProvider URI from
 * createOutputUri, which also stores the target in filePath. After the camera returns,
 * compressCapturedImage reads that same filePath, so capture and compression must use the same
 * instance, in that order. Picked images are resolved back to paths through the content resolver's
 * _data column and compressed with Luban, with results delivered through PathCallback.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.startup.AppContext;
import app.file.FileIntents;
import app.permission.PermissionRequester;
import com.base.common.util.date.DateFormatter;
import app.util.StorageUtil;

import com.quaralia.core.util.service.IFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 相机/相册拍照工具类.
 * 可以调用Activity/Fragment
 */
public class CameraPicker {
    public String saveDir; // 存放照片的路径
    public int quality = 70; // 图片压缩质量
    public String filePath; //保存文件路径

    //保存结果后的回调
    public interface PathCallback {
        /**
         * Receives the final path. Depending on the method, a failed compression reports either
         * the original path or an empty string.
         */
        void onPathReady(String path);
    }

    /**
     * 设置压缩质量
     *
     * @param quality 图片压缩质量
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Widest image width (px) the page asks for.
     */
    public int maxWidth = 720;

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    //修改Action为自动模式
    public void applyPickAction(Boolean allowMultiple, Intent intent) {
        // The action switches to GET_CONTENT only for multi-select when PickerCompat reports an
        // image or video type; otherwise the intent keeps its action. allowMultiple is unboxed
        // here, so it must not be null.
        if (allowMultiple) {
            if (PickerCompat.isImageType() || PickerCompat.isVideoType())
                intent.setAction("android.intent.action.GET_CONTENT");
        }
    }

    public CameraPicker() {

    }

    /**
     * When no directory was set, falls back on first use to the directory from StorageUtil and
     * keeps it in saveDir for later calls.
     */
    public String getSaveDir() {
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = StorageUtil.getStorageDir();
        }

        return saveDir;
    }


    /**
     * 从Pick Intent中获取Path
     */
    public String getPathFromIntent(Context context, Intent intent) {
        Uri selectedImage = intent.getData();
        return getPathFromUri(context, selectedImage);
    }

    /**
     * 从Uri中获取Path
     */
    public String getPathFromUri(Context context, Uri imageUri) {
        // Queries every column of the URI and reads the _data column from the first row. Returns
        // an empty string when the URI is null, the query gives no cursor, no _data column exists,
        // or the query throws.
        String path = "";
        if (imageUri != null) {
            // 通过ContentResolver查询文件的_data列
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(imageUri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getColumnCount(); ++i) {
                        if (TextUtils.equals(cursor.getColumnName(i), "_data")) {
                            path = cursor.getString(i);
                            break;
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return path;
    }

    /**
     * 检测摄像头是否可用：<br />
     * <p>
     * Camera.CameraInfo.CAMERA_FACING_BACK<br />
     * <p>
     * Camera.CameraInfo.CAMERA_FACING_FRONT
     */
    public static boolean hasCamera(int facing) {
        // Walks every camera id, reusing one CameraInfo, and stops at the first camera facing the
        // requested way.
        boolean hascam = false;
        int cameracount = Camera.getNumberOfCameras();
        Camera.CameraInfo camerainfo = new Camera.CameraInfo();
        for (int i = 0; i < cameracount; i++) {
            Camera.getCameraInfo(i, camerainfo);
            if (facing == camerainfo.facing) {
                hascam = true;
                break;
            }
        }

        return hascam;
    }


    /**
     * Builds the name from the current time formatted by DateFormatter plus "s.mp4" or "s.jpg",
     * creating the directory if needed. The name is appended to saveDir with no separator, so
     * saveDir must end with one: for saveDir "/p/" and a formatted time T, an image gets
     * "/p/Ts.jpg". getSaveDir runs before the concatenation, so saveDir is filled in by then.
     */
    public final String buildFileName(Boolean isVideo) {
        final String picName = DateFormatter.format(new Date(), "yyyyMMddHHmss");
        String fileName = picName + (isVideo ? "s.mp4" : "s.jpg");

        File dirFile = new File(getSaveDir());
        if (!dirFile.exists())
            dirFile.mkdirs();
        return saveDir + fileName;
    }

    /**
     * Only ACTION_VIDEO_CAPTURE yields an .mp4 target; any other action string, including null,
     * gets a .jpg. The method sets filePath as a side effect, so each launch overwrites the path
     * of the previous capture. Both branches build the URI with FileIntents.authority; the
     * provider branch also calls getFileProvider first.
     */
    public final Uri createOutputUri(String video) {
        filePath = buildFileName(TextUtils.equals(video, MediaStore.ACTION_VIDEO_CAPTURE));
        File imageFile = new File(filePath);
        Application app = AppContext.getApplication();
        IFileProvider provider = FileIntents.fileProvider;
        Uri selectedUri;
        if (provider != null) {
            provider.getFileProvider();
            selectedUri = FileProvider.getUriForFile(app, FileIntents.authority, imageFile);
        } else {
            selectedUri = FileProvider.getUriForFile(app, FileIntents.authority, imageFile);
        }

        return selectedUri;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Multi-select results arrive as ClipData, and items without a URI are skipped. A single
     * result falls back to getData, added as-is, so the array then holds one element that can be
     * null.
     */
    public Uri[] getUrisFromIntent(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();

        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else {
            uris.add(data.getData());
        }
        return uris.toArray(new Uri[uris.size()]);
    }


    public void onRequestResult(int result) {
    }

    public static String pathOf(CameraPicker cameraPicker) {
        return cameraPicker.filePath;
    }

    /**
     * Returns without calling back when no capture path is stored. For a quality outside 1 to 99,
     * the original path is reported synchronously and quality is reset to 70 for the next call.
     * Otherwise Luban compresses the file asynchronously, and a failure reports the uncompressed
     * path.
     */
    public void compressCapturedImage(PathCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (quality <= 0 || quality >= 100) {
            callback.onPathReady(filePath);
            quality = 70;
            return;
        }
        top.zibin.luban.Luban.Builder builder = top.zibin.luban.Luban.with(AppContext.getApplication());
        builder.load(filePath);
        // Only paths ending in .bmp, .jpg, .png or .jpeg, in any letter case, pass this filter.
        builder.filter(path -> !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".bmp") || path.toLowerCase().endsWith(".jpg")
                || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpeg")));
        builder.setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onPathReady(pathOf(CameraPicker.this));
            }

            @Override
            public void onSuccess(File file) {
                callback.onPathReady(file.getPath());
            }
        });
        // Asks Luban to keep the alpha channel only for PNG sources.
        builder.setFocusAlpha(filePath.toLowerCase().endsWith(".png"));
        builder.launch();
    }

    /**
     * Resolves the picked URI to a path through getPathFromUri and compresses it. Unlike the
     * capture case, a failure reports an empty string, so callers must treat "" as no image.
     */
    public void compressPickedImage(Context context, Intent data, PathCallback callback) {
        String filename = getPathFromIntent(context, data);

        top.zibin.luban.Luban.Builder builder = top.zibin.luban.Luban.with(AppContext.getApplication());
        builder.load(filename); // 图片路径
        builder.filter(path -> !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".bmp") || path.toLowerCase().endsWith(".jpg")
                || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpeg")));

        builder.setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onPathReady("");
            }

            @Override
            public void onSuccess(File file) {
                callback.onPathReady(file.getPath());
            }
        });

        builder.setFocusAlpha(filename.toLowerCase().endsWith(".png"));
        builder.launch(); // 开始压缩
    }

    /**
     * Compresses an arbitrary path; a failed compression still hands the input path to the
     * callback.
     */
    public void compressImagePath(String path, PathCallback callback) {
        top.zibin.luban.Luban.Builder builder = top.zibin.luban.Luban.with(AppContext.getApplication());
        builder.load(path);
        builder.filter(p -> !TextUtils.isEmpty(p) && (p.toLowerCase().endsWith(".bmp") || p.toLowerCase().endsWith(".jpg")
                || p.toLowerCase().endsWith(".png") || p.toLowerCase().endsWith(".jpeg")));
        builder.setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onPathReady(path);
            }

            @Override
            public void onSuccess(File file) {
                callback.onPathReady(file.getPath());
            }
        });

        builder.setFocusAlpha(path.toLowerCase().endsWith(".png"));
        builder.launch(); // 开始压缩
    }

    /**
     * The shared launch step for the Activity path. Front-camera extras are added only when the
     * front camera is requested and present, and every vendor extra goes in whatever the
     * manufacturer. Without a front camera the intent carries no camera choice at all.
     */
    public final void startCameraActivity(Activity activity, String action, int reqCode, int camera) {
        // 调用相机拍照
        Intent intent = new Intent(action);
        intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                intent.putExtra("camerasensortype", 2); // 调用前置摄像头
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                intent.putExtra("camerafacing", "front");
                intent.putExtra("previous_mode", "front");
                intent.putExtra("default_camera", "1");
                intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
            }
        }

        // Called right before launching, so filePath names the file this capture will write.
        Uri imageUri = createOutputUri(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 选择图片
     */
    public void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用pickImage选择图片
     *
     * @param allowMultiple 是否允许多选
     */
    public void pickImageFragment(Fragment fragment, Boolean allowMultiple, int requestCode) {
        // EXTRA_ALLOW_MULTIPLE is set before applyPickAction, and the data and type are set
        // afterwards, so they apply whichever action ends up on the intent.
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        choosePictureIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        applyPickAction(allowMultiple, choosePictureIntent);
        choosePictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(choosePictureIntent, requestCode);
    }

    /**
     * 调用pickMedia选择任意媒体
     *
     * @param allowMultiple 是否允许多选
     */
    public void pickMediaFragment(Fragment fragment, Boolean allowMultiple, int requestCode) {
        Intent mediaIntent = new Intent(Intent.ACTION_PICK);
        mediaIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple); // 允许选择多个媒体
        applyPickAction(allowMultiple, mediaIntent);
        mediaIntent.setType("*/*");
        mediaIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        fragment.startActivityForResult(mediaIntent, requestCode);
    }

    /**
     * 调用MediaStore.ACTION_IMAGE_CAPTURE
     */
    public void captureImageActivity(Activity activity, int requestCode) {
        captureActivity(activity, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 启动相机进行拍照或拍视频，如果没有权限则会先请求权限
     */
    public void captureActivity(Activity activity, String action, int reqCode, int camera) {
        // 判断权限，如果有权限，则直接调用相机
        if (activity instanceof FragmentActivity) {
            // A FragmentActivity goes through PermissionRequester, which launches the camera from
            // its callback only when permission is granted. Any other Activity is checked with
            // PermissionUtils. If permission is missing, it only shows the request under
            // REQUEST_CODE_CAMERA and does not launch, so the caller must call again once the
            // permission result arrives.
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            PermissionRequester.INSTANCE.requestCameraPermission(fm, p -> {
                if (p) {
                    startCameraActivity(activity, action, reqCode, camera);
                }
                // The callback is a value-returning function, so it returns null after handling
                // the grant.
                return null;
            });

        } else {
            // 判断权限，如果有权限，则直接调用相机
            boolean bPermission = PermissionUtils.hasAllPermissions(activity, PermissionUtils.CAMERA_PERMISSIONS);
            // 权限没有允许
            if (!bPermission) {
                // 调用权限申请框
                PermissionUtils.requestPermissions2(activity, PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
            } else {
                // 有了权限
                startCameraActivity(activity, action, reqCode, camera);
            }
        }
    }


    /**
     * 原生Fragment中拍照
     */
    public void captureNativeFragment(android.app.Fragment fragment, String action, int reqCode, int camera) {
        // 判断权限，如果有权限，则直接调用相机
        boolean bPermission = PermissionUtils.hasAllPermissions(fragment.getActivity(), PermissionUtils.CAMERA_PERMISSIONS);
        // 权限没有允许
        if (!bPermission) {
            // 调用权限申请框
            PermissionUtils.requestPermissions2(fragment.getActivity(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
        } else {
            // 调用相机拍照
            Intent intent = new Intent(action);
            // Same launch steps as startCameraActivity, but started from the platform Fragment so
            // the result reaches that fragment. The permission request goes through the fragment's
            // Activity, so the capture is not retried automatically after a grant.
            intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    intent.putExtra("camerasensortype", 2); // 调用前置摄像头
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    intent.putExtra("camerafacing", "front");
                    intent.putExtra("previous_mode", "front");
                    intent.putExtra("default_camera", "1");
                    intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
                }
            }

            Uri imageUri = createOutputUri(action);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            fragment.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 调用MediaStore.ACTION_IMAGE_CAPTURE
     */
    public void captureFragmentImage(Fragment fragment, int reqCode) {
        launchCameraFragment(fragment, MediaStore.ACTION_IMAGE_CAPTURE, reqCode, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 启动相机进行拍照或拍视频，如果没有权限则会先请求权限
     */
    public void captureFragment(Fragment fragment, String action, int reqCode) {
        launchCameraFragment(fragment, action, reqCode, Camera.CameraInfo.CAMERA_FACING_BACK);
    }


    /**
     * code of androidx
     * 启动相机进行拍照或拍视频，如果没有权限则会先请求权限
     */
    public void launchCameraFragment(Fragment fragment, String action, int requestCode, int camera) {
        // Permission is requested through the fragment's child FragmentManager, and the camera
        // opens only inside the callback when it is granted.
        FragmentManager fm = fragment.getChildFragmentManager();
        PermissionRequester.INSTANCE.requestCameraPermission(fm, p -> {
            if (p) {
                //Open camera
                Intent cameraIntent = new Intent(action);
                cameraIntent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                        // Unlike the other capture paths, the vendor-specific extras below are
                        // added only when Build.MANUFACTURER matches, compared without regard to
                        // case. The generic front-camera extras go in for any device that has a
                        // front camera.
                        cameraIntent.putExtra("camerasensortype", 2); // 调用前置摄像头
                        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                        // 三星
                        if (Build.MANUFACTURER != null
                                && Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
                            cameraIntent.putExtra("camerafacing", "front");
                            cameraIntent.putExtra("previous_mode", "front");
                        }
                        // 华为
                        if (Build.MANUFACTURER != null
                                && Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                            cameraIntent.putExtra("default_camera", "1");
                            cameraIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
                        }
                    }
                }

                Uri imageUri = createOutputUri(action);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(cameraIntent, requestCode);
            }
            return null;
        });
    }


    public void captureImageForObject(Object host, int reqCode, int camera) {
        dispatchCapture(host, MediaStore.ACTION_IMAGE_CAPTURE, reqCode, camera);
    }

    /**
     * The platform Fragment check comes first; a host that is neither kind of Fragment is ignored,
     * with no callback and no error.
     */
    public void dispatchCapture(Object host, String action, int reqCode, int camera) {
        if (host instanceof android.app.Fragment) {
            // Native Fragment
            captureNativeFragment((android.app.Fragment) host, action, reqCode, camera);
        } else if (host instanceof Fragment) {
            // Support Fragment
            Fragment supportFragment = (Fragment) host;
            launchCameraFragment(supportFragment, action, reqCode, camera);

        }
    }
}
