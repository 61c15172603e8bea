package lib.base.app.contract;

/**
 * What the device check page shows or where it goes, as its presenter decides.
 */
public interface LoginDeviceCheckView {

    void sendSmsFail(String message);

    void sendSmsFail();

    void onSmsCodeReceived(String smsCode);

    void showFaceVerifyFail();

    void onLoginSuccess();
}
