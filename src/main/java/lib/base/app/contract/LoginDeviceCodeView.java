package lib.base.app.contract;

/**
 * What the device code page shows or where it goes, as its presenter decides.
 */
public interface LoginDeviceCodeView {

    void onLoginSuccess();

    void onDeviceAddFail(String message);
}
