package lib.frame.app.init;

/**
 * Answer of the user to the privacy agreement.
 */
public interface PrivacyCallback {

    void onAgree();

    void onDisagree();
}
