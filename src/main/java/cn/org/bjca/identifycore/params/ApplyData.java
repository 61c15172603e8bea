/*
 * Request body for initialization. CtidUtils.toJson serializes it, and
 * BJCAIdentifyAPI.initialCtidIdentify encrypts the result. That method sets appName, appVersion,
 * the two component versions, authMode and livenessChannel. duid, accessMode, phoneType,
 * systemVersion and liveDetectionControlVersion keep the defaults declared here.
 */
package cn.org.bjca.identifycore.params;

import android.os.Build;

/**
 * description：初始化的入参
 */
public class ApplyData {
    /**
     * A fixed device identifier literal; initialCtidIdentify does not call setDuid, so its
     * requests carry this value.
     */
    public String duid = "D38F9070-F90D-4E8A-B791-B1C79333761B";
    public String accessMode = "APP_Android";
    /**
     * phoneType and systemVersion are read from android.os.Build when the object is constructed,
     * giving the device model and the Android release string.
     */
    public String phoneType = Build.MODEL;
    public String systemVersion = Build.VERSION.RELEASE;
    public String appVersion = "1.0.2";
    public String appName = "演示demo";
    /**
     * Empty until set; initialCtidIdentify fills it from ModelRegistry.modelNames.
     */
    public String authMode = "";
    public String authCodeControlVersion = "";
    public String cardReaderVersion = "";
    public String liveDetectionControlVersion = "0501.0001.0101.0001";
    /**
     * Holds the action type's constant name, or the text null when none was given.
     */
    public String livenessChannel = "";


    public String getAccessMode() {
        return accessMode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthCodeControlVersion() {
        return authCodeControlVersion;
    }

    public String getAuthMode() {
        return authMode;
    }

    public String getCardReaderVersion() {
        return cardReaderVersion;
    }

    public String getDuid() {
        return duid;
    }

    public String getLiveDetectionControlVersion() {
        return liveDetectionControlVersion;
    }

    public String getLivenessChannel() {
        return livenessChannel;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthCodeControlVersion(String authCodeControlVersion) {
        this.authCodeControlVersion = authCodeControlVersion;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public void setCardReaderVersion(String cardReaderVersion) {
        this.cardReaderVersion = cardReaderVersion;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setLiveDetectionControlVersion(String liveDetectionControlVersion) {
        this.liveDetectionControlVersion = liveDetectionControlVersion;
    }

    public void setLivenessChannel(String livenessChannel) {
        this.livenessChannel = livenessChannel;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
