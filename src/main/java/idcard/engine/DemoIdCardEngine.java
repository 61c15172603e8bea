/*
 * Wraps the static calls on Demo behind the IdCardEngine interface. Integer status returns become
 * ResultCode through ResultCode.fromValue, so an unknown code comes back as null. Byte-array text
 * results are decoded as GBK by decodeString. The class keeps no fields of its own, so each method
 * is a stateless pass-through. The only extra logic is setSupportEngine's error catch and
 * recognize's call into showResultMessage.
 */
package idcard.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.idcard.Demo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * With no instance fields, serializing an instance carries no state, and any two instances behave
 * the same.
 */
public class DemoIdCardEngine implements IdCardEngine, Serializable {
    @Override
    public byte[] getHeadImgBuf() {
        return Demo.GetHeadImgBuf();
    }



    @Override
    public ResultCode freeImage() {
        // Like the other status methods, this returns null rather than a default when Demo reports
        // a code that ResultCode does not list.
        return ResultCode.fromValue(Demo.FreeImage());
    }

    @Override
    public int getHeadImgBufSize() {
        return Demo.GetHeadImgBufSize();
    }

    @Override
    public int getFieldImageSize() {
        return Demo.GetFieldImageSize();
    }

    @Override
    public CardType getCardType() {
        return CardType.fromValue(Demo.GetCardType());
    }

    @Override
    public ResultCode setSupportEngine(CardType cardType) {
        // The default only survives the catch path; if SetSupportEngine returns an unlisted code,
        // fromValue overwrites val with null.
        ResultCode val = ResultCode.TR_ENGINE_ERROR;
        // This is the only call here that turns an UnsatisfiedLinkError into TR_ENGINE_ERROR (700)
        // instead of throwing. A null cardType still throws NullPointerException at cardType.value,
        // outside the catch.
        try{
            val = ResultCode.fromValue(Demo.SetSupportEngine(cardType.value));
        }catch (UnsatisfiedLinkError e){
            val = ResultCode.TR_ENGINE_ERROR;
        }

        return val;
    }


    @Override
    public ResultCode setParam(ParamKey pk, int val) {
        // The enum's numeric key is what reaches Demo, e.g. T_SET_RECMODE sends 8; a null pk
        // throws NullPointerException here.
        return ResultCode.fromValue(Demo.SetParam(pk.value, val));
    }

    @Override
    public String getEngineTimeKey() {
        // A null buffer from Demo yields a null key, because decodeString skips decoding.
        String timekey = decodeString(Demo.GetEngineTimeKey());
        return timekey;
    }

    @Override
    public String getUseTimeString() {
        String usestr = decodeString(Demo.GetUseTimeString());
        return usestr;
    }

    @Override
    public ResultCode saveImage(String filename) {
        return ResultCode.fromValue(Demo.SaveImage(filename));
    }

