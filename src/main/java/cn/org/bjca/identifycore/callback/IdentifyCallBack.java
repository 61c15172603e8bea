/*
 * Drives one identity-verification run and reports every outcome through onIdentifyCallBack. jump
 * fills a SdkData from the auth model and picks the card side, auth mode and liveness need from
 * ModelRegistry. invokeInfo then either shows the ID-card screen or uses the given data directly,
 * and nextAfterOcr copies the card data into sdkData and branches to NFC, liveness or straight to
 * encryption. allDataBack starts encryptThread, which checks or fetches the server certificate,
 * envelope-encrypts the sdkData JSON and posts the result to mHandler. sdkData and
 * ctidReturnParams are shared across all these steps, so jump must run before any later step.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.org.bjca.identifycore.activity.IDCardInformationActivity;
import cn.org.bjca.identifycore.dispatch.IdCardSideDispatcher;
import cn.org.bjca.identifycore.dispatch.OcrParamsDispatcher;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.enums.CtidSexType;
import cn.org.bjca.identifycore.messages.ModelRegistry;
import cn.org.bjca.identifycore.messages.ServiceConfig;
import cn.org.bjca.identifycore.params.BJCAAuthModelImpl;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.org.bjca.identifycore.params.LiveCheckParams;
import cn.org.bjca.identifycore.params.NFCParams;
import cn.org.bjca.identifycore.params.OCRParams;
import cn.org.bjca.identifycore.params.SdkData;
import cn.org.bjca.identifycore.popup.AppInfo;
import cn.org.bjca.identifycore.popup.CryptoHelper;
import cn.org.bjca.identifycore.popup.CtidStorage;
import cn.org.bjca.identifycore.popup.CtidUtils;
import cn.org.bjca.identifycore.popup.HttpUtil;
import cn.org.bjca.identifycore.popup.JsonUtil2;
import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * 身份认证服务入口类
 */

public abstract class IdentifyCallBack {

