/*
 * Runs one liveness detection. It reads the token from the starting Intent and copies the bundled
 * model asset into private storage. On API 23 and later it checks camera permission first, then
 * hands the token, host and model path to MegLiveManager. The static callback must be set before
 * launch, which LiveCheckInstance does. Each listener event is forwarded to it, and then the
 * activity finishes. A refused permission goes to onFailCallback instead, so the run ends either
 * through the detector or through the permission result.
 */
package cn.org.bjca.faceidlivecheck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends Activity {
    public LinearLayout linearLayout;
    public Context context;
    public final static String HOST = "https://api.megvii.com";
    /**
     * Static because only the token string travels in the Intent. Each new launch overwrites it.
     */
    public static FaceIDCallback callback;
    public String token;
    /**
     * Stays empty until onCreate, and holds null when saveAssets fails to copy the model. That
     * value is passed into the detector config as is.
     */
    public String modelPath = "";
    public String[] permissions = new String[]{Manifest.permission.CAMERA};
    public List<String> mPermissionList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to tell this activity's camera request apart from
     * other requests.
     */
    public final int mRequestCode = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);
        context = this;
        // 从intent接收上个Activity传递过来的token
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        // The model is copied before either branch below, so startDetect always receives the
        // copied path or null.
        modelPath = saveAssets("faceidmodel.bin","model");
        // Runtime permissions exist only from Android 6.0 (API 23). Older versions grant the
        // camera at install, so detection starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission(context);
        }else {
            startDetect(token,modelPath);
        }
    }

    // 将assets中的模型文件复制到APP私有目录中，返回复制后的路径，失败时返回null
    private String saveAssets(String fileName,String path) {
        // Creates the subdirectory under the app's files directory when it does not exist yet.
        File file = new File(context.getFilesDir(), path);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        // An existing file at this path is overwritten, because FileOutputStream truncates it.
        file = new File(file, fileName);
        InputStream inputStream = null;
        FileOutputStream os = null;
        try {
            byte[] buffer = new byte[1024];
            os = new FileOutputStream(file);
            inputStream = context.getAssets().open(fileName);
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream. For example, a
            // 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // The path is computed before finally runs, so both streams are closed after a
            // successful copy as well.
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure, including a missing asset, is printed and falls through to return
            // null.
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 活体检测
    private void startDetect(String token,String modelPath) {
        // The config combines the biz token, the fixed API host and the local model path. The
        // listener below is the only route by which detector results reach callback.
        MegLiveDetectConfig config = new MegLiveDetectConfig();
        config.setBizToken(token);
        config.setHost(HOST);
        config.setModelPath(modelPath);
        MegLiveManager.getInstance().startDetect(context, config, new MegLiveDetectListener() {

            /**
             活体检测结束后返回结果，转交给回调后关闭页面
             @param code         1000 代表成功，其他是错误
             */
            @Override
            public void onDetectFinish(int code,String msg, String bizToken) {
                String result = "onDetectFinish----errorCode=" + code + ",errorMessage=" + msg + ",bizToken=" + bizToken;

                // Per the listener's doc, code 1000 means success. LiveCheckApi turns other codes
                // into 0x0000-prefixed keys.
                callback.onDetectFinish(code, msg, bizToken);
                // Forwarding and then finishing returns the user to the launching screen. Every
                // listener method here follows this pattern.
                LiveActivity.this.finish();
            }

            /**
             活体检测预处理结束时返回结果
             @param msg         错误信息
             */
            @Override
            public void onPreDetectFinish(int code, String msg) {
                String result = "onPreDetectFinish----errorCode=" + code + ",errorMessage=" + msg;
                callback.onPreDetectFinish(code, msg);
                LiveActivity.this.finish();
            }

            /**
             返回活体检测文件的路径
             */
            @Override
            public void onLivenessFileCallback(String img) {
                String result = "livenessFilePath=" + img;
                callback.onLivenessFileCallback(img);
                LiveActivity.this.finish();
            }

            /**
             返回活体检测的本地文件信息
             */
            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo file) {
                callback.onLivenessLocalFileCallBack(file);
                LiveActivity.this.finish();
            }

        });
    }



    /**
     * 检查并申请相机权限，已全部授予时直接开始检测
     */
    private void initPermission(Context context) {
        // Cleared first so that a repeated call does not keep entries from an earlier check.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // If any permission is missing, the whole permissions array is requested. Detection then
        // waits for onRequestPermissionsResult.
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
        } else {
            startDetect(token,modelPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (mRequestCode == requestCode) {
            boolean isRefuse = false;
            // One denial among the results is enough to fail the run. An empty grantResults array
            // counts as not refused, so detection starts.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isRefuse = true;
                }
            }
            if (!isRefuse){
                // 权限已授予，开始检测
                startDetect(token,modelPath);
            }else {
                // A refusal is reported through onFailCallback, which LiveCheckApi turns into code
                // 0x00001012, and the activity closes without detecting.
                callback.onFailCallback();
                finish();
            }
        }
    }



}
