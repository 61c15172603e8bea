/*
 * String constants for two liveness-check type identifiers, declared as interface fields.
 */
package cn.org.bjca.faceidlivecheck;

public interface LiveCheckType {

    public static String LIVE_TYPE_KS = "KS";
    public static String LIVE_TYPE_KSMOVE = "KSMOVE";

}
