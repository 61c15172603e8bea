/*
 * Runs an identity check in two SDK rounds and two server calls. livenessDetection first checks
 * the name and ID number and makes sure the camera permission is held; without it, it detours
 * through showFacePermissionDialog, which calls livenessDetection again after a grant. It then
 * gets an initial token from the BJCA SDK, sends it to identityVerifyApply, runs the SDK face
 * action with the returned authResultInfo, and finally hands the SDK result to twoInfoRealPerson
 * for comparison. Outcomes arrive through one ResponseCallback<String>: onResponse("1") only after
 * a "SUCCESS" comparison, and onFailure with a message otherwise.
 */
package com.quaralia.workarea.project.utils;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.device.PermissionUtils;
import app.permission.PermissionRequester;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.widget.dialog.DialogHelper;

import kotlin.Unit;

public class FaceApi {

    /**
     * Only the camera permission is checked and requested before the SDK is started.
     */
    public static final String[] FACE_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    public static void livenessDetection(final PageControl pageControl, final String realName, final String idNumber,
                                         final ResponseCallback<String> callback) {
        try {
            // A missing name or ID number fails at once with code 0 and a fixed message, before
            // any permission or SDK work.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
                if (callback != null) {
                    callback.onFailure(0, "身份信息获取失败", null);
                }
                return;
            }
            // The page must be hosted in a FragmentActivity, because the permission request needs
            // its fragment manager; a ClassCastException here is caught below.
            FragmentActivity activity = (FragmentActivity) pageControl.getActivity();
            // Without the permission the flow returns here; the dialog path calls
            // livenessDetection again after a grant, so this check runs a second time.
            if (!PermissionUtils.hasAllPermissions(activity, FACE_PERMISSIONS)) {
                FaceApi.showFacePermissionDialog(activity, pageControl, realName, idNumber, callback);
                return;
            }

            // First SDK round, using the same model and action type as the later
            // actionCtidIdentify call; its result value is the input for the server apply request.
            BJCAIdentifyAPI.initialCtidIdentify(pageControl.getActivity(), CtidModelEnum.MODEL_0X42,
                    CtidActionType.KSMOVE, new IdentifyCallBack(pageControl.getActivity()) {
                        @Override
                        public void onIdentifyCallBack(CtidReturnParams ctidReturnParams) {
                            // Only the "0x0000" status goes on to the server; any other status
                            // reports the SDK's own message.
                            if (TextUtils.equals(ctidReturnParams.getStatus(), "0x0000")) {
                                // The response is observed on the main thread because it changes
                                // the page's loading state and starts SDK UI.
                                CustomApiCall.identityVerifyApply(ctidReturnParams.getValue())
                                        .observeOn(Schedulers.mainThread())
                                        .subscribe(new RequestCallback<JsonObject>() {
                                            @Override
                                            public void onError(int code, String msg, @Nullable JsonObject errorObject) {
                                                if (null != callback) {
                                                    callback.onFailure(0, msg, null);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(@NonNull JsonObject allJobject) {
                                                // With a null callback no outcome can be reported,
                                                // so the whole response is ignored.
                                                if (null != callback && null != allJobject) {
                                                    // A numeric "code" of 1 is the only value that moves
                                                    // on to the face action; a response with "text"
                                                    // reports that text, and any other response reports
                                                    // its whole JSON as the message.
                                                    if (allJobject.has("code")
                                                            && allJobject.get("code").getAsInt() == 1) {
                                                        // Auth model for the second SDK round, carrying the
                                                        // same name and ID number that were checked at the
                                                        // start, with setShowPersonInfo turned off.
                                                        BJCAAuthModel face_model = new BJCAAuthModel();
                                                        face_model.setName(realName);
                                                        face_model.setIdNumber(idNumber);
                                                        face_model.setShowPersonInfo(false);
                                                        pageControl.hideLoading();
                                                        JsonObject dataObj = null;
                                                        if (allJobject.has("data")) {
                                                            dataObj = allJobject.getAsJsonObject("data");
                                                            // Without data.authResultInfo nothing further
                                                            // happens and the callback is not called.
                                                            if (null != dataObj
                                                                    && dataObj.has("authResultInfo")) {
                                                                String authResultInfo = dataObj.get("authResultInfo")
                                                                        .getAsString();
                                                                BJCAIdentifyAPI
                                                                        .actionCtidIdentify(pageControl.getActivity(),
                                                                                authResultInfo, CtidModelEnum.MODEL_0X42,
                                                                                CtidActionType.KSMOVE, face_model,
                                                                                new IdentifyCallBack(pageControl
                                                                                        .getActivity()) {
                                                                                    @Override
                                                                                    public void onPreExecute() {
                                                                                    }

                                                                                    @Override
                                                                                    public void onIdentifyCallBack(
                                                                                            CtidReturnParams ctidReturnParams) {
                                                                                        // On "0x0000" the loading indicator is shown again
                                                                                        // because twoInfoRealPerson makes a further server
                                                                                        // call; type 0 selects the result check there.
                                                                                        if (TextUtils.equals(
                                                                                                ctidReturnParams.getStatus(),
                                                                                                "0x0000")) {
                                                                                            pageControl.showLoading();
                                                                                            // The name and ID number pass through
                                                                                            // QHAESUtil.encrypt first; the SDK result value is
                                                                                            // what gets handed to
                                                                                            // CustomApiCall.twoInfoRealPerson.
                                                                                            FaceApi.twoInfoRealPerson(
                                                                                                    QHAESUtil.encrypt(
                                                                                                            realName),
                                                                                                    QHAESUtil.encrypt(
                                                                                                            idNumber),
                                                                                                    ctidReturnParams
                                                                                                            .getValue(),
                                                                                                    callback, 0);
                                                                                        } else {
                                                                                            callback.onFailure(0,
                                                                                                    ctidReturnParams
                                                                                                            .getMessage(),
                                                                                                    null);
                                                                                        }
                                                                                    }
                                                                                });
                                                            }
                                                        }
                                                    } else if (allJobject.has("text")) {
                                                        pageControl.hideLoading();
                                                        callback.onFailure(0, allJobject.get("text").getAsString(), null);
                                                    } else {
                                                        pageControl.hideLoading();
                                                        callback.onFailure(0, String.valueOf(allJobject), null);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (null != callback) {
                                    callback.onFailure(0, ctidReturnParams.getMessage(), null);
                                }
                            }
                        }

                        @Override
                        public void onPreExecute() {
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the flow starts are only printed; callbacks from the
            // asynchronous steps run outside this try block.
            e.printStackTrace();
        }

    }

    /**
     * Asks the user before requesting the camera permission. Confirming queues a request through
     * PermissionRequester: a grant restarts livenessDetection with the same arguments, and a
     * denial shows a notice and fails the callback with an empty message. Cancelling the dialog
     * also fails with an empty message, so both refusal paths report onFailure.
     */
    public static void showFacePermissionDialog(FragmentActivity activity, PageControl pageControl, String realName,
                                                String idNumber, ResponseCallback<String> callback) {
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.face_permission_title),
                activity.getString(R.string.face_permission_hint), true, activity.getString(R.string.allow),
                activity.getString(R.string.cancel), (dialog, which) -> {
                    PermissionRequester.INSTANCE.enqueueWithoutDescription(activity.getSupportFragmentManager(),
                            FACE_PERMISSIONS, granted -> {
                                if (granted) {
                                    livenessDetection(pageControl, realName, idNumber, callback);
                                } else {
                                    DialogHelper.showMessage(activity,
                                            activity.getString(R.string.face_permission_name));
                                    if (callback != null) {
                                        callback.onFailure(0, "", null);
                                    }
                                }
                                // The Kotlin callback type expects a Unit return.
                                return Unit.INSTANCE;
                            });
                }, (dialog, which) -> {
                    if (callback != null) {
                        callback.onFailure(0, "", null);
                    }
                });
    }


    /**
     * 人脸比对
     */
    public static void twoInfoRealPerson(String name, String idNum, String value, ResponseCallback<String> callback,
                                         int type) {
        // A null Observable from CustomApiCall is reported as a failure instead of being
        // subscribed to.
        Observable<BaseData<JsonObject>> requestCall = CustomApiCall.twoInfoRealPerson(value);
        if (null == requestCall) {
            if (null != callback) {
                callback.onFailure(0, "twoInfoRealPerson Api fail", null);
            }
            return;
        }
        requestCall.observeOn(Schedulers.mainThread()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onError(int code, String msg, @Nullable JsonObject errorObject) {
                if (null != callback) {
                    callback.onFailure(0, msg, null);
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObject allJobject) {
                if (null != callback && null != allJobject) {
                    // A response without "data" reports its whole JSON text as the failure
                    // message.
                    if (allJobject.has("data")) {
                        JsonObject authObj = allJobject.get("data").getAsJsonObject();
                        // Once data is present, type 1 always fails with a fixed message, whatever
                        // the data holds; livenessDetection passes 0, so it takes the result check
                        // below.
                        if (type == 1) {
                            callback.onFailure(0, "您尚未注册人脸信息，无法登录！", null);
                        } else {
                            // Success needs data.result to equal "SUCCESS" exactly, and the
                            // callback then receives "1"; otherwise data.resultMessage becomes the
                            // failure message.
                            if (TextUtils.equals(authObj.get("result").getAsString(), "SUCCESS")) {
                                callback.onResponse("1");
                            } else {
                                callback.onFailure(0, authObj.get("resultMessage").getAsString(), null);
                            }
                        }
                    } else {
                        callback.onFailure(0, String.valueOf(allJobject), null);
                    }
                }
            }
        });
    }


}
