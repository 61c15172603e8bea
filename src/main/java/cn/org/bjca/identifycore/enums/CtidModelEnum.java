/*
 * Identification modes. BJCAIdentifyAPI maps each mode to an authMode string through
 * ModelRegistry.modelNames and chooses its checks by set membership. MODEL_0XN0 is the only mode
 * that triggers the NFC checks.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidModelEnum {
    /**
     * 1.基础模式0x10
     */
    MODEL_0X10,

    /**
     * 2.基础模式0x12
     */
    MODEL_0X12,

    /**
     * 3.图像识别证件模式0x40
     */
    MODEL_0X40,

    /**
     * 4.图像识别证件+基础模式0x42
     */
    MODEL_0X42,

    /**
     * 5.配合读卡器识别证件+基础模式0xC0
     */
    MODEL_0XC0,

    /**
     * 6.图像识别证件+配合读卡器识别证件+基础模式0xC2
     */
    MODEL_0XC2,

    /**
     * 7.活体+基础模式0x90
     */
    MODEL_0X90,

    /**
     * 8.活体+基础模式0x92
     */
    MODEL_0X92,

    /**
     * 9.NFC+基础模式0xN0
     */
    MODEL_0XN0;
}
