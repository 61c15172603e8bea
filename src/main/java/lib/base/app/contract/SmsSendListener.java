package lib.base.app.contract;

/**
 * Told whether sending an SMS code worked.
 */
public interface SmsSendListener {

    void sendSmsSuccess();

    void sendSmsFail();
}
