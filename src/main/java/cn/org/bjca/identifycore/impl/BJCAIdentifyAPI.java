/*
 * Entry point for identity verification. initialCtidIdentify fetches an authorization certificate,
 * checks it against a bundled certificate, saves it, and returns the request data as an encrypted
 * Base64 string. action, which actionCtidIdentify calls, checks the mode and device, normalizes
 * the caller's identity data and merges it with session fields parsed from ctidInput. It then
 * passes control on through IdentifyCallBack.jump. finalizeCtidIdentify parses the final result.
 * Failures reach the callback as a status code with a message from CtidUtils.getMessage, and state
 * is shared through authCert and CtidStorage.
 */
package cn.org.bjca.identifycore.impl;

import android.content.Context;

import cn.org.bjca.identifycore.messages.ModelRegistry;
import cn.org.bjca.identifycore.messages.ServiceConfig;
import cn.org.bjca.identifycore.popup.AppInfo;
import cn.org.bjca.identifycore.popup.CryptoHelper;
import cn.org.bjca.identifycore.popup.CtidStorage;
import cn.org.bjca.identifycore.popup.CtidUtils;
import cn.org.bjca.identifycore.popup.HttpUtil;
import cn.org.bjca.identifycore.callback.CertCallback;
import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.ApplyData;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.BJCAAuthModelImpl;
import cn.org.bjca.identifycore.params.CtidFinalInfo;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import java.io.UnsupportedEncodingException;

/**
 * description：统一的核心入口
 */
public final class BJCAIdentifyAPI {
    /**
     * Holds the last certificate that initialCtidIdentify fetched, and starts empty. It is
     * assigned before verification, so it can hold a rejected certificate, while only a verified
     * one is written to CtidStorage.
     */
    public static String authCert = "";

