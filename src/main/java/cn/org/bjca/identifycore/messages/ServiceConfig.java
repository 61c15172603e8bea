/*
 * Holds public, reassignable static strings naming a live-check class, a certificate file and two
 * agreement page addresses.
 */
package cn.org.bjca.identifycore.messages;

public class ServiceConfig {
    public static String liveCheckClassName = "cn.org.bjca.faceidlivecheck.LiveCheckApi";
    public static String certificateFileName = "BJCASM2CA.p7b";
    public static String agreementUrl = "https://service.example/private/agreement.html";
    public static String biometricAgreementUrl = "https://service.example/private/agreementBiometric.html";
}
