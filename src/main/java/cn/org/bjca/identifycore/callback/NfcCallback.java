/*
 * Launches BjcaNfcActivity with the card parameters and stores this callback in a static field of
 * that activity; subclasses receive the outcome in onNfcResult.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.identifycore.activity.BjcaNfcActivity;
import cn.org.bjca.identifycore.params.NFCParams;
import cn.org.bjca.identifycore.params.OCRParams;

public abstract class NfcCallback {

    public Context context;

    public NfcCallback(Context context) {
        this.context = context;
    }

    public abstract void onNfcResult(NFCParams mNFCParams);

    /**
     * 打开Nfc识别界面，并将结果传递给自己定义的方法
     *
     * @param mOCRParams 证件信息参数
     */
    public final boolean startNfcActivity(OCRParams mOCRParams) {
        // With a null context nothing starts, yet the method still returns true.
        if (null != context) {
            Intent intent = new Intent();
            intent.putExtra("mOCRParams", mOCRParams);
            intent.setClass(context, BjcaNfcActivity.class);
            // The static callback field is assigned before startActivity is called.
            BjcaNfcActivity.callback = this;
            context.startActivity(intent);
        }

        return true;
    }
}