    /**
     * 初始化方法，获取并校验鉴权证书，用其加密初始化参数，通过回调返回结果
     *
     * @param context       上下文
     * @param modelEnum     模式
     * @param actionType    识别方式
     * @param identifyCallBack 回调函数
     */
    public static void initialCtidIdentify(final Context context, CtidModelEnum modelEnum, CtidActionType actionType, final IdentifyCallBack identifyCallBack) {
        // Filled by whichever branch ends the call and then passed to the callback.
        final CtidReturnParams returnParams = new CtidReturnParams();
        // When CtidUtils.isClassPresent reports false for a mode in supportedModelsA, the call
        // ends with 0x0015 before any other check runs.
        if (ModelRegistry.supportedModelsA.contains(modelEnum) && !CtidUtils.isClassPresent()) {
            returnParams.setStatus("0x0015");
            returnParams.setMessage(CtidUtils.getMessage(context, "0x0015"));
            identifyCallBack.onIdentifyCallBack(returnParams);
            return;
        }
        // This null check runs after the set lookup above, so a null mode reaches
        // supportedModelsA.contains first.
        if (modelEnum == null) {
            returnParams.setStatus("0x0008");
            returnParams.setMessage(CtidUtils.getMessage(context, "0x0008"));
            identifyCallBack.onIdentifyCallBack(returnParams);
            return;
        }
        /*返回数据参数*/
        ApplyData applyData = new ApplyData();
        applyData.setAppName(AppInfo.getAppName(context));
        applyData.setAppVersion(AppInfo.getAppVersion(context));
        // Both component versions are set to fixed strings here, replacing the empty defaults in
        // ApplyData.
        applyData.setAuthCodeControlVersion("0501.0001.0101.0001");
        applyData.setCardReaderVersion("0501.0001.0101.0001");
        // authMode is the name registered for this mode in ModelRegistry.modelNames.
        applyData.setAuthMode(ModelRegistry.modelNames.get(modelEnum));
        // String.valueOf gives the constant name, so KSMOVE becomes KSMOVE, and a null actionType
        // becomes the text null.
        applyData.setLivenessChannel(String.valueOf(actionType));
        /**请求初始化，将请求参数转成json字符串*/
        final String json = CtidUtils.toJson(applyData);
        //加载本地证书，用于校验获取到的鉴权证书
        final byte[] certBytes = AppInfo.readBytes(context, ServiceConfig.certificateFileName);
        // The result is handled in this callback, which may run after the method returns. json and
        // certBytes are prepared beforehand and captured as finals.
        HttpUtil.fetchAppCert(context, new CertCallback() {
            @Override
            public void onResult(String cert) {
                authCert = cert;
                //校验通过的鉴权证书保存到本地，以便后续调用
                if (("").equals(authCert)) {
                    // An empty certificate ends the call with status 0x0019 and an empty value.
                    returnParams.setValue("");
                    returnParams.setStatus("0x0019");
                    returnParams.setMessage(CtidUtils.getMessage(context, "0x0019"));
                } else if (CryptoHelper.verifyCertChain(certBytes, authCert)) {
                    CtidStorage.putString(context,CtidStorage.AUTH_CERT_KEY, authCert);
                    byte[] encrtpText = new byte[0];
                    try {
                        // The request JSON is encoded as UTF-8 and envelope-encrypted with the
                        // fetched certificate, so the caller receives only ciphertext.
                        encrtpText = CryptoHelper.envelopEncrypt(authCert, json.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (encrtpText != null) {
                        // On success, value holds the Base64 of the ciphertext and status is
                        // 0x0000.
                        returnParams.setValue(CryptoHelper.encodeBase64(encrtpText));
                        returnParams.setStatus("0x0000");
                        returnParams.setMessage(CtidUtils.getMessage(context, "0x0000"));
                    }
                } else {
                    // Failed verification gives status 0x0020 with a null value, unlike the empty
                    // value returned with 0x0019.
                    returnParams.setValue(null);
                    returnParams.setStatus("0x0020");
                    returnParams.setMessage(CtidUtils.getMessage(context, "0x0020"));
                }
                // Runs after every branch of onResult, so each certificate response produces one
                // callback.
                identifyCallBack.onIdentifyCallBack(returnParams);
            }
        });
    }

    /**
     * 开始身份识别的方法
     * <p>
     *
     * @param context       上下文
     * @param ctidInput     待解析的身份识别数据
     * @param modelEnum     模式
     * @param actionType    识别方式
     * @param model         身份信息
     * @param identifyCallBack 回调函数
     */
    public static void actionCtidIdentify(Context context, String ctidInput, CtidModelEnum modelEnum, CtidActionType actionType, BJCAAuthModel model, IdentifyCallBack identifyCallBack) {
        action(context, ctidInput, modelEnum, actionType, model, identifyCallBack);
    }

    /**
     * 完结身份识别的方法
     * <p>
     *
     * @param context       上下文
     * @param ctidInput     待解析的身份识别数据
     */
    public static CtidFinalInfo finalizeCtidIdentify(Context context, String ctidInput) {
        // Uses the same parser that action uses to read its session fields.
        return CtidStorage.parseFinalInfo(context,ctidInput);
    }

    /**
     * Runs its checks in a fixed order: availability (0x0015), null mode (0x0008), NFC for
     * MODEL_0XN0 (0x0028, 0x0027), identity validation per mode set, then document-type rules. The
     * first failure ends the call through the callback; otherwise control passes to
     * identifyCallBack.jump. actionType is accepted but never read here.
     */
    public static void action(Context context, String ctidInput, CtidModelEnum modelEnum, CtidActionType actionType, BJCAAuthModel model, IdentifyCallBack identifyCallBack) {
        /**进行实名认证或面部识别及活体的封装entity类*/
        final CtidReturnParams returnParams = new CtidReturnParams();
        BJCAAuthModelImpl bjcaAuthModelImpl = new BJCAAuthModelImpl();
        /*当前模式不可用时返回错误*/
        if (ModelRegistry.supportedModelsA.contains(modelEnum) && !CtidUtils.isClassPresent()) {
            returnParams.setStatus("0x0015");
            returnParams.setMessage(CtidUtils.getMessage(context, "0x0015"));
            identifyCallBack.onIdentifyCallBack(returnParams);
            return;
        }
        if (modelEnum == null) {
            returnParams.setStatus("0x0008");
            returnParams.setMessage(CtidUtils.getMessage(context, "0x0008"));
            identifyCallBack.onIdentifyCallBack(returnParams);
            return;
        }
        /*N模式需检查手机的NFC功能*/
        if (modelEnum.equals(CtidModelEnum.MODEL_0XN0)) {
            //有无nfc功能
            boolean nfcFeature = CtidUtils.hasNfcFeature(context);
            // A device without NFC hardware is reported as 0x0028, and this is checked before
            // whether NFC is switched on (0x0027).
            if (!nfcFeature) {
                returnParams.setStatus("0x0028");
                returnParams.setMessage(CtidUtils.getMessage(context, "0x0028"));
                identifyCallBack.onIdentifyCallBack(returnParams);
                return;
            }
            //nfc是否开启
            boolean nfcEnabled = CtidUtils.isNfcEnabled(context);
            if (!nfcEnabled) {
                returnParams.setStatus("0x0027");
                returnParams.setMessage(CtidUtils.getMessage(context, "0x0027"));
                identifyCallBack.onIdentifyCallBack(returnParams);
                return;
            }
        }
        /*身份信息校验不通过时使用空的身份信息*/
        if (ModelRegistry.supportedModelsB.contains(modelEnum)) {
            // For supportedModelsB, validation runs with true, and for supportedModelsC with
            // false. In both cases invalid identity data is dropped rather than rejected, and the
            // call continues with an empty BJCAAuthModel.
            if (!CtidUtils.validateModel(model, true, modelEnum)) {
                model = new BJCAAuthModel();
            }
        }
        /*身份信息校验不通过时使用空的身份信息*/
        if (ModelRegistry.supportedModelsC.contains(modelEnum)) {
            if (!CtidUtils.validateModel(model, false, modelEnum)) {
                model = new BJCAAuthModel();
            }
        }
        /*N模式下完整的身份信息仅支持外国护照*/
        if (modelEnum.equals(CtidModelEnum.MODEL_0XN0)) {
            // In MODEL_0XN0 a complete model must be a foreign passport (TYPE_FPS), otherwise the
            // call ends with 0x0025. An incomplete model is replaced by an empty one.
            if (CtidUtils.isModelComplete(model)) {
                if (model.getCtidIdCardType() != CtidIdCardType.TYPE_FPS) {
                    returnParams.setStatus("0x0025");
                    returnParams.setMessage(CtidUtils.getMessage(context, "0x0025"));
                    identifyCallBack.onIdentifyCallBack(returnParams);
                    return;
                }
            } else {
                model = new BJCAAuthModel();
            }
        }
        /*这些模式仅支持居民身份证，未填写证件类型时默认为居民身份证*/
        if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
            // In supportedModelsD modes only TYPE_SF survives. Any other type drops the whole
            // model, and a missing type is filled in as TYPE_SF while the other fields are kept.
            // Example: TYPE_PS with a name becomes an empty model, so both name and type are null.
            if (model.getCtidIdCardType() != null) {
                if (model.getCtidIdCardType().equals(CtidIdCardType.TYPE_SF)) {
                    model.setCtidIdCardType(CtidIdCardType.TYPE_SF);
                } else {
                    model = new BJCAAuthModel();
                }
            } else {
                model.setCtidIdCardType(CtidIdCardType.TYPE_SF);
            }
        } else {
            //处理证件类型为空的情况
            if (model.getCtidIdCardType() == null) {
                // Outside supportedModelsD, a model without a type is discarded, and its empty
                // replacement still has a null type.
                model = new BJCAAuthModel();
            }
            //处理证件类型为FPS时不是N场景的情况
            if (!modelEnum.equals(CtidModelEnum.MODEL_0XN0) && model.getCtidIdCardType() == CtidIdCardType.TYPE_FPS) {
                model = new BJCAAuthModel();
            }
        }
        // From here model is dereferenced, so it must be non-null unless a step above replaced it.
        // transId, randomNumber and token come from parsing ctidInput.
        CtidFinalInfo ctidFinalInfo = CtidStorage.parseFinalInfo(context,ctidInput);
        bjcaAuthModelImpl.setTransId(ctidFinalInfo.getTransId());
        bjcaAuthModelImpl.setRandomNumber(ctidFinalInfo.getRandomNumber());
        bjcaAuthModelImpl.setToken(ctidFinalInfo.getToken());
        // Fields are copied one by one from the normalized model. A dropped model leaves them
        // null, while showPersonInfo stays true.
        bjcaAuthModelImpl.setCertInfo(model.getCertInfo());
        bjcaAuthModelImpl.setName(model.getName());
        bjcaAuthModelImpl.setIdNumber(model.getIdNumber());
        bjcaAuthModelImpl.setValidFrom(model.getValidFrom());
        bjcaAuthModelImpl.setValidEnd(model.getValidEnd());
        bjcaAuthModelImpl.setShowPersonInfo(model.isShowPersonInfo());
        bjcaAuthModelImpl.setCtidIdCardType(model.getCtidIdCardType());
        bjcaAuthModelImpl.setCtidSexType(model.getCtidSexType());
        // Sets the outgoing type for supportedModelsD modes. A null type, which a model dropped
        // above carries, becomes TYPE_SF, and a non-SF type ends the call with 0x0025. Example:
        // TYPE_PS is dropped above, so the data leaves with TYPE_SF and no name or number.
        if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
            if (model.getCtidIdCardType() != null) {
                if (model.getCtidIdCardType().equals(CtidIdCardType.TYPE_SF)) {
                    bjcaAuthModelImpl.setCtidIdCardType(CtidIdCardType.TYPE_SF);
                } else {
                    returnParams.setStatus("0x0025");
                    returnParams.setMessage(CtidUtils.getMessage(context, "0x0025"));
                    identifyCallBack.onIdentifyCallBack(returnParams);
                    return;
                }
            } else {
                bjcaAuthModelImpl.setCtidIdCardType(CtidIdCardType.TYPE_SF);
            }
        }
        // Passes the mode and the assembled data to the callback's jump, with the callback itself
        // as the last argument.
        identifyCallBack.jump(context, modelEnum, bjcaAuthModelImpl, identifyCallBack);
    }
    /**
     * Stores the service URL in CtidStorage under SERVICE_URL_KEY.
     */
    public static void setAuthUrl(Context context, String authUrl){
        CtidStorage.putString(context, CtidStorage.SERVICE_URL_KEY,authUrl);
    }
}
