/*
 * Opens the system dialer or SMS editor for a number through implicit intents started from the
 * given Context; neither places a call nor sends a message by itself.
 */
package app.phone

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 拨打电话实现类
 */
open class PhoneActionsImpl : PhoneActions {

    /**
     * 拨打电话 跳转到拨号界面，用户手动点击拨打
     *
     * @param context     context
     * @param phoneNumber phoneNumber
     */
    override fun dial(context: Context, phoneNumber: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        intent.data = Uri.fromParts("tel", phoneNumber, null)
        context.startActivity(intent)
    }

    /**
     * 跳转到短信发送页面
     *
     * @param context
     * @param phoneNumber
     * @param smsContent
     */
    override fun sendSms(context: Context, phoneNumber: String, smsContent: String?) {
        // Unlike dial, the number goes into the URI string as it stands.
        val uri = Uri.parse("smsto:$phoneNumber")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        // A null smsContent still sets sms_body, as an empty string.
        intent.putExtra("sms_body", smsContent ?: "")
        context.startActivity(intent)
    }
}
