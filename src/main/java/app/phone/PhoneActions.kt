package app.phone

import android.content.Context

/**
 * 拨打电话
 */
interface PhoneActions {

    /**
     * 拨打电话(跳转到拨号界面)
     *
     * @param context     Context
     * @param phoneNumber 电话号码
     */
    fun dial(context: Context, phoneNumber: String)

    /**
     * 给指定手机发送信息（跳转到短信编辑页面）
     */
    fun sendSms(context: Context, phoneNumber: String, smsContent: String?)
}
