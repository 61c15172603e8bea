/*
 * Declares the recognition contract: load an image, pick the supported card type, set parameters,
 * recognize, then read the result back as whole text, per-field text or field images. Status is
 * reported as ResultCode. Because it extends Serializable, every implementation must be
 * serializable too.
 */
package idcard.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

public interface IdCardEngine extends Serializable {
    ResultCode freeImage();

    int getFieldImageSize();

    int getHeadImgBufSize();

    byte[] getHeadImgBuf();

    int judgeBankExist(int x, int y, int w, int h);

    int getParam(ParamKey pk);

    /**
     * bitmap 图像
     **/
    ResultCode loadBitmap(Bitmap bitmap);

    ResultCode getCardNumState();

    /**
     * 证件类型
     **/
    CardType getCardType();

    /**
     * 获取OCR识别后的文本内容
     **/
    String getOcrString();

    /**
     * Returns the recognized text for one field, selected by its numeric OcrField value.
     */
    String getOcrField(OcrField field);

    /**
     * Returns the image bytes for one field; getFieldImageSize reports the size separately.
     */
    byte[] getFieldImage(OcrField field);

    /**
     * 初始化识别引擎
     **/
    ResultCode initRecognizer(Context context, String token);

    ResultCode saveImage(String filename);

    /**
     * 识别
     *
     **/
    ResultCode recognize();

    ResultCode setParam(ParamKey pk, int val);

    String getExtraInfo();

    /**
     * 设置选择的卡类
     *
     **/
    ResultCode setSupportEngine(CardType cardType);

    String getEngineTimeKey();

    String getUseTimeString();
}
