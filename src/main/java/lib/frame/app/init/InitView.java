package lib.frame.app.init;

/**
 * What the start page shows or where it goes, as the init presenter decides.
 */
public interface InitView {

    void goMain();

    void goLogin();

    void goStatus();

    void showWarningStatus();

    void showTip(String title, String tip);

    void showWarning(String msg);

    void setJumpVisibility(int count);
}
