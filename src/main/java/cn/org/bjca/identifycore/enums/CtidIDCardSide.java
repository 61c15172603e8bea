package cn.org.bjca.identifycore.enums;

import java.io.Serializable;

/**
 *枚举类：CtidIDCardSide
 *描述：识别身份证的哪一面
 */

public enum CtidIDCardSide implements Serializable {
    /**
     * 1.识别身份证两面
     */
    BOTH_SIDE,
    /**
     * 2.识别身份证信息面
     */
    INFO_SIDE,
    /**
     * 3.识别身份证反面
     */
    FLAG_SIDE;
}
