// Stand-in for the SenseTime silent liveness SDK's detection screen (vendor SDK, cannot be had): there is no engine
// here, so it closes at once with the SDK's error code for a missing model (11); only a face picture that a test gives
// (SilentLivenessImageHolder.given) is detected, and the screen closes with RESULT_OK and that picture held.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.os.Bundle;

public class SilentLivenessActivity extends Activity {
    /** The SDK's result code: its detection model was not found. */
    public static final int RESULT_MODEL_NOT_FOUND = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SilentLivenessImageHolder.given == null) {
            setResult(RESULT_MODEL_NOT_FOUND);
        } else {
            SilentLivenessImageHolder.hold(SilentLivenessImageHolder.given, SilentLivenessImageHolder.givenFace);
            setResult(RESULT_OK);
        }
        finish();
    }
}
