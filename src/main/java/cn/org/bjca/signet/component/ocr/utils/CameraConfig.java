/*
 * Sets the capture camera's focus mode to auto when the camera supports it, through one shared
 * instance.
 */
package cn.org.bjca.signet.component.ocr.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * The capture camera's settings: auto focus where the camera has it.
 */
public class CameraConfig {
    private static final CameraConfig INSTANCE = new CameraConfig();

    public static CameraConfig getInstance() {
        return INSTANCE;
    }

    public void apply(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        // A null or non-matching mode list leaves the focus mode as it was; changes apply only
        // once the caller passes the parameters to Camera.setParameters.
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }
}
