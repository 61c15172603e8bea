package cn.org.bjca.signet.component.ocr.consts;

import java.io.Serializable;

/**
 * Which side of the ID card a capture screen reads: both (info side first), the info side or the emblem side.
 */
public enum IDCardSide implements Serializable {
    BOTH_SIDE,
    INFO_SIDE,
    FLAG_SIDE
}
