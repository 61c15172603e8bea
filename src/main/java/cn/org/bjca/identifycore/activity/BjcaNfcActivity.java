/*
 * Runs an NFC read of a travel document, using the identity number and dates from OCR parameters
 * passed in the launch intent, and returns one coded result through the static NfcCallback.
 * onCreate builds the SDK reader and its result listener. onResume arms NFC reading with
 * foreground dispatch and onPause disarms it, and each Tag passed to onNfcEvent is handed to
 * readTravel. Failures whose code is in errorCodes keep the screen open for up to three retries.
 * Every other outcome, including back navigation and onNfcError, goes through reportResult to
 * finishWithResult, which fills nfcParams, invokes the callback and finishes.
 */
package cn.org.bjca.identifycore.activity;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.callback.NfcCallback;
import cn.org.bjca.identifycore.callback.NfcEventListener;
import cn.org.bjca.identifycore.params.NFCParams;
import cn.org.bjca.identifycore.params.OCRParams;
import cn.org.bjca.identifycore.popup.CtidUtils;
import cn.org.bjca.identifycore.popup.NfcHelper;

import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;
import com.eidlink.idocr.sdk.bean.EidlinkInitParams;
import com.eidlink.idocr.sdk.bean.EidlinkResult;
import com.eidlink.idocr.sdk.listener.OnGetResultListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BjcaNfcActivity extends AppCompatActivity {
    /**
     * Static and shared by every instance; finishWithResult calls it unconditionally, so it must
     * be set before any result is reported.
     */
    public static NfcCallback callback;
    /**
     * Reassigned from NfcHelper on every onResume and passed back to it in onPause.
     */
    public NfcAdapter nfcAdapter;
    public NFCParams nfcParams = new NFCParams();
    public ImageView passportImage;
    public OCRParams ocrParams;
    public TextView tipView;
    public LinearLayout headBackView;
    public EidLinkSE eidLinkSE;
    public OnGetResultListener resultListener;
    public static BjcaNfcActivity currentInstance;
    /**
     * Counts retried failures; reset in onCreate and compared against 3 in onFailed.
     */
    public int retryCount = 0;
    /**
     * Failure codes that allow a retry instead of ending the activity, compared as strings: for
     * example, code -20001 becomes "-20001" and matches.
     */
    public Set<String> errorCodes = new HashSet<>(Arrays.asList(
            "-1",
            "-20001",
            "-20003",
            "-20004",
            "-22003",
            "-35001",
            "-93001",
            "-93003"
    ));


    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super; the activity finishes inside
        // finishWithResult after the callback receives 0x0021.
        finishWithResult("0x0021", CtidUtils.getMessage(getApplicationContext(), "0x0021"), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjca_nfc);
        // Set before the bundle check, so even an activity that closes immediately stays
        // registered until onDestroy clears it.
        currentInstance = this;
        retryCount = 0;
        Bundle bundle = getIntent().getExtras();
        // Without extras there are no OCR parameters to read with, so the activity closes without
        // reporting any result.
        if (bundle == null) {
            finish();
            return;
        }
        passportImage = findViewById(R.id.passport_bg);
        tipView = findViewById(R.id.nfc_tip);
        headBackView = findViewById(R.id.bjca_head_back_nfc);
        headBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same outcome as the back button, routed through the static helper.
                reportResult(BjcaNfcActivity.this, "0x0021", CtidUtils.getMessage(getApplicationContext(), "0x0021"), "");
            }
        });
        // ImageDecoder needs API 28, so older devices get a static image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showPassportAnimation();
        } else {
            passportImage.setImageResource(R.drawable.nfc_passport_stady);
        }
        // Must be non-null by the time a tag arrives, because onNfcEvent dereferences its fields.
        ocrParams = (OCRParams) bundle.getSerializable("mOCRParams");

        EidlinkInitParams initParams = new EidlinkInitParams(getApplicationContext(),
                "YOUR_EIDLINK_APP_ID",
                "es.eidlink.com",
                9699,
                52302);
        resultListener = new OnGetResultListener() {
            @Override
            public void onApdu() {
                super.onApdu();
            }

            @Override
            public void onFailed(int code, String msg, String detail) {
                // A listed code with fewer than 3 retries so far only shows the hint and a toast,
                // then waits for another tag. After three retried failures retryCount is 3, so a
                // fourth listed failure is reported and ends the activity.
                if (errorCodes.contains("" + code) && retryCount < 3) {
                    retryCount++;
                    // Widget changes are posted with runOnUiThread so they run on the main thread
                    // whatever thread calls onFailed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tipView.setText(R.string.nfc_hint);
                            Toast.makeText(BjcaNfcActivity.this, CtidUtils.getMessage(getApplicationContext(), "" + code), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    reportResult(BjcaNfcActivity.this, "" + code, CtidUtils.getMessage(getApplicationContext(), "" + code), "");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setText(R.string.nfc_reading);
                    }
                });
            }

            @Override
            public void onSuccess(EidlinkResult result) {
                // Only success passes a request id, taken from the SDK result; every other path
                // reports an empty string.
                reportResult(BjcaNfcActivity.this, "0x0000", CtidUtils.getMessage(getApplicationContext(), "0x0000"), result.reqId);
            }
        };
        // Created after the listener, so both exist before onResume can arm NFC and deliver a tag.
        eidLinkSE = EidLinkSEFactory.getEidLinkSE(initParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so foreground dispatch is active only while the activity is in
        // front.
        NfcHelper.disableForegroundDispatch(this, nfcAdapter);
    }

    @Override
    public void onDestroy() {
        // Clears the static only if it still points here, so destroying an older instance does not
        // drop a newer one.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers nfcCallback for tag and error events and keeps the returned adapter for
        // onPause.
        nfcAdapter = NfcHelper.enableNfcReader(this,nfcCallback);
        NfcHelper.enableForegroundDispatch(this, nfcAdapter);
    }

    public NfcEventListener nfcCallback = new NfcEventListener() {
        @Override
        public void onNfcError(boolean isExist) {
            if (isExist) {
                // isExist chooses between the two error codes; either one ends the activity.
                reportResult(BjcaNfcActivity.this, "0x0027", CtidUtils.getMessage(getApplicationContext(), "0x0027"), "");
            } else {
                reportResult(BjcaNfcActivity.this, "0x0028", CtidUtils.getMessage(getApplicationContext(), "0x0028"), "");
            }
        }

        @Override
        public void onNfcEvent(Tag tag) {
            // Sends the trimmed ID number and both trimmed dates with their first two characters
            // removed, so a value of 19900115 would be sent as 900115. The outcome arrives through
            // resultListener.
            eidLinkSE.readTravel(
                    tag,
                    ocrParams.getUserIDCardNumber().trim(),
                    ocrParams.getBirthDate().trim().substring(2),
                    ocrParams.getExpiryDate().trim().substring(2),
                    true,
                    resultListener
            );
        }
    };

    private void showPassportAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ImageDecoder.Source gifSource = ImageDecoder.createSource(getResources(), R.drawable.read_passport);
                Drawable gifDrawable = ImageDecoder.decodeDrawable(gifSource);
                // Playback starts only when the decoded drawable is animatable; any decode failure
                // is printed and leaves the image view unchanged.
                passportImage.setImageDrawable(gifDrawable);
                // 启动动画
                if (gifDrawable instanceof Animatable) {
                    ((Animatable) passportImage.getDrawable()).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishWithResult(String errCode, String errMsg, String nfcReqId) {
        nfcParams.setErrCode(errCode);
        nfcParams.setErrMsg(errMsg);
        nfcParams.setNfcReqId(nfcReqId);
        callback.onNfcResult(nfcParams);
        // Avoids calling finish a second time when more than one result path fires.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Static entry point used by the listeners and click handler; it delegates to the given
     * instance's private finishWithResult.
     */
    public static void reportResult(BjcaNfcActivity instance, String err, String msg, String nfcReqId) {
        instance.finishWithResult(err, msg, nfcReqId);
    }

    public static EidLinkSE getEidLinkSE(BjcaNfcActivity instance) {
        return instance.eidLinkSE;
    }

    public static OnGetResultListener getResultListener(BjcaNfcActivity instance) {
        return instance.resultListener;
    }

    public static OCRParams getOcrParams(BjcaNfcActivity instance) {
        return instance.ocrParams;
    }

    public static Set getErrorCodes(BjcaNfcActivity instance) {
        return instance.errorCodes;
    }

    public static int getRetryCount(BjcaNfcActivity instance) {
        return instance.retryCount;
    }

    /**
     * Returns the count from before the increment, for example 0 when the count moves to 1.
     */
    public static int incrementRetryCount(BjcaNfcActivity instance) {
        return instance.retryCount++;
    }

    public static TextView getTipView(BjcaNfcActivity instance) {
        return instance.tipView;
    }
}
