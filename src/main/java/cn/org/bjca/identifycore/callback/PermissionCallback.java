package cn.org.bjca.identifycore.callback;

/**
 * Receives the grant results of the camera-permission screen.
 */
public interface PermissionCallback {
    void onResult(int[] grantResults);
}
