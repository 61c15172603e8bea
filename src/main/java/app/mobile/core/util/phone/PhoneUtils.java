package app.mobile.core.util.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands phone numbers to the dialer and the SMS app.
 */
public class PhoneUtils {

    public static PhoneUtils instance;

    public static PhoneUtils getInstance() {
        if (instance == null) {
            instance = new PhoneUtils();
        }
        return instance;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void dial(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String phoneNum) {
        getInstance().dial(context, Uri.encode(phoneNum));
    }

    /**
     * Opens the SMS app with the number and the message filled in.
     */
    public void sendSms(Context context, String phoneNum, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
        intent.putExtra("sms_body", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
