package frame.core.app.view;

/**
 * What the new password presenter tells its page.
 */
public interface LoginSetNewPwdView {

    void changePasswordSuccess();

    void changePasswordFail();
}
