package lib.base.app.contract;

/**
 * What the password login page shows or where it goes, as its presenter decides.
 */
public interface LoginPasswordView {

    void showUserInfo(String userName, String displayName);

    void sendSmsFail();

    void sendSmsFail(String message);

    void onSmsCodeReceived(String code);

    void toast(String message);

    void onLoginReady();

    void onLoginSuccess();

    void onLoginFail(String error);

    /**
     * Which other ways (face, SMS to the phone) the account may log in by.
     */
    void setLoginWays(boolean faceEnabled, boolean smsEnabled, String phone, boolean isReliable);

    /**
     * The device is not yet trusted: it must be checked before the login goes on.
     */
    void onDeviceCheckRequired();
}
