package frame.core.app.view;

/**
 * What the SMS login presenter tells its page.
 */
public interface LoginSmsView {

    void sendSmsSuccess();

    void sendSmsFail();

    void sendSmsFail(String msg);

    void smsLoginSuccess();

    void smsLoginFail();

    void verifySmsSuccess(String code);

    void verifySmsFail();
}
