package lib.mobile.app.contract;

/**
 * What the account login presenter tells its page.
 */
public interface ILoginAccountView {

    void selectedAgreement();

    void noSelectAgreement();

    void loginSuccess();

    void loginFail(String msg);

    /**
     * The account logs in on a device it has not used: the page goes to the device check, by phone and/or face.
     */
    void newDevice(String loginId, boolean isPhone, boolean isFace, String phone);
}
