/*
 * Asks the user for the permissions listed in the launching intent, reports one grant result per
 * permission through a static callback, then closes itself. onCreate reads the "PermissionList"
 * array from the "Message" bundle extra and passes it to requestCameraPermission. If a system
 * prompt is needed, the answer comes back in onRequestPermissionsResult under request code 1;
 * otherwise the current states are reported at once. The static callback has to be assigned before
 * this activity starts, because both paths call it without a null check.
 */
package cn.org.bjca.identifycore.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.callback.PermissionCallback;

/***
 * 请求相机权限界面
 */

public class RequestCameraPermissionActivity extends Activity {

    public String[] permissions;

    /**
     * Static, so the caller sets it before launching the activity, and every instance reports to
     * the same receiver.
     */
    public static PermissionCallback permissionCallback;

    private void requestCameraPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Only the first permission decides whether to prompt. If it is already granted, the
            // remaining entries are not requested; their current states are just read and
            // reported.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions,1);
                return;
            }
        }
        // Reached below API 23, or when the first permission is already held. The array keeps the
        // order of the input list.
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
        }
        permissionCallback.onResult(grantResults);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_camera_permission);

        permissions = getIntent().getBundleExtra("Message").getStringArray("PermissionList");

        requestCameraPermission(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Matches the request code passed to requestPermissions above; other codes are ignored
            // and the activity stays open.
            case 1:
                permissionCallback.onResult(grantResults);
                finish();
                break;
        }
    }
}