    public Context context;
    /**
     * Created by jump and filled in by nextAfterOcr and invokeNfc; encryptThread serializes it, so
     * it must be set before allDataBack runs.
     */
    public SdkData sdkData;
    /**
     * One instance reused for every result, success or failure; a field set for an earlier result,
     * such as value, stays unless a later branch overwrites it.
     */
    public CtidReturnParams ctidReturnParams = new CtidReturnParams();
    /**
     * Chosen in jump from ModelRegistry.supportedModelsB and passed to IdCardSideDispatcher in
     * invokeInfo.
     */
    public CtidIDCardSide ctidIDCardSide;
    public String authMode;
    /*
     * 消息处理
     */
    public Handler mHandler = new Handler() {

        // mHandler is created with the no-arg Handler constructor, so it belongs to the Looper of
        // the thread that constructs this object; the encryption and certificate-fetch threads
        // post here so onIdentifyCallBack runs on that thread, not on a worker thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // obj is the Base64 ciphertext posted by wrapData, returned to the caller as
                    // value with status 0x0000.
                    String successData = msg.obj.toString();
                    ctidReturnParams.setStatus("0x0000");
                    ctidReturnParams.setMessage(
                            CtidUtils.getMessage(context, ctidReturnParams.getStatus()));
                    ctidReturnParams.setValue(successData);
                    onIdentifyCallBack(ctidReturnParams);
                    break;
                case 2://获取服务端证书失败
                    ctidReturnParams.setStatus("0x0019");
                    ctidReturnParams.setMessage(
                            CtidUtils.getMessage(context, ctidReturnParams.getStatus()));
                    onIdentifyCallBack(ctidReturnParams);
                    break;
                case 3://服务端证书校验失败
                    ctidReturnParams.setStatus("0x0020");
                    ctidReturnParams.setMessage(
                            CtidUtils.getMessage(context, ctidReturnParams.getStatus()));
                    onIdentifyCallBack(ctidReturnParams);
                    break;
            }

        }
    };


    public IdentifyCallBack(Context context) {
        this.context = context;
    }

    /**
     * Receives both the final encrypted result and every failure status; message text comes from
     * CtidUtils.getMessage or the failing step's own message.
     */
    public abstract void onIdentifyCallBack(CtidReturnParams ctidReturnParams);

    /**
     * Called by allDataBack on the current thread just before the encryption thread starts.
     */
    public abstract void onPreExecute();


    /**
     * 展示或直接使用身份信息，然后进入下一步
     */
    private void invokeInfo(boolean needLiveCheck, SdkData sdkData, boolean showPersonInfo, CtidModelEnum ctidModelEnum) {
        // With showPersonInfo the flow continues only from the OcrCallback result of the ID-card
        // screen; without it no screen opens and the given data goes straight to nextAfterOcr.
        if (showPersonInfo) {
            final OCRParams mOCRParams = new OCRParams();
            mOCRParams.setUserName(sdkData.getName());
            mOCRParams.setUserIDCardNumber(sdkData.getIdNumber());
            mOCRParams.setStartDate(sdkData.getValidFrom());
            mOCRParams.setEndDate(sdkData.getValidEnd());
            mOCRParams.setCtidModelEnum(ctidModelEnum);
            mOCRParams.setIdType(sdkData.getIdType());
            mOCRParams.setSex(sdkData.getSex());
            IdCardSideDispatcher.dispatch(ctidIDCardSide, mOCRParams,
                    showPersonInfo, new OcrCallback(context) {
                        @Override
                        public void onOcrResult(OCRParams result) {
                            //返回结果处理
                            if (!"0x0000".equals(result.getErrCode())) {
                                // 0x0013 only shows a toast and leaves the screen open with no
                                // callback; 0x0023 and 0x0021 are reported to onIdentifyCallBack
                                // and close the screen; any other error shows a toast and closes
                                // the screen without a callback.
                                if ("0x0013".equals(result.getErrCode())) {
                                    Toast.makeText(context, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                                }

                                else if ("0x0023".equals(result.getErrCode()) ||
                                        "0x0021".equals(result.getErrCode())) {
                                    ctidReturnParams.setMessage(result.getErrMsg());
                                    ctidReturnParams.setStatus(result.getErrCode());
                                    onIdentifyCallBack(ctidReturnParams);
                                    if (null != IDCardInformationActivity.instance
                                            && !IDCardInformationActivity.instance.isFinishing()) {
                                        IDCardInformationActivity.instance.finish();
                                    }
                                } else {
                                    //除此之外的错误，直接提示，关闭界面。
                                    Toast.makeText(context, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                                    if (null != IDCardInformationActivity.instance
                                            && !IDCardInformationActivity.instance.isFinishing()) {
                                        IDCardInformationActivity.instance.finish();
                                    }
                                }
                            } else {
                                // On success the params returned by the screen, not the ones built
                                // above, are passed on.
                                nextAfterOcr(needLiveCheck, sdkData, showPersonInfo, ctidModelEnum, result);
                            }

                        }
                    }
            );


        } else {
            final OCRParams mOCRParams = new OCRParams();
            mOCRParams.setUserName(sdkData.getName());
            mOCRParams.setUserIDCardNumber(sdkData.getIdNumber());
            mOCRParams.setStartDate(sdkData.getValidFrom());
            mOCRParams.setEndDate(sdkData.getValidEnd());
            mOCRParams.setCtidModelEnum(ctidModelEnum);
            mOCRParams.setIdType(sdkData.getIdType());
            mOCRParams.setSex(sdkData.getSex());
            // Without the screen, the id type is converted through CtidUtils.getCardTypeCode
            // before use.
            mOCRParams.setIdType(CtidUtils.getCardTypeCode(context,mOCRParams.getIdType()));
            // Birth date is filled from the start date and expiry date from the end date, so
            // nextAfterOcr copies non-empty values for both into sdkData.
            mOCRParams.setBirthDate(mOCRParams.getStartDate());
            mOCRParams.setExpiryDate(mOCRParams.getEndDate());
            nextAfterOcr(needLiveCheck, sdkData, showPersonInfo, ctidModelEnum, mOCRParams);
        }
    }

    /**
     * 活体检测。
     *
     * @param token 认证token
     */
    private void invokeLiveness(String token) {
        // apiInit is called on each liveness attempt, before apiLiveCheck.
        BJCAMobileACFApi.apiInit(context);
        try {
            BJCAMobileACFApi.apiLiveCheck(context, token, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The info screen is closed first, whatever the liveness outcome.
                    if (null != IDCardInformationActivity.instance
                            && !IDCardInformationActivity.instance.isFinishing()) {
                        IDCardInformationActivity.instance.finish();
                    }
                    // msg.obj holds the liveness result as JSON, parsed into LiveCheckParams.
                    LiveCheckParams result = JsonUtil2.fromJson(
                            msg.obj.toString(), LiveCheckParams.class);
                    // "0" continues to encryption; three SDK codes are mapped to 0x0021, 0x0022
                    // and 0x0024 with local messages; any other code and its message are passed
                    // through unchanged.
                    if ("0".equals(result.getErrCode())) {
                        allDataBack();
                    } else if ("0x00001011".equals(result.getErrCode())) {
                        ctidReturnParams.setStatus("0x0021");
                        ctidReturnParams.setMessage(
                                CtidUtils.getMessage(context, ctidReturnParams.getStatus()));
                        onIdentifyCallBack(ctidReturnParams);
                    } else if ("0x00001012".equals(result.getErrCode())) {
                        ctidReturnParams.setMessage(
                                CtidUtils.getMessage(context, "0x0022"));
                        ctidReturnParams.setStatus("0x0022");
                        onIdentifyCallBack(ctidReturnParams);
                    } else if ("0x00001017".equals(result.getErrCode())) {
                        ctidReturnParams.setMessage(
                                CtidUtils.getMessage(context, "0x0024"));
                        ctidReturnParams.setStatus("0x0024");
                        onIdentifyCallBack(ctidReturnParams);
                    } else {
                        ctidReturnParams.setMessage(result.getErrMsg());
                        ctidReturnParams.setStatus(result.getErrCode());
                        onIdentifyCallBack(ctidReturnParams);
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from apiLiveCheck is reported as 0x0018 with the exception's
            // message.
            ctidReturnParams.setMessage(e.getMessage());
            ctidReturnParams.setStatus("0x0018");
            onIdentifyCallBack(ctidReturnParams);
            if (null != IDCardInformationActivity.instance
                    && !IDCardInformationActivity.instance.isFinishing()) {
                IDCardInformationActivity.instance.finish();
            }
        }
    }

    private void invokeNfc(OCRParams mOCRParams, SdkData sdkData) {
        // The info screen is closed before the NFC step is dispatched.
        if (null != IDCardInformationActivity.instance
                && !IDCardInformationActivity.instance.isFinishing()) {
            IDCardInformationActivity.instance.finish();
        }
        OcrParamsDispatcher.dispatch(mOCRParams, new NfcCallback(context) {

            @Override
            public void onNfcResult(NFCParams mNFCParams) {
                // The NFC request id is stored in sdkData before liveness so the later serialized
                // JSON includes it; NFC success always leads to liveness.
                if (mNFCParams.getErrCode().equals("0x0000")) {
                    sdkData.setNfcReqId(mNFCParams.getNfcReqId());
                    invokeLiveness(sdkData.getToken());
                } else {
                    ctidReturnParams.setMessage(mNFCParams.getErrMsg());
                    ctidReturnParams.setStatus(mNFCParams.getErrCode());
                    onIdentifyCallBack(ctidReturnParams);
                }
            }
        });
    }

    /**
     * 回调onPreExecute并开启线程加密数据
     */
    public void allDataBack() {
        // onPreExecute comes first so the caller is notified before background work begins.
        onPreExecute();
        encryptThread.start();//启动加密进程
    }

    /**
     * 加密线程
     */
    public Thread encryptThread = new Thread(new Runnable() {

        @Override
        public void run() {

            // authMode is lowercased before serialization, so the JSON carries it in lower case.
            sdkData.setAuthMode(sdkData.getAuthMode().toLowerCase());
            String json = new Gson().toJson(sdkData);
            // The bundled certificate file bytes are the reference both for the stored value and
            // for a freshly fetched one.
            final byte[] certificateBytes = AppInfo.readBytes(context, ServiceConfig.certificateFileName);
            String publicKey = CtidStorage.getString(context, CtidStorage.AUTH_CERT_KEY);

            // When the stored value does not verify, a new certificate is fetched; its callback
            // runs on the fetch worker thread, so results go back through mHandler.
            if (!CryptoHelper.verifyCertChain(certificateBytes, publicKey)) {
                HttpUtil.fetchAppCert(context, new CertCallback() {
                    @Override
                    public void onResult(String result) {
                        // fetchAppCert passes an empty string on any exception or non-200 status,
                        // which becomes message 2.
                        if("".equals(result)) {
                            Message msg = new Message();
                            msg.what = 2;
                            // Each message to mHandler is posted with a 200 ms delay.
                            mHandler.sendMessageDelayed(msg, 200);
                        }else {
                            if (CryptoHelper.verifyCertChain(certificateBytes, result)) {
                                wrapData(result, json);
                            } else {
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessageDelayed(msg, 200);
                            }
                        }
                    }
                });
            } else {
                // The stored certificate verified, so it is used without a network call.
                wrapData(publicKey, json);
            }
        }
    });

    private void wrapData(String result, String json) {
        byte[] encrypt = new byte[0];
        try {
            // The certificate string and the UTF-8 bytes of the sdkData JSON go to
            // CryptoHelper.envelopEncrypt.
            encrypt = CryptoHelper.envelopEncrypt(result, json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //加密的数据
        final String encryptData = CryptoHelper.encodeBase64(encrypt);
        //发送消息告诉handler数据加密结束
        Message msg = new Message();
        // obj carries the Base64 text that handler case 1 places in ctidReturnParams.value.
        msg.obj = encryptData;
        msg.what = 1;
        mHandler.sendMessageDelayed(msg, 200);


        // After each encryption the stored certificate is overwritten with "none", so the next run
        // reads "none" from CtidStorage instead of this value.
        CtidStorage.putString(context, CtidStorage.AUTH_CERT_KEY, "none");
    }

    private void nextAfterOcr(boolean needLiveCheck, SdkData sdkData, boolean showPersonInfo,
                              CtidModelEnum ctidModelEnum, OCRParams mOCRParams) {
        // Called only from invokeInfo with the object jump created, so this.sdkData and the
        // sdkData parameter are the same instance.
        this.sdkData.setName(mOCRParams.getUserName());
        this.sdkData.setIdNumber(mOCRParams.getUserIDCardNumber());
        this.sdkData.setValidFrom(mOCRParams.getStartDate());
        this.sdkData.setValidEnd(mOCRParams.getEndDate());
        this.sdkData.setSex(mOCRParams.getSex());
        this.sdkData.setIdType(mOCRParams.getIdType());
        this.sdkData.setBirthDate(mOCRParams.getBirthDate());
        this.sdkData.setExpiryDate(mOCRParams.getExpiryDate());

        // MODEL_0XN0 goes to NFC regardless of needLiveCheck, and invokeNfc continues to liveness.
        if (ctidModelEnum.equals(CtidModelEnum.MODEL_0XN0)) {
            invokeNfc(mOCRParams, sdkData);
        } else {
            // If the name or ID number is null, no further step runs and no callback is made.
            if (mOCRParams.getUserName() != null && mOCRParams.getUserIDCardNumber() != null) {
                if (needLiveCheck) {//需要活体检测
                    invokeLiveness(sdkData.getToken());
                } else {
                    //不需要活体
                    if (null != IDCardInformationActivity.instance && !IDCardInformationActivity.instance.isFinishing()) {
                        IDCardInformationActivity.instance.finish();
                    }
                    allDataBack();
                }
            }
        }
    }

    public final void jump(Context context, CtidModelEnum ctidModelEnum, BJCAAuthModelImpl bjcaAuthModel, IdentifyCallBack callBack) {
        // A null context makes jump do nothing, with no callback.
        if (null != context) {
            //将信息保存到实体对象中。等待计算加密信息
            sdkData = new SdkData(context);
            sdkData.setName(bjcaAuthModel.getName());
            sdkData.setIdNumber(bjcaAuthModel.getIdNumber());
            sdkData.setValidEnd(bjcaAuthModel.getValidEnd());
            sdkData.setValidFrom(bjcaAuthModel.getValidFrom());
            sdkData.setTransId(bjcaAuthModel.getTransId());
            sdkData.setToken(bjcaAuthModel.getToken());
            // The id type is set only when the model gives one; otherwise sdkData keeps whatever
            // SdkData starts with.
            if (null != bjcaAuthModel.getCtidIdCardType()) {
                sdkData.setIdType(bjcaAuthModel.getCtidIdCardType().getContent());
            }
            if (null != bjcaAuthModel.getCtidSexType()) {
                // TYPE_FEMALE maps to "F", any other non-null sex type to "M", and a null type
                // leaves sex unset.
                if (bjcaAuthModel.getCtidSexType().equals(CtidSexType.TYPE_FEMALE)) {
                    sdkData.setSex("F");
                } else {
                    sdkData.setSex("M");
                }
            }

            //部分模式只需要证件信息面
            if (ModelRegistry.supportedModelsB.contains(ctidModelEnum)) {
                ctidIDCardSide = CtidIDCardSide.INFO_SIDE;
            } else {
                ctidIDCardSide = CtidIDCardSide.BOTH_SIDE;
            }
            // The mode name comes from ModelRegistry.modelNames and is lowercased later in
            // encryptThread.
            authMode = ModelRegistry.modelNames.get(ctidModelEnum);

            sdkData.setAuthMode(authMode);
            //开启下一步操作
            invokeInfo(ModelRegistry.supportedModelsA.contains(ctidModelEnum), sdkData,
                    bjcaAuthModel.isShowPersonInfo(), ctidModelEnum);
        }
    }

}
