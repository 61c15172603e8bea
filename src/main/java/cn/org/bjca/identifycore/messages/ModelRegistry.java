/*
 * Maps nine CtidModelEnum constants to lowercase string codes and sorts them into four overlapping
 * groups, A to D, all filled once in the static initializer. Every field is public, static and
 * mutable, so callers read shared tables that any code could change.
 */
package cn.org.bjca.identifycore.messages;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * CtidModelEnum 到编码的映射及分组
 */
public class ModelRegistry {
    /**
     * Codes are lowercase even where the constant name is uppercase; for example, MODEL_0XC0 maps
     * to "0xc0".
     */
    public static HashMap<CtidModelEnum, String> modelNames = new HashMap<>();
    /**
     * The groups overlap: MODEL_0X12 is in A, C and D, and MODEL_0X42 is in A, B and D. Every
     * mapped constant belongs to at least one group, and MODEL_0XC0 and MODEL_0X90 each belong to
     * only one.
     */
    public static Set<CtidModelEnum> supportedModelsA = new HashSet<>();
    public static Set<CtidModelEnum> supportedModelsB = new HashSet<>();
    public static Set<CtidModelEnum> supportedModelsC = new HashSet<>();
    public static Set<CtidModelEnum> supportedModelsD = new HashSet<>();

    static {
        modelNames.put(CtidModelEnum.MODEL_0X10, "0x10");
        modelNames.put(CtidModelEnum.MODEL_0X12, "0x12");
        modelNames.put(CtidModelEnum.MODEL_0X40, "0x40");
        modelNames.put(CtidModelEnum.MODEL_0X42, "0x42");
        modelNames.put(CtidModelEnum.MODEL_0XC0, "0xc0");
        modelNames.put(CtidModelEnum.MODEL_0XC2, "0xc2");
        modelNames.put(CtidModelEnum.MODEL_0X90, "0x90");
        modelNames.put(CtidModelEnum.MODEL_0X92, "0x92");
        modelNames.put(CtidModelEnum.MODEL_0XN0, "0xn0");
        supportedModelsA.add(CtidModelEnum.MODEL_0X12);
        supportedModelsA.add(CtidModelEnum.MODEL_0X42);
        supportedModelsA.add(CtidModelEnum.MODEL_0XC2);
        supportedModelsA.add(CtidModelEnum.MODEL_0X92);
        supportedModelsA.add(CtidModelEnum.MODEL_0XN0);
        supportedModelsB.add(CtidModelEnum.MODEL_0X40);
        supportedModelsB.add(CtidModelEnum.MODEL_0X42);
        supportedModelsB.add(CtidModelEnum.MODEL_0XC2);
        supportedModelsB.add(CtidModelEnum.MODEL_0XC0);
        supportedModelsC.add(CtidModelEnum.MODEL_0X10);
        supportedModelsC.add(CtidModelEnum.MODEL_0X12);
        supportedModelsC.add(CtidModelEnum.MODEL_0X90);
        supportedModelsC.add(CtidModelEnum.MODEL_0X92);
        supportedModelsC.add(CtidModelEnum.MODEL_0XN0);
        supportedModelsD.add(CtidModelEnum.MODEL_0X10);
        supportedModelsD.add(CtidModelEnum.MODEL_0X12);
        supportedModelsD.add(CtidModelEnum.MODEL_0X40);
        supportedModelsD.add(CtidModelEnum.MODEL_0X42);
    }
}
