/*
 * Handles requests coming in through a JS bridge object. Each public handler takes a lifecycle
 * owner, an optional JSON parameter object and an optional reply callback, and then posts an
 * EventBus message, opens another app or page, or runs a multi-step identity flow. Most handlers
 * get a Context from the owner (the Activity itself or a Fragment's activity) and fall back to the
 * application context. The liveness path chains the BJCA identify SDK with two server calls and
 * replies through the callback only at an error branch or at the end of that chain. The scan path
 * routes a scanned string by substring markers; one marker starts a QR login flow that checks
 * login state, extracts and decrypts a token, runs face verification and sends a status to the
 * server at three points.
 */
package com.quaralia.workarea.project.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.org.bjca.identifycore.callback.IdentifyCallBack
import cn.org.bjca.identifycore.enums.CtidActionType
import cn.org.bjca.identifycore.enums.CtidModelEnum
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI
import cn.org.bjca.identifycore.params.BJCAAuthModel
import cn.org.bjca.identifycore.params.CtidReturnParams
import com.alibaba.fastjson.JSON
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workarea.R
import com.quaralia.workarea.project.api.CustomApiCall
import com.quaralia.workarea.project.utils.CommUtils
import com.quaralia.workarea.project.utils.CusConstants
import com.quaralia.workarea.project.utils.FaceApi
import com.quaralia.workarea.project.utils.QHAESUtil
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader
import com.google.gson.JsonObject
import com.base.app.helper.QuickEnterHandler
import app.jsbridge.message.sendError
import app.jsbridge.message.sendMessage
import app.jsbridge.message.sendSuccess
import g.f.j.l.bridge.JsApi
import app.callback.ResponseCallback
import app.event.EventMessage
import sdk.frame.core.rx.observer.RequestCallback
import sdk.frame.core.rx.scheduler.Schedulers
import app.startup.AppContext
import app.startup.ConfigStore
import app.ui.toast.ToastUtils2
import app.service.ServiceLocator
import app.core.ui.page.control.PageControl
import lib.frame.ui.widget.dialog.DialogHelper
import org.greenrobot.eventbus.EventBus

/**
 * Public handlers share the (LifecycleOwner, JsonObject?, callback) shape. Every private helper
 * below is reached only from livenessDetection or qhScan.
 */
open class QHEcApi : JsApi {

