/*
 * Two ways to start recognition; initialCtidIdentify sends the chosen constant's name as
 * livenessChannel.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidActionType {
    /**
     * 1.正常开始识别
     */
    KS,

    /**
     * 2.平滑开始识别
     */
    KSMOVE;
}
