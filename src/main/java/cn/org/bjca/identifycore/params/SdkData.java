/*
 * Builds a payload of device, app and identity values in which every field is a public string. The
 * constructor fills in defaults: fixed literals for the access mode and duid, empty strings for
 * identity and auth fields, and the device model and Android release from Build. It also sets the
 * app name and version from AppInfo using the given Context, and one shared literal for the three
 * control version fields. Callers then fill the identity and result fields through the setters
 * before the object is used.
 */
package cn.org.bjca.identifycore.params;

import android.content.Context;
import android.os.Build;

import cn.org.bjca.identifycore.popup.AppInfo;

public class SdkData {
        public String accessMode;
        public String appName;
        public String appVersion;
        public String authCode;
        public String authCodeControlVersion;
        public String authMode;
        public String cardReaderVersion;
        public String duid;
        public String idNumber;
        public String idCardAuthData;
        public String liveDetectionControlVersion;
        public String name;
        public String phoneType;
        public String photoData;
        public String systemVersion;
        public String validEnd;
        public String validFrom;
        public String transId;
        public String antiAttackData;
        public String token;
        /**
         * The constructor does not touch birthDate, expiryDate, idType, nfcReqId or sex, so they
         * stay null until set, while the fields above start as empty strings, and a serializer may
         * treat the two cases differently.
         */
        public String birthDate;
        public String expiryDate;
        public String idType;
        public String nfcReqId;
        public String sex;

        /**
         * The context is only passed to AppInfo to look up the app name and version, and the
         * object does not keep it.
         */
        public SdkData(Context context) {
            // accessMode and duid get fixed literals here and change only through their setters.
            this.accessMode = "APP_Android";
            this.appName = "";
            // This literal is overwritten by AppInfo.getAppVersion a few lines down, so it never
            // survives construction, and the empty appName is replaced the same way.
            this.appVersion = "1.0.2";
            this.authCode = "";
            // This is set empty here and then replaced with the shared literal near the end of the
            // constructor, as are cardReaderVersion and liveDetectionControlVersion.
            this.authCodeControlVersion = "";
            this.authMode = "";
            this.cardReaderVersion = "";
            this.duid = "bjcaId";
            // idNumber, name and photoData start as empty strings rather than null, so a caller
            // that never sets them still gets empty values.
            this.idNumber = "";
            this.idCardAuthData = "";
            this.liveDetectionControlVersion = "";
            this.name = "";
            // The device model and OS release string are read from android.os.Build once, at
            // construction time.
            this.phoneType = Build.MODEL;
            this.photoData = "";
            this.systemVersion = Build.VERSION.RELEASE;
            this.validFrom = "";
            this.validEnd = "";
            this.transId = "";
            this.antiAttackData = "";
            this.token = "";
            this.appName = AppInfo.getAppName(context);
            this.appVersion = AppInfo.getAppVersion(context);
            // All three control version fields get the same literal, but they are independent
            // fields, so changing one through its setter leaves the other two as they were.
            this.authCodeControlVersion="0501.0001.0101.0001";
            this.cardReaderVersion="0501.0001.0101.0001";
            this.liveDetectionControlVersion="0501.0001.0101.0001";

        }

        public String getAccessMode() {
            return accessMode;
        }

        public String getAntiAttackData() {
            return antiAttackData;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getAuthCodeControlVersion() {
            return authCodeControlVersion;
        }

        public String getAuthMode() {
            return authMode;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getCardReaderVersion() {
            return cardReaderVersion;
        }

        public String getDuid() {
            return duid;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getIdCardAuthData() {
            return idCardAuthData;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIdType() {
            return idType;
        }

        public String getLiveDetectionControlVersion() {
            return liveDetectionControlVersion;
        }

        public String getName() {
            return name;
        }

        public String getNfcReqId() {
            return nfcReqId;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public String getPhotoData() {
            return photoData;
        }

        public String getSex() {
            return sex;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public String getToken() {
            return token;
        }

        public String getTransId() {
            return transId;
        }

        public String getValidEnd() {
            return validEnd;
        }

        public String getValidFrom() {
            return validFrom;
        }

        /**
         * Every setter stores its argument as given, including null, which replaces the
         * empty-string default set by the constructor.
         */
        public void setAccessMode(String accessMode) {
            this.accessMode = accessMode;
        }

        public void setAntiAttackData(String antiAttackData) {
            this.antiAttackData = antiAttackData;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setAuthCodeControlVersion(String authCodeControlVersion) {
            this.authCodeControlVersion = authCodeControlVersion;
        }

        public void setAuthMode(String authMode) {
            this.authMode = authMode;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setCardReaderVersion(String cardReaderVersion) {
            this.cardReaderVersion = cardReaderVersion;
        }

        public void setDuid(String duid) {
            this.duid = duid;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIdCardAuthData(String idCardAuthData) {
            this.idCardAuthData = idCardAuthData;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setIdType(String idType) {
            this.idType = idType;
        }

        public void setLiveDetectionControlVersion(String liveDetectionControlVersion) {
            this.liveDetectionControlVersion = liveDetectionControlVersion;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNfcReqId(String nfcReqId) {
            this.nfcReqId = nfcReqId;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public void setPhotoData(String photoData) {
            this.photoData = photoData;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public void setValidEnd(String validEnd) {
            this.validEnd = validEnd;
        }

        public void setValidFrom(String validFrom) {
            this.validFrom = validFrom;
        }
    }
