/*
 * Launches IDCardInformationActivity with the required card side, card parameters and
 * showPersonInfo flag, and stores this callback in the activity's static resultCallback field;
 * subclasses receive the screen's result in onOcrResult.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.identifycore.activity.IDCardInformationActivity;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.params.OCRParams;

public abstract class OcrCallback {

    public Context context;

    public OcrCallback(Context context) {
        this.context = context;
    }

    public abstract void onOcrResult(OCRParams mOCRParams);

    /**
     * 打开证件信息界面并将返回的结果传递给自己定义的方法
     *
     * @param idCardSide 需要的证件面
     * @param mOCRParams 证件信息参数
     */
    public final boolean startOcrActivity(CtidIDCardSide idCardSide,
                                          OCRParams mOCRParams, boolean showPersonInfo) {
        // With a null context no screen opens, but true is still returned.
        if (null != context) {
            Intent intent = new Intent();
            // The extra keys are plain string literals, so renaming one changes what the launched
            // screen receives under that key.
            intent.putExtra("IDCardSide", idCardSide);
            intent.putExtra("mOCRParams", mOCRParams);
            intent.putExtra("showPersonInfo", showPersonInfo);
            intent.setClass(context, IDCardInformationActivity.class);
            IDCardInformationActivity.resultCallback = this;
            context.startActivity(intent);
        }
        return true;
    }
}