    /**
     * Returns a PageControl only when the owner is, or sits inside, a FrmBaseActivity. A plain
     * Activity, a Fragment with a null activity or any other owner gives null.
     */
    private fun getPageControl(lifecycleOwner: LifecycleOwner): PageControl? {
        val activity = when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.activity
            else -> null
        }
        return (activity as? FrmBaseActivity)?.pageControl
    }


    /**
     * Ignores param and callback and only posts TYPE_SHOW_SITE_DIALOG on the default EventBus, so
     * the caller gets no reply and whichever subscriber handles that type does the work.
     */
    fun showAreaDialog(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        EventBus.getDefault().post(EventMessage(CusConstants.TYPE_SHOW_SITE_DIALOG))
    }

    /**
     * 切换tab
     */
    fun navigateToTab(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing param or key falls back to index 4, e.g. {} gives position 4 and
        // {"tabIndex":1} gives 1. A non-numeric value makes asInt throw here.
        val tabIndex = if (param != null && param.has("tabIndex")) param.get("tabIndex").asInt else 4
        val params = hashMapOf<String, Any>()
        params["position"] = tabIndex
        // The index travels under the key "position" in the event map, and no reply is sent
        // through callback.
        EventBus.getDefault().post(EventMessage(CusConstants.TYPE_HOME_CHANGE_TAB, params))
    }

    /**
     * 跳转小程序
     */
    fun launchWXMiniProgram(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The owner is tried as an Activity first, then as a Fragment's host. The application
        // context is the fallback, so the install check below always has a Context.
        var activity: Context? = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.activity
        if (activity == null) {
            activity = AppContext.application
        }
        // The install check runs before param is read, so a missing app is reported even when the
        // parameters are bad.
        if (!isWeChatInstalled(activity)) {
            ToastUtils2.show("请先安装微信")
            callback?.let { it.sendError("请先安装微信") }
            return
        }
        // When param is null, nothing after this point runs and callback receives no reply.
        param?.let {
            // Gson's get returns null for an absent key. That becomes an empty string here and
            // then fails the userName check below.
            val username = if (it.get("userName") == null) {
                ""
            } else {
                it.get("userName").asString
            }
            val path = if (it.get("path") == null) {
                ""
            } else {
                it.get("path").asString
            }
            // -1 marks an absent key and is mapped to 0 in the call below, so
            // {"miniProgramType":2} passes 2 while omitting the key passes 0.
            val miniProgramType = if (it.get("miniProgramType") == null) -1 else {
                it.get("miniProgramType").asInt
            }
            if (TextUtils.isEmpty(username)) {
                // The cast holds both for an Activity and for the application fallback, since both
                // extend ContextWrapper.
                callback?.let { it.sendError((activity as ContextWrapper).getString(R.string.params_error)) }
                return
            }
            CommUtils.goMininProgram(
                activity,
                username,
                path,
                if (miniProgramType == -1) 0 else miniProgramType,
            )
            // Success is reported as soon as the request is handed to CommUtils; its outcome is
            // not awaited.
            callback?.let { it.sendSuccess() }
        }
    }

    /**
     * 打开其他App
     */
    fun openApp(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        var activity: Context? = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.activity
        if (activity == null) {
            activity = AppContext.application
        }
        // The gate tests only the package checked by isAlipayInstalled, whatever packageName asks
        // for.
        if (!isAlipayInstalled(activity)) {
            ToastUtils2.show("请先安装支付宝")
            callback?.let { it.sendError("请先安装支付宝") }
            return
        }
        param?.let {
            // Any failure below, including the forced unwrap of a null intent, lands in the catch
            // and is reported with the same generic message.
            try {
                val packageName = if (it.get("packageName") == null) {
                    ""
                } else {
                    it.get("packageName").asString
                }
                // getLaunchIntentForPackage returns null for a package that is unknown or has no
                // launch activity. That makes the !! below throw into the catch.
                val intent = (activity as ContextWrapper).packageManager.getLaunchIntentForPackage(packageName)
                // NEW_TASK is needed because the context may be the application rather than an
                // Activity.
                intent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (activity as ContextWrapper).startActivity(intent)
                callback?.let { it.sendSuccess() }
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.let { it.sendError("打开失败，请确认是否已安装此应用!") }
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is the false path and the non-null comparison covers the normal return.
     */
    fun isWeChatInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Uses the same pattern as isWeChatInstalled, applied to a different package name.
     */
    fun isAlipayInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Runs a three-stage chain. SDK initialisation yields a value that is sent to
     * identityVerifyApply; that reply's authResultInfo drives the SDK's action step; the action
     * step's value goes to twoInfoRealPerson.
     */
    fun livenessDetection(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The catch covers only what is thrown while reading param and starting the SDK call. It
        // just prints the stack, and callback gets no reply in that case.
        try {
            var context: Context? = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.activity
            if (context == null) {
                context = AppContext.application
            }
            // Both default to empty strings and are captured by the nested callbacks, which later
            // use them for the auth model and for encryption.
            var realName = ""
            var idNumber = ""
            param?.let {
                if (it.has("realName")) {
                    realName = it.get("realName").asString
                }
                if (it.has("idNumber")) {
                    idNumber = it.get("idNumber").asString
                } else {
                    // A missing idNumber only shows a toast; the flow still continues with an
                    // empty id.
                    ToastUtils2.show("未获取到身份证号")
                }
            }
            BJCAIdentifyAPI.initialCtidIdentify(
                context,
                CtidModelEnum.MODEL_0X42,
                CtidActionType.KSMOVE,
                object : IdentifyCallBack(context) {
                    override fun onIdentifyCallBack(applyIDData: CtidReturnParams) {
                        // Only the status string "0x0000" continues the chain. Any other status
                        // sends the SDK's message as the error in the else branch.
                        if (TextUtils.equals(applyIDData.status, "0x0000")) {
                            CustomApiCall.identityVerifyApply(applyIDData.value)
                                .compose(Schedulers.ioToMain())
                                .subscribe(object : RequestCallback<JsonObject>() {
                                    override fun onSuccess(obj: JsonObject?) {
                                        callback?.let {
                                            // Inside this let, it is callback, and this return
                                            // leaves onSuccess because let is inline.
                                            if (obj == null) {
                                                it.sendError("请求失败")
                                                return
                                            }
                                            // Continues only when code is exactly 1. Otherwise the
                                            // server's text field, or else the whole response
                                            // JSON, becomes the error.
                                            if (obj.has("code") && obj.get("code").asInt == 1) {
                                                // The auth model carries the unencrypted name and
                                                // id, with showPersonInfo turned off.
                                                val statusModel = BJCAAuthModel()
                                                statusModel.setName(realName)
                                                statusModel.setIdNumber(idNumber)
                                                statusModel.setShowPersonInfo(false)
                                                // If data, its object value or authResultInfo is
                                                // absent, nothing more happens and callback gets no
                                                // reply.
                                                if (obj.has("data")) {
                                                    val dataObject = obj.getAsJsonObject("data")
                                                    if (dataObject != null) {
                                                        if (dataObject.has("authResultInfo")) {
                                                            val authResultInfo =
                                                                dataObject.get("authResultInfo").asString;
                                                            // The model enum and action type from the initial
                                                            // call are reused, so the two SDK steps use the same
                                                            // settings.
                                                            BJCAIdentifyAPI.actionCtidIdentify(
                                                                context,
                                                                authResultInfo,
                                                                CtidModelEnum.MODEL_0X42,
                                                                CtidActionType.KSMOVE,
                                                                statusModel,
                                                                object : IdentifyCallBack(context) {
                                                                    override fun onPreExecute() {
                                                                    }

                                                                    override fun onIdentifyCallBack(
                                                                        ctidReturnParams: CtidReturnParams,
                                                                    ) {
                                                                        if (TextUtils.equals(
                                                                                ctidReturnParams.status,
                                                                                "0x0000",
                                                                            )
                                                                        ) {
                                                                            // Name and id are encrypted before being passed on.
                                                                            // The SDK's returned value is what twoInfoRealPerson
                                                                            // sends to the server.
                                                                            val personName = QHAESUtil.encrypt(realName)
                                                                            val personId = QHAESUtil.encrypt(idNumber)
                                                                            twoInfoRealPerson(
                                                                                lifecycleOwner,
                                                                                personName,
                                                                                personId,
                                                                                ctidReturnParams.value,
                                                                                false,
                                                                                callback,
                                                                                2,
                                                                            )
                                                                        } else {
                                                                            // The SDK message is both shown and returned, so the
                                                                            // page and the user see the same text.
                                                                            ToastUtils2.show(ctidReturnParams.message)
                                                                            it.sendError(ctidReturnParams.message)
                                                                        }
                                                                    }
                                                                },
                                                            )
                                                        }
                                                    }
                                                }
                                            } else if (obj.has("text")) {
                                                ToastUtils2.show(obj.get("text").asString)
                                                it.sendError(obj.get("text").asString)
                                            } else {
                                                it.sendError(obj.toString())
                                            }
                                        }
                                    }

                                    // Only errorMsg is passed on; code and info are dropped.
                                    override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                                        callback?.let { it.sendError(errorMsg) }
                                    }
                                })
                        } else {
                            callback?.let { it.sendError(applyIDData.message) }
                        }
                    }

                    override fun onPreExecute() {}
                },
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends value to the server and maps the reply. With type 1, any reply containing data answers
     * with the not-registered error. Otherwise a data.result of "SUCCESS" gives sendMessage("1"),
     * and any other result returns data.resultMessage as the error.
     */
    private fun twoInfoRealPerson(
        lifecycleOwner: LifecycleOwner,
        name: String,
        idNumber: String,
        value: String,
        isRefresh: Boolean,
        callback: ((JsonObject) -> Unit)?,
        type: Int,
    ) {
        var activity: Context? = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.activity
        if (activity == null) {
            activity = AppContext.application
        }
        CustomApiCall.twoInfoRealPerson(value)
            .compose(Schedulers.ioToMain())
            .subscribe(object : RequestCallback<JsonObject>() {
                override fun onSuccess(obj: JsonObject?) {
                    callback?.let {
                        // A null response yields a fixed request-failed message, and a reply
                        // without data yields the full response text as the error.
                        if (obj != null) {
                            if (obj.has("data")) {
                                // Reading data as an object and then reading its result or
                                // resultMessage string requires those fields to be present in the
                                // reply.
                                val dataObject = obj.get("data").asJsonObject
                                if (type == 1) {
                                    it.sendError("您尚未注册人脸信息，无法登录！")
                                } else {
                                    if (TextUtils.equals(dataObject.get("result").asString, "SUCCESS")) {
                                        it.sendMessage("1")
                                    } else {
                                        it.sendError(dataObject.get("resultMessage").asString)
                                    }
                                }
                            } else {
                                it.sendError(obj.toString())
                            }
                        } else {
                            it.sendError("请求失败")
                        }
                    }
                }

                override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                    callback?.let { it.sendError(errorMsg) }
                }
            })
    }

    /**
     * 人脸识别
     */
    private fun faceCheck(
        pageControl: PageControl,
        callBack: ResponseCallback<Boolean>?,
    ) {
        // Identity comes from one of two sources. When ConfigStore's ejs_WSSB_UserPower equals
        // "10", the stored legal name and id card are used; otherwise displayname and idnum come
        // from the logged-in user info.
        val userInfo = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()
        val isLegal = TextUtils.equals(ConfigStore.getString("ejs_WSSB_UserPower"), "10")
        val idName = if (isLegal) {
            ConfigStore.getString("ejs_wssb_legal_idname")
        } else {
            userInfo.optString("displayname")
        }
        val idCard =
            if (isLegal) ConfigStore.getString("ejs_wssb_legal_idcard") else userInfo.optString("idnum")
        // Both values must be non-empty. Otherwise the failure is toasted and reported with code
        // 0, and no face check starts.
        if (!TextUtils.isEmpty(idName) && !TextUtils.isEmpty(idCard)) {
            // Loading is shown here and hidden in both FaceApi outcomes, so each path that starts
            // it also ends it.
            pageControl.showLoading()
            FaceApi.livenessDetection(pageControl, idName, idCard, object : ResponseCallback<String> {
                override fun onFailure(code: Int, msg: String?, info: JsonObject?) {
                    pageControl.hideLoading()
                    callBack?.onFailure(code, msg, info)
                }

                override fun onResponse(value: String?) {
                    pageControl.hideLoading()
                    // The string returned by FaceApi is not inspected; any response counts as
                    // success.
                    callBack?.onResponse(true)
                }
            })
        } else {
            ToastUtils2.show("身份信息获取失败")
            callBack?.onFailure(0, "身份信息获取失败", null)
        }
    }

    /**
     * 扫码结果处理
     */
    fun qhScan(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Without the key the scanned text stays empty and falls through every marker check to the
        // final openUrl branch.
        var ewmString = ""
        param?.let {
            if (it.has("ewmString")) {
                ewmString = it["ewmString"].asString;
            }
        }
        var context: Context? = (lifecycleOwner as? Activity) ?: (lifecycleOwner as? Fragment)?.activity
        if (context == null) {
            context = AppContext.application
        }
        val pageControl: PageControl? = getPageControl(lifecycleOwner)
        // Branches are tried in order by substring, so a string holding several markers goes to
        // the first match. For example, one containing both tyrzQrCode and isneedcollect=1 opens
        // the PC-login page.
        if (!TextUtils.isEmpty(ewmString) && ewmString.contains("tyrzQrCode")) {
            // This branch needs the scan to parse as a JSON object; its tyrzQrCode field is
            // appended to the scan_pclogin page URL.
            val ewmJson = JSON.parseObject(ewmString)
            ewmJson?.let {
                EJSWebLoader.go(
                    context,
                    CusConstants.getRealH5Url("html/scan/scan_pclogin.html?title=扫码登录&qrCode=") + it.getString("tyrzQrCode"),
                )
            }
        } else if (!TextUtils.isEmpty(ewmString) && ewmString.contains("type=wtsbyjs")) {
            // Runs only when the owner yields a PageControl; otherwise nothing happens and
            // callback is not answered. If needLogin shows the prompt, the return leaves qhScan
            // itself, because let is inline.
            pageControl?.let { control ->
                if (needLogin(control)) return
                // The token is the text between token= and &type=wtsbyjs. An empty or missing
                // token ends the flow with a parameter error.
                val token = getWtSbToken(ewmString)
                if (TextUtils.isEmpty(token)) {
                    ToastUtils2.show("二维码参数错误")
                    callback?.let { it.sendError("二维码参数错误") }
                    return
                } else {
                    // getQrCodeInfo sends status "2" on a matching account and then leads to
                    // faceCheck, which sends "1" when it passes and "0" when it fails. An account
                    // mismatch sends "0" and never reaches faceCheck.
                    getQrCodeInfo(token!!, object : ResponseCallback<Boolean> {
                        override fun onFailure(code: Int, msg: String?, info: JsonObject?) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.show(msg)
                            }
                            callback?.let {
                                it.sendError(msg)
                            }
                        }

                        override fun onResponse(value: Boolean?) {
                            faceCheck(control, object : ResponseCallback<Boolean> {
                                override fun onFailure(code: Int, msg: String?, info: JsonObject?) {
                                    changeQrCodeStatus(token, "0")
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils2.show(msg)
                                    }
                                    callback?.let {
                                        it.sendError(msg)
                                    }
                                }

                                override fun onResponse(value: Boolean?) {
                                    ToastUtils2.show((context as ContextWrapper).getString(R.string.face_check_ok))
                                    changeQrCodeStatus(token, "1")
                                    callback?.let { it.sendSuccess() }
                                }
                            })
                        }

                    })
                }
            }
        } else if (!TextUtils.isEmpty(ewmString) && ewmString.contains("html/evaluate/evaluate_scan_detail.html")) {
            // replace swaps every occurrence, e.g. a path /app/html/evaluate/... becomes
            // /appm8/html/evaluate/....
            val realUrl = ewmString.replace("/app", "/appm8")
            EJSWebLoader.go(
                context,
                realUrl,
            )
        } else if (!TextUtils.isEmpty(ewmString) && ewmString.contains("isneedcollect=1")) {
            //链接跳转之前需要调用采集
            CollectEJSWebLoader.go(
                context,
                ewmString,
            )
        } else {
            // Everything else, including an empty string, goes to QuickEnterHandler with the third
            // argument true.
            QuickEnterHandler.getInstance()
                .openUrl(context, ewmString, true)
        }
    }

    /**
     * 获取二维码信息，判断是否与当前登录账号一致
     */
    private fun getQrCodeInfo(
        token: String,
        callback: ResponseCallback<Boolean>?,
    ) {
        // Without a callback the check is skipped entirely, so no status is sent.
        if (callback == null) {
            return
        }

        // The token is decrypted and compared with the current user's loginid. A blank decrypt
        // result fails without sending any status.
        val encodeStr: String = QHAESUtil.decrypt(token)
        if (!TextUtils.isEmpty(encodeStr)) {
            val userInfo = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()
            if (TextUtils.equals(encodeStr, userInfo.optString("loginid"))) {
                // Status "2" is requested before the callback runs, so it is issued ahead of the
                // status sent after face checking.
                changeQrCodeStatus(token, "2")
                callback.onResponse(true)
            } else {
                changeQrCodeStatus(token, "0")
                callback.onFailure(0, "网页端和手机端登录用户非同一人，请登录同一账号后再试", null)
            }
        } else {
            callback.onFailure(0, "获取二维码用户信息失败", null)
        }
    }

    /**
     * 改变二维码状态
     */
    private fun changeQrCodeStatus(token: String, status: String) {
        // Both handlers are empty, so a failed status update is silent and callers never wait for
        // it. Each call is a separate subscription, and nothing here orders one after another.
        CustomApiCall
            .changestatus(token, status)
            .compose(Schedulers.ioToMain())
            .subscribe(object : RequestCallback<JsonObject?>() {
                override fun onSuccess(obj: JsonObject?) {

                }

                override fun onError(code: Int, errorMsg: String, info: JsonObject) {

                }
            })
    }

    /**
     * 未登录时弹出登录提示，返回是否需要登录
     */
    private fun needLogin(pageControl: PageControl): Boolean {
        // Asks the common-info provider for login state. When logged out, it shows a confirm
        // dialog whose confirm action routes to /activity/loginaccount with needCheckUpdate false;
        // the negative action is null.
        val context = pageControl.context
        if (!ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin()) {
            DialogHelper.showConfirm(
                pageControl.activity,
                context.getString(R.string.tips),
                context.getString(R.string.login_tips),
                true,
                context.getString(R.string.confirm),
                context.getString(R.string.cancel),
                { _, _ ->
                    PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false)
                        .navigation()
                },
                null,
            )
            // Returning true tells qhScan to stop, and nothing here resumes the scan after login.
            return true
        }
        return false
    }

    /**
     * 截取链接中 token= 与 &type=wtsbyjs 之间的值
     */
    private fun getWtSbToken(wtSbUrl: String): String? {
        // Both tags are searched from index 0 with ignoreCase false. 6 is the length of token=.
        var startTagIndex: Int = wtSbUrl.indexOf("token=", 0, false)
        val endTagIndex: Int = wtSbUrl.indexOf("&type=wtsbyjs", 0, false)
        // The end tag must come after at least one token character. For a?token=XY&type=wtsbyjs,
        // start is 2, start+6 is 8 and end is 10, so substring(8,10) gives XY. For
        // a?token=&type=wtsbyjs, end is 8, which is not greater than 8, so the result is null.
        if (startTagIndex >= 0 && endTagIndex > startTagIndex + 6) {
            startTagIndex += 6
            return wtSbUrl.substring(startTagIndex, endTagIndex)
        }
        return null
    }
}
