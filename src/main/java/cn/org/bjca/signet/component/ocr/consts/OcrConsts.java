/*
 * Maps each result-code string of the OCR component to its message text, filled once when the
 * class loads.
 */
package cn.org.bjca.signet.component.ocr.consts;

import java.util.HashMap;
import java.util.Map;

/**
 * The OCR component's result codes and their messages.
 */
public class OcrConsts {
    /**
     * A public, mutable HashMap; callers look messages up by the exact code string.
     */
    public static final Map<String, String> errInfoMap = new HashMap<>();

    static {
        errInfoMap.put("0x00000000", "成功");
        errInfoMap.put("0x11000001", "用户取消操作");
        errInfoMap.put("0x12200000", "相机启动失败：");
        errInfoMap.put("0x12200001", "识别失败");
        errInfoMap.put("0x14100001", "未获得相机权限");
    }
}
