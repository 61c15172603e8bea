// Stand-in for the card OCR vendor's native engine (libIDCARDDLL, JNI class com.idcard.Demo; cannot be had): there is no
// engine here, so boot, card type and recognition answer TR_FAIL (0) and no field is read; only a result that a test
// gives (results, one per recognition) is recognised.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class Demo {
    private static final int TR_FAIL = 0;
    private static final int TR_OK = 1;

    /** What the engine reads from a card: its fields (by field number) and the portrait it cuts out. */
    public static class Result {
        public final Map<Integer, String> fields;
        public final byte[] headImage;

        public Result(Map<Integer, String> fields, byte[] headImage) {
            this.fields = fields;
            this.headImage = headImage;
        }
    }

    /** The results a test gives, in turn; empty: no engine here. */
    public static final Deque<Result> results = new ArrayDeque<>();
    private static Result current;

    public static int RECOCRBoot(Context context, String token) {
        return results.isEmpty() ? TR_FAIL : TR_OK;
    }

    public static int SetSupportEngine(int cardType) {
        return results.isEmpty() ? TR_FAIL : TR_OK;
    }

    public static int SetParam(int key, int value) {
        return results.isEmpty() ? TR_FAIL : TR_OK;
    }

    public static int GetParam(int key) {
        return 0;
    }

    public static int LoadMemBitMap(Bitmap bitmap) {
        return results.isEmpty() ? TR_FAIL : TR_OK;
    }

    public static int RECOCR() {
        current = results.poll();
        return current == null ? TR_FAIL : TR_OK;
    }

    public static byte[] GetOCRFieldStringBuf(int field) {
        String text = current == null ? null : current.fields.get(field);
        return text == null ? null : text.getBytes(Charset.forName("GBK"));
    }

    public static byte[] GetOCRStringBuf() {
        return current == null ? null : current.fields.values().toString().getBytes(Charset.forName("GBK"));
    }

    public static byte[] GetHeadImgBuf() {
        return current == null ? null : current.headImage;
    }

    public static int GetHeadImgBufSize() {
        return current == null || current.headImage == null ? 0 : current.headImage.length;
    }

    public static byte[] GetFieldImage(int field) {
        return null;
    }

    public static int GetFieldImageSize() {
        return 0;
    }

    public static int GetCardType() {
        return 0;
    }

    public static int GetCardNumState() {
        return TR_FAIL;
    }

    public static int BankJudgeExist4Margin(int x, int y, int w, int h) {
        return 0;
    }

    public static byte[] GetEngineTimeKey() {
        return null;
    }

    public static byte[] GetUseTimeString() {
        return null;
    }

    public static int SaveImage(String filename) {
        return TR_FAIL;
    }

    public static int FreeImage() {
        current = null;
        return TR_OK;
    }
}
