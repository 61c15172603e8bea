/*
 * Static runtime-permission helpers. One asks the system for a single permission on API 23 and
 * above, but only when it is not already granted. The other reports whether the camera permission
 * is granted.
 */
package permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil
{

    public static void requestPermission(Activity activity,
                                         String permission, int requestCode)
    {
        //只有在6.0及以上才需要动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        //检查权限是否已授权
        int havePermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, permission);
        // When the permission is already held, no request is made. onRequestPermissionsResult will
        // not fire for this requestCode, so callers must not wait for it.
        if (havePermission == PackageManager.PERMISSION_GRANTED) {
            //拥有该权限,直接调用
        } else {
            //没有拥有权限,向系统申请该权限
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{permission},
                    requestCode);
        }
    }

    public static boolean hasCameraPermission(Context context)
    {
        //检查相机权限是否已授权
        int havePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        // No API-level guard here: the check goes through ContextCompat on every version.
        if (havePermission == PackageManager.PERMISSION_GRANTED) {
            //拥有该权限,直接调用
            return true;
        } else {
            return false;
        }
    }
}