    /**
     * Decodes the whole array as GBK. Null input returns null, and so does an
     * UnsupportedEncodingException after its stack trace is printed.
     */
    public String decodeString(byte[] src) {
        String ret = null;
        if (src != null) {
            try {
                // An empty array decodes to "", not null.
                ret = new String(src, 0, src.length, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getOcrString() {
        return decodeString(Demo.GetOCRStringBuf());
    }

    /**
     * Maps account and network failure codes to display text, toasting it only when context is
     * non-null. Codes not in the switch, such as TR_OK, TR_FAIL or TR_ENGINE_ERROR, fall through
     * and return "".
     */
    public String showResultMessage(Context context, String tag, ResultCode status) {
        String message = "";
        if (status == null) {
            // The toast shows the fixed warning, but the caller receives "", so a returned empty
            // string cannot tell a null status from an unlisted one.
            showToast(context, tag, "mStatus 异常，请联系管理员");
            return "";
        }
        switch (status) {
            case ERR_HTTP_RECEIVE_400:
                return message = showToast(context, tag, "信息检验失败");
            case ERR_HTTP_LOCAL_2001:
                return message = showToast(context, tag, "2001异常");
            case ERR_HTTP_LOCAL_2002:
                return message = showToast(context, tag, "连接失败");
            case ERR_HTTP_LOCAL_2003:
                return message = showToast(context, tag, "模式设置失败");
            case ERR_HTTP_LOCAL_2004:
                return message = showToast(context, tag, "连接超时");
            case ERR_HTTP_LOCAL_2005:
                return message = showToast(context, tag, "数据发送失败");
            case ERR_HTTP_LOCAL_2006:
                return message = showToast(context, tag, "数据异常");
            case ERR_HTTP_RECEIVE_2007:
                return message = showToast(context, tag, "服务器异常");
            case ERR_HTTP_RECEIVE_1001:
                return message = showToast(context, tag, "账号为空");
            case ERR_HTTP_RECEIVE_1002:
                return message = showToast(context, tag, "密码为空");
            case ERR_HTTP_RECEIVE_1003:
                return message = showToast(context, tag, "sign null");
            case ERR_HTTP_RECEIVE_1004:
                return message = showToast(context, tag, "sign error");
            case ERR_HTTP_RECEIVE_1005:
                return message = showToast(context, tag, "账号不存在");
            case ERR_HTTP_RECEIVE_1006:
                return message = showToast(context, tag, "账号被禁用");
            case ERR_HTTP_RECEIVE_1007:
                return message = showToast(context, tag, "账号密码错误");
            case ERR_HTTP_RECEIVE_1008:
                return message = showToast(context, tag, "计费账号为空");
            case ERR_HTTP_RECEIVE_1009:
                return message = showToast(context, tag, "次数不足");
            case ERR_HTTP_RECEIVE_1010:
                return message = showToast(context, tag, "pid null");
            case ERR_HTTP_RECEIVE_1011:
                return message = showToast(context, tag, "pid error");
            case ERR_HTTP_RECEIVE_1100:
                return message = showToast(context, tag, "身份证号码为空");
            case ERR_HTTP_RECEIVE_1101:
                // 1101 shares its text with 2007, so the returned message alone cannot tell these
                // two codes apart.
                return message = showToast(context, tag, "服务器异常");
        }
        return message;
    }

    /**
     * With a null context no toast is shown, but text is still returned.
     */
    public String showToast(Context context, String tag, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        return text;
    }

    @Override
    public ResultCode recognize() {
        // val may be null for an unlisted code; showResultMessage then takes its null branch,
        // which with a null context only returns "".
        ResultCode val = ResultCode.fromValue(Demo.RECOCR());
        // Passing a null context suppresses any toast, and the returned message is discarded, so
        // this call has no visible effect.
        showResultMessage(null, "enginelog", val);
        return val;
    }

    @Override
    public byte[] getFieldImage(OcrField field) {
        // A null field throws NullPointerException before Demo is reached; e.g. NAME sends 0.
        return Demo.GetFieldImage(field.value);
    }

    @Override
    public ResultCode initRecognizer(Context context, String token) {
        // Context and token reach Demo unchanged; the returned int is mapped like every other
        // status.
        return ResultCode.fromValue(Demo.RECOCRBoot(context, token));
    }

    @Override
    public ResultCode getCardNumState() {
        return ResultCode.fromValue(Demo.GetCardNumState());
    }

    @Override
    public ResultCode loadBitmap(Bitmap bm) {
        return ResultCode.fromValue(Demo.LoadMemBitMap(bm));
    }

    @Override
    public int getParam(ParamKey pk) {
        return Demo.GetParam(pk.value);
    }

    @Override
    public int judgeBankExist(int x, int y, int w, int h) {
        // The four margin values are forwarded unchanged, and Demo's raw int is returned without
        // mapping to ResultCode.
        return Demo.BankJudgeExist4Margin(x, y, w, h);
    }

    @Override
    public String getOcrField(OcrField field) {
        return decodeString(Demo.GetOCRFieldStringBuf(field.value));
    }

    @Override
    public String getExtraInfo() {
        // This implementation has no extra info and returns "" on every call, never null.
        return "";
    }

}
