package lib.common.app.contract;

/**
 * What the security settings presenters show on their page.
 */
public interface ISecurityView {

    void setGestureEnabled(boolean enabled);

    void setFingerEnabled(boolean enabled);

    void setDeviceCode(String code);

    void setCodeButtonState(boolean counting, String text);

    void showGestureState(boolean open);

    void showFingerState(boolean open);
}
