// The card camera's screen helper (idcard.camera.support.helper, own code written from its callers): it
// follows the screen's resume and pause and, while the screen is in front, gives the phone's short vibration when a
// card is read.
package idcard.camera.support.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class CameraController {
    private final Activity activity;
    private boolean resumed;

    public CameraController(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void onSuccess() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (resumed && vibrator != null) {
            vibrator.vibrate(200L);
        }
    }
}
